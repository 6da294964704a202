/*
 * Pair of doubles, a pay amount and a fee, stored as set; nothing here adds or rounds them.
 */
package com.mivevan.juancash.bean.emq;

public class EmqFee {
    private double payAmount;
    private double fee;

    public double getFee() {
        return fee;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
