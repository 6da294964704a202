/*
 * Response object carrying a bar code, expiry and creation times, two amounts, a mobile number and
 * a service fee, and it can be passed between Android components as a Parcelable. writeToParcel
 * flattens the seven fields in a fixed order. The protected Parcel constructor reads them back in
 * that same order, and CREATOR is how the platform reaches that constructor.
 */
package com.mivevan.juancash.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class SElevenChargeRes implements Parcelable {

    private String barCode;
    private String expireTime;
    private String creaTime;
    private double actualAmount;
    private double amount;
    private String mobile;
    private double serviceFee;

    public double getActualAmount() {
        return actualAmount;
    }

    public double getAmount() {
        return amount;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getCreaTime() {
        return creaTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getMobile() {
        return mobile;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setCreaTime(String creaTime) {
        this.creaTime = creaTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Public no-argument constructor, so an empty instance can be built and then filled through
     * the setters.
     */
    public SElevenChargeRes() {
    }

    /**
     * Returns 0 because none of the values written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. Strings and doubles are interleaved, so adding or moving a
     * field means making the same change at the same position in the Parcel constructor; otherwise
     * every later read gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.barCode);
        dest.writeString(this.expireTime);
        dest.writeString(this.creaTime);
        dest.writeDouble(this.actualAmount);
        dest.writeDouble(this.amount);
        dest.writeString(this.mobile);
        dest.writeDouble(this.serviceFee);
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order; serviceFee is written last, so it
     * must also be read last.
     */
    protected SElevenChargeRes(Parcel in) {
        this.barCode = in.readString();
        this.expireTime = in.readString();
        this.creaTime = in.readString();
        this.actualAmount = in.readDouble();
        this.amount = in.readDouble();
        this.mobile = in.readString();
        this.serviceFee = in.readDouble();
    }

    /**
     * Static field through which Parcel rebuilds instances; createFromParcel simply hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<SElevenChargeRes> CREATOR = new Parcelable.Creator<SElevenChargeRes>() {
        @Override
        public SElevenChargeRes createFromParcel(Parcel source) {
            return new SElevenChargeRes(source);
        }

        @Override
        public SElevenChargeRes[] newArray(int size) {
            return new SElevenChargeRes[size];
        }
    };
}
