/*
 * Holds a code, a name and an alias together with a selected flag, and can be passed between
 * Android components as a Parcelable or copied with clone. The parcel constructor and
 * writeToParcel must handle the fields in the same order: code, name, alias, then the flag as one
 * byte. CREATOR is what the framework calls to rebuild an instance from that byte stream.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：下拉选择列表使用</p>
 */
public class SelectValueBean implements Parcelable,Cloneable {
    private String code;
    private String name;
    private String alias;
    /**
     * False on a new instance until setSelect is called.
     */
    private boolean isSelect;

    public SelectValueBean() {
    }

    protected SelectValueBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        isSelect = in.readByte() != 0;
    }

    @Override
    public SelectValueBean clone() throws CloneNotSupportedException{
        SelectValueBean selectValueBean = null;
        try {
            // Object.clone copies all four fields into a new instance, so the copy shares the same
            // String references but can change its isSelect flag without touching the original.
            selectValueBean = (SelectValueBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null if the catch branch ran.
        return selectValueBean;
    }


    public String getAlias() {
        return alias;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public static final Creator<SelectValueBean> CREATOR = new Creator<SelectValueBean>() {
        @Override
        public SelectValueBean createFromParcel(Parcel in) {
            return new SelectValueBean(in);
        }

        @Override
        public SelectValueBean[] newArray(int size) {
            return new SelectValueBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
