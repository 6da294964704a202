package com.mivevan.juancash.bean.market.order;

/**
 * Reply of creating a market order: a positive payAmount still has to be paid.
 */
public class CreateOrderData {

    private String orderId;
    private double payAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
