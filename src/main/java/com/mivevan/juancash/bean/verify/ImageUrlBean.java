/*
 * Holds one image entry (address, id, state and apply time) that can travel by Java serialization
 * or as an Android Parcel. writeToParcel, readFromParcel and the Parcel constructor all use the
 * same field order, and CREATOR is how the platform rebuilds instances from a Parcel.
 */
package com.mivevan.juancash.bean.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageUrlBean implements Serializable, Parcelable {
    /**
     * 图片地址
     */
    private String imageUrl;

    private long id;

    /**
     * 申请状态
     */
    private int state;

    /**
     * 申请时间
     */
    private long applyTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order string, long, int, long must match readFromParcel and the Parcel constructor
        // exactly. Parcel stores no field names, so reordering one side makes the later reads pick
        // up the wrong bytes.
        dest.writeString(this.imageUrl);
        dest.writeLong(this.id);
        dest.writeInt(this.state);
        dest.writeLong(this.applyTime);
    }

    /**
     * Refills an existing instance in place from a Parcel positioned at this object's data, using
     * the same order as writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.imageUrl = in.readString();
        this.id = in.readLong();
        this.state = in.readInt();
        this.applyTime = in.readLong();
    }

    public ImageUrlBean() {
    }

    protected ImageUrlBean(Parcel in) {
        this.imageUrl = in.readString();
        this.id = in.readLong();
        this.state = in.readInt();
        this.applyTime = in.readLong();
    }

    public static final Parcelable.Creator<ImageUrlBean> CREATOR = new Parcelable.Creator<ImageUrlBean>() {
        @Override
        public ImageUrlBean createFromParcel(Parcel source) {
            return new ImageUrlBean(source);
        }

        @Override
        public ImageUrlBean[] newArray(int size) {
            return new ImageUrlBean[size];
        }
    };

}
