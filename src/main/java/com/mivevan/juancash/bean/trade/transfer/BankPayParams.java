/*
 * Mutable parameter set for a bank payment request: amount, business type, channel code, coupon
 * code, a JSON string parameter, member id and product id. Every setter stores its value without
 * validation. Any field left unset keeps Java's default, which is null for strings and 0 for the
 * amount and both ids.
 */
package com.mivevan.juancash.bean.trade.transfer;

public class BankPayParams {

    private double amount;

    private String businessType;

    private String channelCode;

    private String couponCode;

    /**
     * A JSON document kept as raw text; this class neither parses nor builds it.
     */
    private String jsonParameter;

    /**
     * Held as a long, so 0 here can mean either "not set" or a real id of zero.
     */
    private long memberId;

    private long productId;

    public double getAmount() {
        return amount;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getJsonParameter() {
        return jsonParameter;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getProductId() {
        return productId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setJsonParameter(String jsonParameter) {
        this.jsonParameter = jsonParameter;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

}
