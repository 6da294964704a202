/*
 * Holds one image entry as a Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: the byte
 * flag, then the URL string, then the int id. Reordering one side without the other reads wrong
 * values.
 */
package com.mivevan.juancash.bean.pmerchant;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageVO implements Parcelable {

    /**
     * 表示是否是添加图片按钮
     */
    private boolean isAdd;
    private String imageUrl;
    private int id;

    public static final Creator<ImageVO> CREATOR = new Creator<ImageVO>() {
        @Override
        public ImageVO createFromParcel(Parcel in) {
            return new ImageVO(in);
        }

        @Override
        public ImageVO[] newArray(int size) {
            return new ImageVO[size];
        }
    };

    public ImageVO() {

    }

    protected ImageVO(Parcel in) {
        // The boolean travels as one byte, and any nonzero byte reads back as true, so 1 gives
        // true and 0 gives false.
        isAdd = in.readByte() != 0;
        imageUrl = in.readString();
        id = in.readInt();
    }



    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeInt(id);
    }
}
