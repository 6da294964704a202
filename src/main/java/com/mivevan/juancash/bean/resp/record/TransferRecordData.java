/*
 * Plain mutable record of a single transfer, holding its amount, business id, creation time,
 * payment order id, status text and subject. Each field has a matching getter and setter that
 * store and return the value with no checks, so unset strings stay null and unset numbers stay
 * zero.
 */
package com.mivevan.juancash.bean.resp.record;

public class TransferRecordData {

    /**
     * Kept as a double, so a value such as 0.1 is held in binary floating point and may not be
     * exact.
     */
    private double amount;

    private String businessId;

    private long createTime;

    private String payOrderId;

    /**
     * Returned as it was stored; nothing in this class maps it to or from a status code.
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
