/*
 * Carries one bank choice (config key, code, display name, an alias and whether the bank has
 * branches) between Android components as a Parcelable. The Parcel constructor reads the five
 * values in the same order that writeToParcel writes them.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

public class BankSource implements Parcelable {


    /**
     * configKey : ACUBPHMM
     * code : ACUBPHMM
     * name : Asia United Bank
     * hasBranches : true
     * alias : ACUBPHMM#Asia United Bank
     */

    private String configKey;
    private String code;
    private String name;
    private boolean hasBranches;
    private String alias;

    public BankSource(){}

    protected BankSource(Parcel in) {
        configKey = in.readString();
        code = in.readString();
        name = in.readString();
        // The flag travels as a single byte, so any nonzero byte becomes true, matching the 1 or 0
        // written in writeToParcel.
        hasBranches = in.readByte() != 0;
        alias = in.readString();
    }

    /**
     * Required by the Parcelable contract to rebuild BankSource instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<BankSource> CREATOR = new Creator<BankSource>() {
        @Override
        public BankSource createFromParcel(Parcel in) {
            return new BankSource(in);
        }

        @Override
        public BankSource[] newArray(int size) {
            return new BankSource[size];
        }
    };

    public String getConfigKey() {
        return configKey;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isHasBranches() {
        return hasBranches;
    }

    public String getAlias() {
        return alias;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasBranches(boolean hasBranches) {
        this.hasBranches = hasBranches;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in the Parcel constructor, or
        // later values land in the wrong fields.
        dest.writeString(configKey);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeByte((byte) (hasBranches ? 1 : 0));
        dest.writeString(alias);
    }
}
