/*
 * Mutable holder for card-order inputs: a double amount, a coupon code string and a long member
 * id. Each is set and read through plain accessors. Unset numbers stay 0 and the coupon stays
 * null.
 */
package com.mivevan.juancash.bean.juancard;

public class CreateCardOrderParams {
    private double amount;
    private String couponCode;
    private long memberId;

    public double getAmount() {
        return amount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
}
