/*
 * Holds store, user, amount and link values as boxed fields with plain accessors. Each one is null
 * until its setter runs, and nothing here checks or converts the values.
 */
package com.mivevan.juancash.bean.resp.qrcode;

public class InstaQrData {
    private String appId;
    /**
     * A Long here, while QRcodeData keeps failureTime as a String, so moving the value between the
     * two needs an explicit conversion such as String.valueOf.
     */
    private Long failureTime;
    /**
     * Double, not double, so getMoney() may return null, and unboxing it for arithmetic then
     * throws NullPointerException.
     */
    private Double money;
    private String remarks;
    private Integer storeId;
    private String storeName;
    private Integer type;
    private Integer uid;
    private String url;
    private OrderUser user;
    private String userName;

    public String getAppId() {
        return appId;
    }

    public Long getFailureTime() {
        return failureTime;
    }

    public Double getMoney() {
        return money;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public OrderUser getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFailureTime(Long failureTime) {
        this.failureTime = failureTime;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(OrderUser user) {
        this.user = user;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declares no fields or methods, so an OrderUser instance carries no values of its own.
     */
    public static class OrderUser {
    }
}
