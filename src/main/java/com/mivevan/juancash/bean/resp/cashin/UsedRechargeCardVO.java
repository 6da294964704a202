/*
 * Gson-mapped, Serializable record of one used recharge card: amount, business id, card id,
 * payment order id and payment time.
 */
package com.mivevan.juancash.bean.resp.cashin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedRechargeCardVO implements Serializable{
    private static final long serialVersionUID = 1123131L;

    @SerializedName("amount")
    private double amount;//充值金额
    @SerializedName("businessId")
    private String businessId;
    @SerializedName("cardId")
    private String cardId;//充值卡号
    /**
     * payOrderId is a nullable Long while payTime is a primitive long, so an absent payTime key
     * leaves 0 but an absent payOrderId leaves null.
     */
    @SerializedName("payOrderId")
    private Long payOrderId;
    @SerializedName("payTime")
    private long payTime;//充值时间

    public double getAmount() {
        return amount;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCardId() {
        return cardId;
    }

    public Long getPayOrderId() {
        return payOrderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPayOrderId(Long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
