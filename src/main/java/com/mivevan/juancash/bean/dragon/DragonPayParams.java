/*
 * Carries the fields of one payment request as a mutable bean: each private field has a plain
 * getter and setter, with no checks, defaults or derived values. Strings stay null and numbers
 * stay zero until set, so a caller must fill every field it needs before handing the object on.
 */
package com.mivevan.juancash.bean.dragon;

public class DragonPayParams {

    /**
     * Amount as a double; no rounding or currency scaling happens here, so the value passes
     * through exactly as set.
     */
    private double amount;
    private String channelCode;
    private String description;
    private String email;
    private String jsonParameter;
    private String mobile;
    private String procDetail;
    private String procId;
    /**
     * productId and uid are longs, unlike procId which is a String, so their setters take numeric
     * ids.
     */
    private long productId;
    private long uid;
    private String userName;

    public double getAmount() {
        return amount;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getJsonParameter() {
        return jsonParameter;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProcDetail() {
        return procDetail;
    }

    public String getProcId() {
        return procId;
    }

    public long getProductId() {
        return productId;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJsonParameter(String jsonParameter) {
        this.jsonParameter = jsonParameter;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProcDetail(String procDetail) {
        this.procDetail = procDetail;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
