/*
 * Holds the result of a payment-password check as plain fields: whether payment is banned and
 * until when, the count of wrong attempts, the user's level, balance, public key, receipt code
 * image URL, password-free state and id. The getters and setters only store and return values, and
 * no field is checked against another.
 */
package com.mivevan.juancash.bean;

public class CheckPayPwdBean {

    private long banTime;// 禁止付款解封时间
    private int errorTimes;// 错误次数
    private int level;// 用户等级
    /**
     * Held as a double, so fractional balances may carry binary rounding.
     */
    private double money;// 当前余额
    private String pubKey;// 公钥
    private String receiptCodeUrl;// 收款二维码
    private boolean savePayPwd;// 是否处于免密状态
    /**
     * Kept as an int here, while CheckPayPwd stores its user id as a long.
     */
    private int uid;//用户 ID
    private boolean banPay;// 禁止付款

    public long getBanTime() {
        return banTime;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public int getLevel() {
        return level;
    }

    public double getMoney() {
        return money;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getReceiptCodeUrl() {
        return receiptCodeUrl;
    }

    public int getUid() {
        return uid;
    }

    public boolean isBanPay() {
        return banPay;
    }

    public boolean isSavePayPwd() {
        return savePayPwd;
    }

    public void setBanPay(boolean banPay) {
        this.banPay = banPay;
    }

    public void setBanTime(long banTime) {
        this.banTime = banTime;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setReceiptCodeUrl(String receiptCodeUrl) {
        this.receiptCodeUrl = receiptCodeUrl;
    }

    public void setSavePayPwd(boolean savePayPwd) {
        this.savePayPwd = savePayPwd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
