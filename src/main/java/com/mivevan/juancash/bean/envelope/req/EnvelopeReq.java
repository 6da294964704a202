/*
 * Collects the values of one request as a mutable bean with unchecked setters. Every field starts
 * at the Java default (0 or null) except total, which starts at 1.
 */
package com.mivevan.juancash.bean.envelope.req;

public class EnvelopeReq {

    /**
     * Kept as a double, so a decimal amount such as 0.1 is stored as the nearest binary fraction,
     * not exactly.
     */
    private double amount;
    private String note;
    private String payPwd;
    private String targetMobile;
    /**
     * This is an int, while userId is a long, so values above 2,147,483,647 do not fit here.
     */
    private int targetUid;
    private long time;
    private int titleId;
    /**
     * Starts at 1, so a request built without a call to setTotal reports a total of 1 rather than
     * 0.
     */
    private int total = 1;
    private int type;
    private long userId;

    public double getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getTargetMobile() {
        return targetMobile;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public long getTime() {
        return time;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setTargetMobile(String targetMobile) {
        this.targetMobile = targetMobile;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
