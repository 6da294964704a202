/*
 * Gathers the filter and paging values for a merchant order query in one mutable holder, with one
 * plain getter and setter per field and no validation. Every field is a wrapper or String type, so
 * any value left unset reads as null rather than 0, and null is the only sign that it was never
 * given.
 */
package com.mivevan.juancash.bean.pmerchant.record;

public class MerchantProductReq {
    private String appId;
    /**
     * startTime and endTime are independent Longs; no ordering between them is enforced here, and
     * their unit is not fixed by this class.
     */
    private Long endTime;
    private String language;
    /**
     * Integer here, while MerchantOrderData stores orderId as a Long, so an id above 2147483647
     * (Integer.MAX_VALUE) cannot be copied into this field without overflow.
     */
    private Integer orderId;
    private String orderType;
    private String outTradeNo;
    /**
     * pageNumber and pageSize are nullable Integers; unboxing either while unset throws
     * NullPointerException.
     */
    private Integer pageNumber;
    private Integer pageSize;
    private String paySource;
    private String payTransactionId;
    private Long settlementOrdeId;
    private Long shopId;
    private Long startTime;
    private Integer status;
    private Long uid;

    public String getAppId() {
        return this.appId;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getLanguage() {
        return this.language;
    }

    public Integer getOrderId() {
        return this.orderId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public Integer getPageNumber() {
        return this.pageNumber;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getPaySource() {
        return this.paySource;
    }

    public String getPayTransactionId() {
        return this.payTransactionId;
    }

    public Long getSettlementOrdeId() {
        return this.settlementOrdeId;
    }

    public Long getShopId() {
        return this.shopId;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPayTransactionId(String payTransactionId) {
        this.payTransactionId = payTransactionId;
    }

    public void setSettlementOrdeId(Long settlementOrdeId) {
        this.settlementOrdeId = settlementOrdeId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
