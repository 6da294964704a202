/*
 * Parcelable bundle of five strings (type, showKey, value, tips, key) that Android can pass
 * between components. writeToParcel and the Parcel constructor use the same field order, and
 * CREATOR is the entry point Android calls to rebuild instances from a parcel.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientShowVOSBean  implements Parcelable {

    private String type;
    private String showKey;
    private String value;
    private String tips;
    private String key;

    public ClientShowVOSBean() { }

    /**
     * Must read in exactly the order writeToParcel writes: type, showKey, value, tips, key.
     * Reordering either side shifts values into the wrong fields.
     */
    protected ClientShowVOSBean(Parcel in) {
        type = in.readString();
        showKey = in.readString();
        value = in.readString();
        tips = in.readString();
        key = in.readString();
    }

    public static final Creator<ClientShowVOSBean> CREATOR = new Creator<ClientShowVOSBean>() {
        @Override
        public ClientShowVOSBean createFromParcel(Parcel in) {
            return new ClientShowVOSBean(in);
        }

        @Override
        public ClientShowVOSBean[] newArray(int size) {
            return new ClientShowVOSBean[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getShowKey() {
        return showKey;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Null strings are written as null and read back as null by the matching readString calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(showKey);
        dest.writeString(value);
        dest.writeString(tips);
        dest.writeString(key);
    }
}
