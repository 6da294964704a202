/*
 * Mutable record of one transfer order: an amount, a business id, a creation time as long, a
 * payment order id, a display status text and a subject. It holds no logic; primitive fields read
 * 0 until set and String fields read null.
 */
package com.mivevan.juancash.bean.order;

/**
 * 转账订单
 */
public class TransferOrder {

    private double amount;
    private String businessId;
    private long createTime;
    private String payOrderId;
    /**
     * statusShow holds display text only; there is no separate status code field to check it
     * against.
     */
    private String statusShow;
    private String subject;

    public double getAmount() {
        return amount;
    }

    public String getBusinessId() {
        return businessId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public String getSubject() {
        return subject;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setStatusShow(String statusShow) {
        this.statusShow = statusShow;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
