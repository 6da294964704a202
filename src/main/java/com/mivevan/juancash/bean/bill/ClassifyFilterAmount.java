/*
 * Amount range filter with boxed Double bounds, so either bound can be null, which a primitive
 * double cannot express; unboxing a null bound into a double throws NullPointerException.
 */
package com.mivevan.juancash.bean.bill;

public class ClassifyFilterAmount {
    private Double maxAmount;
    private Double minAmount;

    public Double getMaxAmount() {
        return maxAmount;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }
}
