/*
 * Carries a rate, a fee, a coupon code and two amounts between Android components as a Parcel. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them, and CREATOR
 * builds objects through that constructor.
 */
package com.mivevan.juancash.bean.emq.create;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherParams implements Parcelable {

    /**
     * rate and fee are boxed Doubles and may be null, while the two amounts are primitives that
     * default to 0.0.
     */
    private Double rate;
    private Double fee;
    private String couponCode;
    private double remittanceAmount;
    private double sourceAmount;

    public OtherParams() {

    }

    protected OtherParams(Parcel in) {
        // readValue with the Double class loader returns the Double or null that writeValue
        // stored, so an unset rate or fee comes back as null.
        rate = (Double) in.readValue(Double.class.getClassLoader());
        fee = (Double) in.readValue(Double.class.getClassLoader());
        couponCode = in.readString();
        remittanceAmount = in.readDouble();
        sourceAmount = in.readDouble();
    }

    public static final Creator<OtherParams> CREATOR = new Creator<OtherParams>() {
        @Override
        public OtherParams createFromParcel(Parcel in) {
            return new OtherParams(in);
        }

        @Override
        public OtherParams[] newArray(int size) {
            return new OtherParams[size];
        }
    };

    public String getCouponCode() {
        return couponCode;
    }

    public Double getFee() {
        return fee;
    }

    public Double getRate() {
        return rate;
    }

    public double getRemittanceAmount() {
        return remittanceAmount;
    }

    public double getSourceAmount() {
        return sourceAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setRemittanceAmount(double remittanceAmount) {
        this.remittanceAmount = remittanceAmount;
    }

    public void setSourceAmount(double sourceAmount) {
        this.sourceAmount = sourceAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, which lets a null be written and read
        // back; the two amounts use writeDouble and cannot be null.
        dest.writeValue(rate);
        dest.writeValue(fee);
        dest.writeString(couponCode);
        dest.writeDouble(remittanceAmount);
        dest.writeDouble(sourceAmount);
    }
}
