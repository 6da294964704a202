/*
 * Holds one selectable option with a code, a name, an optional alias and an isSelect flag, and
 * parcels all four. getName picks the text to return from the global BaseApp.defaultLanguage,
 * while writeToParcel writes the stored name and alias separately, so both survive parceling
 * unchanged.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.framework.base.BaseApp;

public class SelectSouceBean implements Parcelable {

    private String code;
    private String name;
    private String alias;
    private boolean isSelect;


    protected SelectSouceBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        alias = in.readString();
        isSelect = in.readByte() != 0;
    }

    public SelectSouceBean() {
    }

    public static final Creator<SelectSouceBean> CREATOR = new Creator<SelectSouceBean>() {
        @Override
        public SelectSouceBean createFromParcel(Parcel in) {
            return new SelectSouceBean(in);
        }

        @Override
        public SelectSouceBean[] newArray(int size) {
            return new SelectSouceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * When defaultLanguage equals "zh" (TextUtils.equals also accepts null), returns alias unless
     * it is null or empty; for example alias "" and name "X" gives "X". For any other language, or
     * null, it returns name. Because the result depends on global state, setName(getName()) under
     * "zh" stores the alias into name.
     */
    public String getName() {
        if (TextUtils.equals(BaseApp.defaultLanguage, "zh")){//中文,选取别名
            return TextUtils.isEmpty(alias) ? name : alias;
        }else {//其他语言，用原生名字
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(alias);
        // Encodes the flag as 1 or 0, matching the readByte() != 0 check in the Parcel
        // constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
