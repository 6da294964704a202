/*
 * Carries an amount, fee, order id, pay amount and tips string as a Parcelable; the Parcel
 * constructor reads them in the same order writeToParcel writes them, and CREATOR builds instances
 * through that constructor.
 */
package com.mivevan.juancash.bean.market.release.init;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateData implements Parcelable {

    private double amount;
    private double fee;
    private String orderId;
    private double payAmount;
    private String tips;

    public CreateData() {
    }

    /**
     * The order is double, double, string, double, string; reading a double where a string was
     * written, or the reverse, would misread every later value.
     */
    protected CreateData(Parcel in) {
        amount = in.readDouble();
        fee = in.readDouble();
        orderId = in.readString();
        payAmount = in.readDouble();
        tips = in.readString();
    }

    /**
     * Parcelable looks up this static field to rebuild objects; newArray returns a null-filled
     * array of the given size.
     */
    public static final Creator<CreateData> CREATOR = new Creator<CreateData>() {
        @Override
        public CreateData createFromParcel(Parcel in) {
            return new CreateData(in);
        }

        @Override
        public CreateData[] newArray(int size) {
            return new CreateData[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here needs the same change, at the same position, in the Parcel constructor.
        dest.writeDouble(amount);
        dest.writeDouble(fee);
        dest.writeString(orderId);
        dest.writeDouble(payAmount);
        dest.writeString(tips);
    }
}
