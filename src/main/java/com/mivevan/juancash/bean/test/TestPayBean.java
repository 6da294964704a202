/*
 * Holds the fields of a payment request as plain values: ids, URLs, the amount and the signature
 * as Strings, a timeout as an int and a timestamp as a long. It has no logic of its own, so each
 * getter returns exactly what was set.
 */
package com.mivevan.juancash.bean.test;

public class TestPayBean {

    /**
     * Stored as a String, so no rounding or number format is applied; whatever text is set is
     * returned unchanged.
     */
    private String amount;
    private String appEnvironment;
    private String appId;
    private String ip;
    private String mchId;
    private String notifyUrl;
    private String openId;

    public String getAmount() {
        return amount;
    }

    public String getAppEnvironment() {
        return appEnvironment;
    }

    public String getAppId() {
        return appId;
    }

    public String getIp() {
        return ip;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Reads a field declared further down; Java resolves fields across the whole class body, so
     * where they are declared does not matter.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayment() {
        return payment;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubject() {
        return subject;
    }

    public int getTimeOutMini() {
        return timeOutMini;
    }

    public long getTimestamp() {
        return timestamp;
    }

    private String outTradeNo;
    private String payment;
    private String returnUrl;
    private String sign;
    private String subAppId;
    private String subject;
    /**
     * Unlike the String fields above, timeOutMini and timestamp are primitives, so on a fresh bean
     * they read as 0, never null.
     */
    private int timeOutMini;
    private long timestamp;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppEnvironment(String appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimeOutMini(int timeOutMini) {
        this.timeOutMini = timeOutMini;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
