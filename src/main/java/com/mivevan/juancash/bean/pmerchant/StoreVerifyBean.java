/*
 * Describes one entry and its list of images as a Parcelable so it can travel between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel each walk the ten fields in
 * one fixed order, with the image list nested as typed ImageVO parcels. Any field that is added or
 * moved has to change in all three places together.
 */
package com.mivevan.juancash.bean.pmerchant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StoreVerifyBean implements Parcelable {

    private String en_name;
    private int id;
    private String zh_name;
    private String imageUrl;
    private String type;

    /**
     * Starts as an empty list when the no-arg constructor is used, so callers can add images
     * without a null check. Reading from a parcel or calling setImageUrls replaces it, possibly
     * with null.
     */
    private List<ImageVO> imageUrls = new ArrayList<>();

    private int maxUpload;
    private int isHidden;

    private int isRequired;
    private String sourceKey;

    public static final Creator<StoreVerifyBean> CREATOR = new Creator<StoreVerifyBean>() {
        @Override
        public StoreVerifyBean createFromParcel(Parcel in) {
            return new StoreVerifyBean(in);
        }

        @Override
        public StoreVerifyBean[] newArray(int size) {
            return new StoreVerifyBean[size];
        }
    };

    public StoreVerifyBean() {

    }

    protected StoreVerifyBean(Parcel in) {
        en_name = in.readString();
        id = in.readInt();
        zh_name = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        // createTypedArrayList builds each element through ImageVO.CREATOR and returns null when a
        // null list was written, so the empty-list default does not survive in that case.
        imageUrls = in.createTypedArrayList(ImageVO.CREATOR);
        maxUpload = in.readInt();
        isHidden = in.readInt();
        isRequired = in.readInt();
        sourceKey = in.readString();
    }



    public String getEn_name() {
        return en_name;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ImageVO> getImageUrls() {
        return imageUrls;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getMaxUpload() {
        return maxUpload;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getType() {
        return type;
    }

    public String getZh_name() {
        return zh_name;
    }

    /**
     * Repeats the constructor's reads in the same order so an existing instance can be refilled
     * from a parcel. It overwrites every field, including the image list.
     */
    public void readFromParcel(Parcel in) {
        en_name = in.readString();
        id = in.readInt();
        zh_name = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        imageUrls = in.createTypedArrayList(ImageVO.CREATOR);
        maxUpload = in.readInt();
        isHidden = in.readInt();
        isRequired = in.readInt();
        sourceKey = in.readString();
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrls(List<ImageVO> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public void setMaxUpload(int maxUpload) {
        this.maxUpload = maxUpload;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(en_name);
        dest.writeInt(id);
        dest.writeString(zh_name);
        dest.writeString(imageUrl);
        dest.writeString(type);
        // writeTypedList writes a count and then each ImageVO through its own writeToParcel, or a
        // -1 marker for a null list. This is the layout createTypedArrayList expects when reading
        // back.
        dest.writeTypedList(imageUrls);
        dest.writeInt(maxUpload);
        dest.writeInt(isHidden);
        dest.writeInt(isRequired);
        dest.writeString(sourceKey);
    }
}
