/*
 * Wraps an order and a command code in a new TradeMsg, storing both values unchanged.
 */
package com.mivevan.juancash.util.help

import com.mivevan.juancash.bean.PushMsg.TradeMsg
import com.mivevan.juancash.bean.order.OrderData

object PushHelp {

    fun getTradeMsg(pushTradeBean: OrderData, cmd: Int): TradeMsg {
        var msg = TradeMsg()
        msg.cmd  = cmd
       msg.data = pushTradeBean
        return msg
    }
}
