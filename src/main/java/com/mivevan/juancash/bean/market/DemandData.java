/*
 * Holds the full details of one demand, with an optional nested ExchangeCurrencyBean for the
 * currency-exchange part. All values are plain fields read and written through getters and setters
 * with no logic. The nested bean is reached only through getExchangeCurrency, which returns the
 * same object it was given.
 */
package com.mivevan.juancash.bean.market;

import java.util.List;

/**
 * Details of one demand.
 */
public class DemandData {

    private String title;
    private String images;
    private String location;
    private String priceTitle;
    /**
     * price and priceTitle are text here, while fee is a double, so any arithmetic on the price
     * needs parsing it first.
     */
    private String price;
    private int viewCount;
    private String contact;
    /**
     * refuseReason is just another string, and nothing here ties it to a status.
     */
    private String refuseReason;
    private String createTime;
    /**
     * effectiveDay is an int with no range check, and an unset value reads 0.
     */
    private int effectiveDay;
    private String intro;
    /**
     * fee is a double and holds 0.0 until set.
     */
    private double fee;
    /**
     * canTrade is an int, not a boolean. Any int set, including the default 0, comes back
     * unchanged.
     */
    private int canTrade;
    private String guarantee;
    private String tips;
    /**
     * Null until set, so reading its fields through getExchangeCurrency without a check throws
     * NullPointerException.
     */
    private ExchangeCurrencyBean exchangeCurrency;

    /**
     * The exchange part of a currency demand; batch lists the split amounts, if any.
     */
    public static class ExchangeCurrencyBean {

        private String exchangeCurrency;
        /**
         * exchangeAmount and rate are strings, so turning them into numbers is left to the reader.
         */
        private String exchangeAmount;
        private String rate;
        private String accountInfo;
        /**
         * batch is null until set. getBatch returns the list itself, not a copy, so changes made
         * through it show up in this bean.
         */
        private List<String> batch;

        public String getExchangeCurrency() {
            return exchangeCurrency;
        }

        public void setExchangeCurrency(String exchangeCurrency) {
            this.exchangeCurrency = exchangeCurrency;
        }

        public String getExchangeAmount() {
            return exchangeAmount;
        }

        public void setExchangeAmount(String exchangeAmount) {
            this.exchangeAmount = exchangeAmount;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getAccountInfo() {
            return accountInfo;
        }

        public void setAccountInfo(String accountInfo) {
            this.accountInfo = accountInfo;
        }

        public List<String> getBatch() {
            return batch;
        }

        public void setBatch(List<String> batch) {
            this.batch = batch;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEffectiveDay() {
        return effectiveDay;
    }

    public void setEffectiveDay(int effectiveDay) {
        this.effectiveDay = effectiveDay;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getCanTrade() {
        return canTrade;
    }

    public void setCanTrade(int canTrade) {
        this.canTrade = canTrade;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ExchangeCurrencyBean getExchangeCurrency() {
        return exchangeCurrency;
    }

    public void setExchangeCurrency(ExchangeCurrencyBean exchangeCurrency) {
        this.exchangeCurrency = exchangeCurrency;
    }
}
