/*
 * Plain holder for an amount and a time, with accessors only.
 */
package com.mivevan.juancash.bean.request;

public class SElevenChargeReq {

    private double amount;
    /**
     * This field is boxed, so getTime returns null until setTime is called, even though the setter
     * only accepts a primitive long.
     */
    private Long time;

    public double getAmount() {
        return amount;
    }

    public Long getTime() {
        return time;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
