/*
 * Holds one batch task order's ids, amounts, charges, refund figures, counts and state behind
 * plain getters and setters, with no logic between them. Unlike BatchHistoryBean and
 * BatchPaySuccessData, it carries no payOrderId field and does not implement Serializable.
 */
package com.mivevan.juancash.bean.batch.res;

public class BatchTaskOrder {
    private long createTime;
    private double groupAmount;
    private long groupId;
    private long id;
    private int number;
    /**
     * Amounts and charges are doubles, so fractional values such as 2.50 keep their cents, subject
     * to binary rounding.
     */
    private double payAmount;
    private double payServiceCharge;
    private long proItemId;
    private double refundAmount;
    /**
     * refundNum is a double here, while the other batch beans hold it as int. A count of 3 set
     * here reads back as 3.0, and turning it back into an int needs a cast.
     */
    private double refundNum;
    private String refundStatus;
    private double serviceCharge;
    private int shopId;
    /**
     * state is a String, as in BatchInfoData and BatchPaySuccessData, while BatchHistoryBean keeps
     * it as an int.
     */
    private String state;
    private int successNumber;

    public long getCreateTime() {
        return createTime;
    }

    public double getGroupAmount() {
        return groupAmount;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getPayServiceCharge() {
        return payServiceCharge;
    }

    public long getProItemId() {
        return proItemId;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public double getRefundNum() {
        return refundNum;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public int getShopId() {
        return shopId;
    }

    public String getState() {
        return state;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupAmount(double groupAmount) {
        this.groupAmount = groupAmount;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayServiceCharge(double payServiceCharge) {
        this.payServiceCharge = payServiceCharge;
    }

    public void setProItemId(long proItemId) {
        this.proItemId = proItemId;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundNum(double refundNum) {
        this.refundNum = refundNum;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccessNumber(int successNumber) {
        this.successNumber = successNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * userId is declared last but is initialized at construction like every other field, reading 0
     * until setUserId runs. Being an int, it can't take the long user ids that BatchHistoryBean
     * carries without a narrowing cast.
     */
    private int userId;
}
