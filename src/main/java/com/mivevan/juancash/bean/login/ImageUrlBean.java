/*
 * Carries an image URL and a numeric id and can cross Android components either by Java
 * serialization or as a Parcelable that writes imageUrl and then id.
 */
package com.mivevan.juancash.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageUrlBean implements Serializable, Parcelable {
    public ImageUrlBean() {
    }

    private String imageUrl;
    private long id;

    /**
     * Parcel uses this to rebuild instances; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ImageUrlBean> CREATOR = new Creator<ImageUrlBean>() {
        @Override
        public ImageUrlBean createFromParcel(Parcel in) {
            return new ImageUrlBean(in);
        }

        @Override
        public ImageUrlBean[] newArray(int size) {
            return new ImageUrlBean[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes, the string first and then the long;
     * swapping them would misread the parcel.
     */
    protected ImageUrlBean(Parcel in) {
        imageUrl = in.readString();
        id = in.readLong();
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeLong(this.id);
    }

    /**
     * Repeats the constructor's reads on an existing instance, so it must keep the same order.
     */
    public void readFromParcel(Parcel dest) {
        this.imageUrl = dest.readString();
        this.id = dest.readLong();
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
