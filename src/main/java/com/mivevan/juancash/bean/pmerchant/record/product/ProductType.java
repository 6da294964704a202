/*
 * Pairs a type code with its display text and lets the pair travel in an Android Parcel, writing
 * and reading the two strings in the same order.
 */
package com.mivevan.juancash.bean.pmerchant.record.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductType implements Parcelable {
    private String type;

    private String typeShow;

    public ProductType() {
    }

    /**
     * Reads type and then typeShow, matching writeToParcel; swapping the order on either side
     * would silently exchange the two values.
     */
    protected ProductType(Parcel in) {
        type = in.readString();
        typeShow = in.readString();
    }

    public static final Creator<ProductType> CREATOR = new Creator<ProductType>() {
        @Override
        public ProductType createFromParcel(Parcel in) {
            return new ProductType(in);
        }

        @Override
        public ProductType[] newArray(int size) {
            return new ProductType[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getTypeShow() {
        return typeShow;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeShow(String typeShow) {
        this.typeShow = typeShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(typeShow);
    }

    /**
     * Overwrites both fields of an existing instance from a parcel, in the same order the
     * constructor reads them.
     */
    public void readFromParcel(Parcel source) {
        type = source.readString();
        typeShow = source.readString();
    }
}
