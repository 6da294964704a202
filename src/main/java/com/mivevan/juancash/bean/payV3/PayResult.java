/*
 * Holds the result of a payment: amounts as strings, business and order ids, the payment method,
 * display subjects, merchant name, exchange rate, a success view code, a wait time and an Android
 * finish page. It is Serializable, so a whole instance can be passed through Java serialization.
 * It only stores values and does no conversion between amount and rmbAmount.
 */
package com.mivevan.juancash.bean.payV3;

import java.io.Serializable;

/**
 * 支付结果
 */

public class PayResult implements Serializable {
    private String amount;
    private String androidFinishPage;
    private String businessId;
    private String businessType;
    private String content;
    /**
     * A double, while both amounts are strings; the class never multiplies them, so the RMB amount
     * comes as given rather than computed.
     */
    private double exchangeRate;
    private String merchantName;
    /**
     * A primitive long, so an absent order id reads as 0.
     */
    private long payOrderId;
    private String payment;
    private String rmbAmount;
    private String showSubject;
    private String subject;
    /**
     * A primitive int that defaults to 0 when absent, unlike waitTime, which can be null.
     */
    private int successView;
    /**
     * Boxed so that "not given" can be told apart from 0; callers that unbox getWaitTime() must
     * check it for null first.
     */
    private Integer waitTime;

    public String getAmount() {
        return amount;
    }

    public String getAndroidFinishPage() {
        return androidFinishPage;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getContent() {
        return content;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public String getPayment() {
        return payment;
    }

    public String getRmbAmount() {
        return rmbAmount;
    }

    public String getShowSubject() {
        return showSubject;
    }

    public String getSubject() {
        return subject;
    }

    public int getSuccessView() {
        return successView;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAndroidFinishPage(String androidFinishPage) {
        this.androidFinishPage = androidFinishPage;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setRmbAmount(String rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

    public void setShowSubject(String showSubject) {
        this.showSubject = showSubject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSuccessView(int successView) {
        this.successView = successView;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
}
