/*
 * Plain holder of an order's amounts, ids, timestamp and names. Unlike the other coupon beans, it
 * implements neither Serializable nor Parcelable. As it stands, it cannot go into a Bundle through
 * putSerializable or putParcelable.
 */
package com.mivevan.juancash.bean.coupon;

public class PayOrderNew {

    /**
     * amount, amountRmb, payAmount and serviceCharge are separate doubles; no method here derives
     * one from another, so each must be set on its own.
     */
    private double  amount;
    private double  amountRmb;
    /**
     * Raw long with no unit conversion in this class.
     */
    private long  createTime;
    /**
     * The id is a String while proItemId and userId are ints.
     */
    private String  id;
    private String  name;
    private double  payAmount;
    private int  proItemId;
    private String  projectKey;
    private double  serviceCharge;
    private int  userId;
    private String userName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmountRmb() {
        return amountRmb;
    }

    public void setAmountRmb(double amountRmb) {
        this.amountRmb = amountRmb;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getProItemId() {
        return proItemId;
    }

    public void setProItemId(int proItemId) {
        this.proItemId = proItemId;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
