/*
 * Holds five string fields and carries them across Android Parcel boundaries, with a shallow clone
 * for making an editable copy. The Parcel constructor reads the fields back in the same order
 * writeToParcel writes them, and CREATOR is the hook Android uses to rebuild instances, so any new
 * field must be added to both methods at the same position.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

public class EmqClientShowVo implements Parcelable, Cloneable{
    private String key;
    private String showKey;
    private String tips;
    private String type;
    private String value;




    public EmqClientShowVo() {
    }

    /**
     * Object.clone copies each reference, and because every field is an immutable String the copy
     * can be changed through its setters without touching the original. The class implements
     * Cloneable, so super.clone does not throw here and the null-returning catch branch is not
     * reached.
     */
    @Override
    protected EmqClientShowVo clone() throws CloneNotSupportedException {

        EmqClientShowVo o = null;
        try {
            o = (EmqClientShowVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Reads key, showKey, tips, type, value in this order; it must mirror writeToParcel exactly,
     * since Parcel has no field tags and a swap would silently exchange two strings.
     */
    protected EmqClientShowVo(Parcel in) {
        key = in.readString();
        showKey = in.readString();
        tips = in.readString();
        type = in.readString();
        value = in.readString();
    }

    public static final Creator<EmqClientShowVo> CREATOR = new Creator<EmqClientShowVo>() {
        @Override
        public EmqClientShowVo createFromParcel(Parcel in) {
            return new EmqClientShowVo(in);
        }

        @Override
        public EmqClientShowVo[] newArray(int size) {
            return new EmqClientShowVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getShowKey() {
        return showKey;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(showKey);
        dest.writeString(tips);
        dest.writeString(type);
        dest.writeString(value);
    }

}
