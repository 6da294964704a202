/*
 * Holds a daily summary made of an int counter, a date string, an order amount and an order count,
 * and moves it through an Android Parcel so it can be nested inside ItemStoreInfo.
 */
package com.mivevan.juancash.bean.pmerchant.store;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayData implements Parcelable {

    /**
     * custom and orderCount are ints and orderAmount is a double; the date is kept as text with no
     * format enforced here.
     */
    private int custom;

    private String dateInfo;

    private double orderAmount;

    private int orderCount;

    public TodayData() {
    }

    /**
     * Reads int, string, double and int in that order to mirror writeToParcel; reordering either
     * side breaks every value after the change.
     */
    protected TodayData(Parcel in) {
        custom = in.readInt();
        dateInfo = in.readString();
        orderAmount = in.readDouble();
        orderCount = in.readInt();
    }

    public static final Creator<TodayData> CREATOR = new Creator<TodayData>() {
        @Override
        public TodayData createFromParcel(Parcel in) {
            return new TodayData(in);
        }

        @Override
        public TodayData[] newArray(int size) {
            return new TodayData[size];
        }
    };

    public int getCustom() {
        return custom;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(custom);
        dest.writeString(dateInfo);
        dest.writeDouble(orderAmount);
        dest.writeInt(orderCount);
    }
}
