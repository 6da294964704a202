/*
 * Holds one order entry as plain mutable state: a numeric amount next to display strings, an order
 * id, a pay time kept as text and a settlement status code. Each field is reached through a getter
 * and setter pair that does no checks.
 */
package com.mivevan.juancash.bean.pmerchant.record.product;

public class AgentAccessRecord {

    /**
     * Fields have package access, so classes in this package can read or write them without the
     * accessors; amount is a primitive and reads 0.0 until set.
     */
    double amount;
    String amountShow;
    /**
     * orderId is boxed and stays null until set, so unboxing it to a long would throw a
     * NullPointerException.
     */
    Long orderId;
    String payMethodIcon;
    String paySourceShow;
    String payTime;
    /**
     * Also boxed and null until set, unlike the primitive amount above.
     */
    Integer settlementStatus;
    String statusShow;

    public double getAmount() {
        return amount;
    }

    public String getAmountShow() {
        return amountShow;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getPayMethodIcon() {
        return payMethodIcon;
    }

    public String getPaySourceShow() {
        return paySourceShow;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getSettlementStatus() {
        return settlementStatus;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountShow(String amountShow) {
        this.amountShow = amountShow;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPayMethodIcon(String payMethodIcon) {
        this.payMethodIcon = payMethodIcon;
    }

    public void setPaySourceShow(String paySourceShow) {
        this.paySourceShow = paySourceShow;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setSettlementStatus(Integer settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public void setStatusShow(String statusShow) {
        this.statusShow = statusShow;
    }
}
