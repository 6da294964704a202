/*
 * One B2B payment record: business id, type and display name, creation time as a long, a monthHead
 * string, the paid amount, the payment order id, a numeric status and a subject. Fields are set
 * and read only through getters and setters; nothing here converts createTime or checks status.
 */
package com.mivevan.juancash.bean.emqb2b;

public class EmqB2BRecordBean {
    private String businessId;
    private String businessType;
    private String businessTypeName;
    /**
     * createTime is a raw long. This class fixes neither its unit nor its epoch, so formatting
     * code has to agree with whatever fills it.
     */
    private long createTime;
    /**
     * monthHead is kept as its own string rather than derived from createTime.
     */
    private String monthHead;
    /**
     * payAmount is a binary double, so sums of amounts can pick up small rounding errors.
     */
    private double payAmount;
    private long payOrderId;
    private int status;
    private String subject;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMonthHead() {
        return monthHead;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMonthHead(String monthHead) {
        this.monthHead = monthHead;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
