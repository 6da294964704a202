/*
 * Describes one order with primitive numbers and String text fields, through a plain getter and
 * setter per field. No numeric field is a wrapper, so none can be null: an unset amount, id or
 * time reads as 0 or 0.0. It carries most of MerchantOrderData's fields but lacks clientShowVO,
 * extraData and settlementStatusShow, and types status as a String instead of an Integer.
 */
package com.mivevan.juancash.bean.pmerchant.record;

public class MerchantRecord {
    private double commissionFee;
    private int dateId;
    private String mark;
    private double money;
    /**
     * A primitive long where MerchantOrderData uses a Long; passing a null Long from there to
     * setOrderId throws NullPointerException on unboxing, and payTime and payUid behave the same
     * way.
     */
    private long orderId;
    private String payName;
    private String paySource;
    private String paySource_en;
    private String paySource_zhCN;
    private long payTime;
    private long payUid;
    /**
     * Cannot hold null, so a record with no realMoney shows 0.0 here, the same as one whose
     * realMoney is zero.
     */
    private double realMoney;
    private double serviceFee;
    private int settlementStatus;
    private int shopOrderType;
    /**
     * A String here, while settlementStatus and shopOrderType are ints; statusShow is a separate
     * String that setStatus does not touch.
     */
    private String status;
    private String statusShow;

    public double getCommissionFee() {
        return this.commissionFee;
    }

    public int getDateId() {
        return this.dateId;
    }

    public String getMark() {
        return this.mark;
    }

    public double getMoney() {
        return this.money;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public String getPayName() {
        return this.payName;
    }

    public String getPaySource() {
        return this.paySource;
    }

    public String getPaySource_en() {
        return this.paySource_en;
    }

    public String getPaySource_zhCN() {
        return this.paySource_zhCN;
    }

    public long getPayTime() {
        return this.payTime;
    }

    public long getPayUid() {
        return this.payUid;
    }

    public double getRealMoney() {
        return this.realMoney;
    }

    public double getServiceFee() {
        return this.serviceFee;
    }

    public int getSettlementStatus() {
        return this.settlementStatus;
    }

    public int getShopOrderType() {
        return this.shopOrderType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatusShow() {
        return this.statusShow;
    }

    public void setCommissionFee(double commissionFee) {
        this.commissionFee = commissionFee;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPaySource_en(String paySource_en) {
        this.paySource_en = paySource_en;
    }

    public void setPaySource_zhCN(String paySource_zhCN) {
        this.paySource_zhCN = paySource_zhCN;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayUid(long payUid) {
        this.payUid = payUid;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setSettlementStatus(int settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public void setShopOrderType(int shopOrderType) {
        this.shopOrderType = shopOrderType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusShow(String statusShow) {
        this.statusShow = statusShow;
    }
}
