package com.mivevan.juancash.bean.PushMsg;

import com.mivevan.juancash.bean.order.OrderData;

/**
 * A trade push message (cmd 100100): the order it is about.
 */
public class TradeMsg extends BasePushMsg {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}
