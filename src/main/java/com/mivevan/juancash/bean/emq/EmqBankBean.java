/*
 * Extends SelectSouceBean with a has-branches flag and a config key, appending both to the
 * parent's parcel data.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.emqb2b.SelectSouceBean;

public class EmqBankBean extends   SelectSouceBean{
    /**
     * Stays false for beans built with the empty constructor.
     */
    private boolean hasBranches =false;
    private String configKey;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public boolean isHasBranches() {
        return hasBranches;
    }

    public void setHasBranches(boolean hasBranches) {
        this.hasBranches = hasBranches;
    }


    public EmqBankBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's fields before these two;
     * the flag comes back true for any non-zero byte.
     */
    protected EmqBankBean(Parcel in) {
        super(in);
        hasBranches = in.readByte()!=0;
        configKey = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (hasBranches?1:0));
        dest.writeString(configKey);
    }



    /**
     * Builds EmqBankBean, so unparceling yields this subclass with both extra fields.
     */
    public static final Parcelable.Creator<EmqBankBean> CREATOR = new Creator<EmqBankBean>() {
        @Override
        public EmqBankBean createFromParcel(Parcel source) {
            return new EmqBankBean(source);
        }

        @Override
        public EmqBankBean[] newArray(int size) {
            return new EmqBankBean[size];
        }
    };
}
