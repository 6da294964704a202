/*
 * Holds the reported details of one batch through plain getters and setters: ids, count, amount,
 * state and a list of phone entries. Numeric fields read back 0 until set, and state and
 * phoneListInfo read back null.
 */
package com.mivevan.juancash.bean.batch.res;

import java.util.List;

public class BatchInfoData {
    private long createTime;
    /**
     * groupId, proItemId, shopId and userId are int here, while AssignmentRequest holds its ids as
     * long. A long id above 2,147,483,647 would need a narrowing cast to fit here, and would then
     * wrap to a negative number.
     */
    private int groupId;
    private int number;
    private double payAmount;
    private long payOrderId;
    /**
     * The list is kept by reference, so the getter hands out the same list the setter received.
     */
    private List<String> phoneListInfo;
    private int proItemId;
    private int shopId;
    private String state;

    public long getCreateTime() {
        return createTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getNumber() {
        return number;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public List<String> getPhoneListInfo() {
        return phoneListInfo;
    }

    public int getProItemId() {
        return proItemId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPhoneListInfo(List<String> phoneListInfo) {
        this.phoneListInfo = phoneListInfo;
    }

    public void setProItemId(int proItemId) {
        this.proItemId = proItemId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private int userId;
}
