/*
 * Holds one coupon's display and pricing data for a coupon-selection list, as a mutable
 * Serializable bean with a plain getter and setter per field. Nothing is computed or checked here:
 * amounts, dates and flags are stored exactly as set, so unset strings stay null and numbers stay
 * zero until filled in.
 */
package com.mivevan.juancash.bean.coupon;

import java.io.Serializable;

/**
 * 选择优惠券
 */

public class SelectCouponBean implements Serializable{
    private String title;//券题
    private String discountName;//优惠名字
    private double discountAmount;//优惠金额
    private double payAmount;//实际支付
    private String effectDate;//有效期
    private String description;//使用描述
    private String code;//购物码
    /**
     * Kept as an int rather than a boolean; the code here gives no meaning to particular values
     * and only stores and prints it.
     */
    private int available;//是否可用
    /**
     * isSelect and isFold are the only boolean fields; their setters drop the "is" prefix, so
     * setSelect writes isSelect and setFold writes isFold.
     */
    private boolean isSelect;
    private int usageType;
    private boolean isFold;//是否折叠
    /**
     * Separate from discountAmount: this one is text, while the numeric amount is the double
     * above.
     */
    private String discount;//优惠

    public int getAvailable() {
        return available;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getTitle() {
        return title;
    }

    public int getUsageType() {
        return usageType;
    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsageType(int usageType) {
        this.usageType = usageType;
    }

    /**
     * Lists every field except isFold and discount, so two beans that differ only in those print
     * the same; unset strings print as null.
     */
    @Override
    public String toString() {
        return "SelectCouponBean{" +
                "title='" + title + '\'' +
                ", discountName='" + discountName + '\'' +
                ", discountAmount=" + discountAmount +
                ", payAmount=" + payAmount +
                ", effectDate='" + effectDate + '\'' +
                ", description='" + description + '\'' +
                ", code='" + code + '\'' +
                ", available=" + available +
                ", isSelect=" + isSelect+
                ", usageType=" + usageType+
                '}';
    }
}
