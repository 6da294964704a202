/*
 * Holds one line of a top-up quote: a display amount text, a display name, a numeric total and a
 * total in RMB as text. It is Parcelable, so it can travel inside Intents or in PlatformBean's
 * detail list. The parcel constructor and writeToParcel must follow the same field order.
 */
package com.mivevan.juancash.bean.payV3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取充值的额可额度
 */

public class PayInfoDetail implements Parcelable {

   private String amountText;//String 额度（显示用）
   private String name; //String 名字（显示用）
   private double totalAmount; //double 总额

    private String totalRmbAmountText; // String 总额（人民币）

    public PayInfoDetail() {
    }

    /**
     * Reads string, string, double, string in the same order writeToParcel writes them; reordering
     * either side would read the double from the wrong bytes.
     */
    protected PayInfoDetail(Parcel in) {
        amountText = in.readString();
        name = in.readString();
        totalAmount = in.readDouble();
        totalRmbAmountText = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays; PlatformBean also reads its
     * detail list through this class's class loader.
     */
    public static final Creator<PayInfoDetail> CREATOR = new Creator<PayInfoDetail>() {
        @Override
        public PayInfoDetail createFromParcel(Parcel in) {
            return new PayInfoDetail(in);
        }

        @Override
        public PayInfoDetail[] newArray(int size) {
            return new PayInfoDetail[size];
        }
    };

    public String getAmountText() {
        return amountText;
    }

    public String getName() {
        return name;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTotalRmbAmountText() {
        return totalRmbAmountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalRmbAmountText(String totalRmbAmountText) {
        this.totalRmbAmountText = totalRmbAmountText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only totalAmount is written as a number; the other three are display strings written as is.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(amountText);
        parcel.writeString(name);
        parcel.writeDouble(totalAmount);
        parcel.writeString(totalRmbAmountText);
    }
}
