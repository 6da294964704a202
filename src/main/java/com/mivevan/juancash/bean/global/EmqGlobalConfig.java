/*
 * Serializable set of amount limits, a rate, a fee rate, a service fee, a fee type code, two
 * amount-dependent rates with the boundaryAmount between them, and a payment time string. The
 * class only stores these values: it does not check that minAmount is at most maxAmount, and it
 * does not choose between lowAmountRate and highAmountRate.
 */
package com.mivevan.juancash.bean.global;

import java.io.Serializable;

public class EmqGlobalConfig implements Serializable {

    private double maxAmount;
    private double minAmount;
    private double rate;
    private double feeRate;
    private double serviceFee;
    /**
     * feeType is an int code; this class declares no constants for its values.
     */
    private int feeType;
    private double lowAmountRate;
    private double highAmountRate;
    /**
     * Stored on its own; no method here compares an amount with it.
     */
    private double boundaryAmount;
    /**
     * paymentTime is free text and is never parsed here.
     */
    private String paymentTime;

    public double getBoundaryAmount() {
        return boundaryAmount;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public int getFeeType() {
        return feeType;
    }

    public double getHighAmountRate() {
        return highAmountRate;
    }

    public double getLowAmountRate() {
        return lowAmountRate;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public double getRate() {
        return rate;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setBoundaryAmount(double boundaryAmount) {
        this.boundaryAmount = boundaryAmount;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setHighAmountRate(double highAmountRate) {
        this.highAmountRate = highAmountRate;
    }

    public void setLowAmountRate(double lowAmountRate) {
        this.lowAmountRate = lowAmountRate;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }
}
