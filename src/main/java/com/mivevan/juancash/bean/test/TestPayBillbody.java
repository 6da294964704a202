/*
 * Carries the fields of a payment bill request on top of SignVO. Every property is a plain getter
 * and setter pair with no checks: Strings default to null and the timestamp defaults to 0.
 */
package com.mivevan.juancash.bean.test;

import com.mivevan.juancash.util.SignVO;

public class TestPayBillbody extends SignVO {

    /**
     * Stored as text, so its format is up to whoever sets it.
     */
    private String amount;
    private String appId;
    private String itemId;
    private String mchId;
    private String notifyUrl;
    private String outTradeNo;
    /**
     * Stored as one String; the bean does not parse or validate its content.
     */
    private String params;
    private String paySource;
    private long timestamp;

    public String getAmount() {
        return amount;
    }

    public String getAppId() {
        return appId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getParams() {
        return params;
    }

    public String getPaySource() {
        return paySource;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
