/*
 * Serializable coupon record of text fields plus a usage type and two boolean flags; it holds data
 * only and runs no logic beyond plain getters and setters.
 */
package com.mivevan.juancash.bean.coupon;

import java.io.Serializable;

public class CouponBean implements Serializable {
    private String businessName;
    private String description;
    /**
     * Kept as a String; this class neither parses nor checks its format.
     */
    private String discount;
    private String discountName;
    /**
     * A string in whatever form it was set; no date parsing happens here.
     */
    private String effectDate;
    /**
     * One String for shop names, not a list.
     */
    private String shopNames;
    private String title;
    /**
     * Defaults to 1 rather than 0, so a coupon whose usage type is never set reports 1.
     */
    private int usageType = 1;
    /**
     * Both flags start false and, inside this class, change only through their setters; no other
     * member here reads them.
     */
    private boolean isFold;
    private boolean isViewHistory;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public boolean isViewHistory() {
        return isViewHistory;
    }

    public void setViewHistory(boolean viewHistory) {
        isViewHistory = viewHistory;
    }

    public String getShopNames() {
        return shopNames;
    }

    public void setShopNames(String shopNames) {
        this.shopNames = shopNames;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUsageType() {
        return usageType;
    }

    public void setUsageType(int usageType) {
        this.usageType = usageType;
    }
}
