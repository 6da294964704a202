/*
 * Records one batch payment entry through paired getters and setters, with no checks or derived
 * values: amounts, charges, refund figures, counts and ids. Every field is primitive except
 * refundStatus, so unset numbers read back as 0 and refundStatus reads back as null. Implementing
 * Serializable lets an instance travel whole through Java serialization.
 */
package com.mivevan.juancash.bean.batch;

import java.io.Serializable;

public class BatchHistoryBean implements Serializable {

    private long createTime;
    /**
     * The money values are binary doubles: groupAmount, payAmount, both service charges and
     * refundAmount. A figure like 0.1 is stored only approximately, so sums of them can show small
     * rounding remainders.
     */
    private double groupAmount;
    private long groupId;
    private long id;
    private int number;
    private double payAmount;
    private long payOrderId;
    private double payServiceCharge;
    private int proItemId;
    private double refundAmount;
    private int refundNum;
    /**
     * refundStatus is free text, and nothing here limits which values it takes.
     */
    private String refundStatus;
    private double serviceCharge;
    private int shopId;
    /**
     * state is an int in this bean, while BatchInfoData, BatchPaySuccessData and BatchTaskOrder
     * hold state as a String, so values need converting before they pass between them.
     */
    private int state;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getGroupAmount() {
        return groupAmount;
    }

    public void setGroupAmount(double groupAmount) {
        this.groupAmount = groupAmount;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public double getPayServiceCharge() {
        return payServiceCharge;
    }

    public void setPayServiceCharge(double payServiceCharge) {
        this.payServiceCharge = payServiceCharge;
    }

    public int getProItemId() {
        return proItemId;
    }

    public void setProItemId(int proItemId) {
        this.proItemId = proItemId;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public void setSuccessNumber(int successNumber) {
        this.successNumber = successNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    /**
     * These two fields sit after the accessors, but Java initializes fields the same wherever they
     * are declared. getSuccessNumber and getUserId therefore work from construction and read 0
     * until set.
     */
    private int successNumber;
    private long userId;
}
