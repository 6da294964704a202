/*
 * Holds the parameters of a transfer: amount, the receiver's code, an optional coupon code, the
 * pay currency, a remark and the receiving member's id. Each value is stored and returned
 * unchanged, with no checks.
 */
package com.mivevan.juancash.bean.pay.transfer;

public class TransferParams {


    /**
     * A primitive double, so an amount that was never set reads as 0.0; no range check stops a
     * zero or negative transfer here.
     */
    private double amount; //Double 转账数量
    private String code; //String 对方的用户code（钱包地址）
    private String couponCode; //String 优惠码
    private String paySource; //String 支付货币
    private String remark; //String 备注
    /**
     * Nothing here requires this field to match the code field; both are stored separately and
     * sent as given.
     */
    private String targetMemberId; //String the receiving member's id

    public double getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getRemark() {
        return remark;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTargetMemberId() {
        return targetMemberId;
    }

    public void setTargetMemberId(String targetMemberId) {
        this.targetMemberId = targetMemberId;
    }
}
