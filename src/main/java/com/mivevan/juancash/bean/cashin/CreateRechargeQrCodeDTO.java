/*
 * Request data for a recharge QR code: amount, member id and remarks. amount and memberId are
 * primitives, so unset values are 0, not null.
 */
package com.mivevan.juancash.bean.cashin;

public class CreateRechargeQrCodeDTO {

    private double amount;
    private long memberId;
    private String remarks;

    public double getAmount() {
        return amount;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
