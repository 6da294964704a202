/*
 * Wraps one TradeMsg, set in the constructor and read back through getTradeMsg.
 */
package com.mivevan.juancash.event;

import com.mivevan.juancash.bean.PushMsg.TradeMsg;

public class TradeMsgHolder {

    private TradeMsg tradeMsg;

    public TradeMsgHolder(TradeMsg tradeMsg){
        this.tradeMsg = tradeMsg;
    }

    public TradeMsg getTradeMsg() {
        return tradeMsg;
    }
}
