/*
 * Holds the details of one market order as plain fields with getters and setters and no logic. It
 * joins the order's own keys and times with the demand it came from and the currency-exchange
 * outcome.
 */
package com.mivevan.juancash.bean.market.order;

/**
 * Details of one market order; operateStatus tells which actions the page offers.
 */
public class OrderDetailsData {

    private String orderId;
    /**
     * demandId is a primitive long linking back to the demand, and it reads 0 until set. orderId
     * is a String and reads null until set.
     */
    private long demandId;
    private String demandTitle;
    private String demandDesc;
    private String statusName;
    /**
     * operateStatus is an int with no range check, so any value set is returned unchanged.
     */
    private int operateStatus;
    private String createTime;
    /**
     * createTime, deliveryTime and finishTime are kept as text and are not parsed, so comparing or
     * ordering them needs parsing first.
     */
    private String deliveryTime;
    private String finishTime;
    /**
     * price and rate are strings, but fee and getAmount are doubles, so arithmetic that mixes them
     * must parse the strings first.
     */
    private String price;
    private String priceTitle;
    private String rate;
    private double fee;
    private String tips;
    /**
     * exchangeCurrency is a plain String here, while DemandData keeps its exchange values in a
     * nested ExchangeCurrencyBean.
     */
    private String exchangeCurrency;
    /**
     * The field getAmount gives the accessor names getGetAmount and setGetAmount, so renaming the
     * field alone would not rename them.
     */
    private double getAmount;
    /**
     * accountInfo is a plain string, stored and returned as given.
     */
    private String accountInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDemandId() {
        return demandId;
    }

    public void setDemandId(long demandId) {
        this.demandId = demandId;
    }

    public String getDemandTitle() {
        return demandTitle;
    }

    public void setDemandTitle(String demandTitle) {
        this.demandTitle = demandTitle;
    }

    public String getDemandDesc() {
        return demandDesc;
    }

    public void setDemandDesc(String demandDesc) {
        this.demandDesc = demandDesc;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getExchangeCurrency() {
        return exchangeCurrency;
    }

    public void setExchangeCurrency(String exchangeCurrency) {
        this.exchangeCurrency = exchangeCurrency;
    }

    public double getGetAmount() {
        return getAmount;
    }

    public void setGetAmount(double getAmount) {
        this.getAmount = getAmount;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }
}
