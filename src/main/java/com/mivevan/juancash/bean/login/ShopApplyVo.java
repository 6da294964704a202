/*
 * Holds one entry with English and Chinese names, a type, a source key, an image URL with a list
 * of ImageUrlBean entries, count limits and integer flags. It can travel by Java serialization or
 * as a Parcelable. writeToParcel fixes the parcel layout, and both the Parcel constructor and
 * readFromParcel must read the thirteen fields back in that exact order and with the same types.
 * Nested images are written with writeTypedList and rebuilt through ImageUrlBean.CREATOR.
 */
package com.mivevan.juancash.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShopApplyVo implements Serializable, Parcelable {
    public ShopApplyVo() {
    }

    private String type;
    private String en_name;
    private String zh_name;
    private String sourceKey;
    private String imageUrl;
    /**
     * minNum, maxNum and maxUpload are plain ints that default to 0; the class enforces no
     * relation between them.
     */
    private int minNum;
    private int maxNum;
    private int maxUpload;
    /**
     * isRequired and isHidden are ints rather than booleans, so any int value is stored as given.
     */
    private int isRequired;
    private int isHidden;
    private int id;
    private int verifityId;
    private List<ImageUrlBean> imageUrls;

    public static final Creator<ShopApplyVo> CREATOR = new Creator<ShopApplyVo>() {
        @Override
        public ShopApplyVo createFromParcel(Parcel in) {
            return new ShopApplyVo(in);
        }

        @Override
        public ShopApplyVo[] newArray(int size) {
            return new ShopApplyVo[size];
        }
    };

    /**
     * The read order differs from the declaration order: it follows writeToParcel, with verifityId
     * and maxUpload last. A new field has to go in at the same place in writeToParcel, in this
     * constructor and in readFromParcel.
     */
    protected ShopApplyVo(Parcel in) {
        en_name = in.readString();
        id = in.readInt();
        imageUrl = in.readString();
        // If imageUrls was null when written, writeTypedList records -1 and createTypedArrayList
        // returns null here, so the list can come back null rather than empty.
        imageUrls = in.createTypedArrayList(ImageUrlBean.CREATOR);
        isHidden = in.readInt();
        isRequired = in.readInt();
        maxNum = in.readInt();
        minNum = in.readInt();
        sourceKey = in.readString();
        type = in.readString();
        zh_name = in.readString();
        verifityId = in.readInt();
        maxUpload = in.readInt();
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

    public List<ImageUrlBean> getImageUrls() {
        return imageUrls;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMaxUpload() {
        return maxUpload;
    }

    public int getMinNum() {
        return minNum;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getType() {
        return type;
    }

    public int getVerifityId() {
        return verifityId;
    }

    public String getZh_name() {
        return zh_name;
    }

    /**
     * Refills an existing instance with the same sequence as the constructor; CREATOR does not
     * call it.
     */
    public void readFromParcel(Parcel dest) {
        this.en_name = dest.readString();
        this.id = dest.readInt();
        this.imageUrl = dest.readString();
        this.imageUrls = dest.createTypedArrayList(ImageUrlBean.CREATOR);
        this.isHidden = dest.readInt();
        this.isRequired = dest.readInt();
        this.maxNum = dest.readInt();
        this.minNum = dest.readInt();
        this.sourceKey = dest.readString();
        this.type = dest.readString();
        this.zh_name = dest.readString();
        this.verifityId = dest.readInt();
        this.maxUpload = dest.readInt();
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

    public void setImageUrls(List<ImageUrlBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMaxUpload(int maxUpload) {
        this.maxUpload = maxUpload;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerifityId(int verifityId) {
        this.verifityId = verifityId;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    /**
     * Returning 0 flags no special objects, such as file descriptors, in the parcel contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.en_name);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        // Writes the list size first, then each ImageUrlBean through its own writeToParcel.
        dest.writeTypedList(this.imageUrls);
        dest.writeInt(this.isHidden);
        dest.writeInt(this.isRequired);
        dest.writeInt(this.maxNum);
        dest.writeInt(this.minNum);
        dest.writeString(this.sourceKey);
        dest.writeString(this.type);
        dest.writeString(this.zh_name);
        dest.writeInt(this.verifityId);
        dest.writeInt(this.maxUpload);
    }
}
