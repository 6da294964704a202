/*
 * Bean for one rebate entry: amount, business type name, creation time, source member id and
 * record id. It has only getters and setters and no logic.
 */
package com.mivevan.juancash.bean.agent;

public class UserRebate {

    private double amount;
    private String businessTypeName;
    /**
     * Kept as a String here, unlike the long creation times in the agent beans, so it is stored
     * and returned without any parsing.
     */
    private String createTime;
    private int fromMemberId;
    private int id;

    public double getAmount() {
        return amount;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFromMemberId() {
        return fromMemberId;
    }

    public int getId() {
        return id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromMemberId(int fromMemberId) {
        this.fromMemberId = fromMemberId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
