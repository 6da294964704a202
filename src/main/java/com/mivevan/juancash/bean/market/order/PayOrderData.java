package com.mivevan.juancash.bean.market.order;

/**
 * Reply of paying a market order.
 */
public class PayOrderData {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
