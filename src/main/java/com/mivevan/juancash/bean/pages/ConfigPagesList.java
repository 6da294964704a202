/*
 * Carries a titled group of pages through a Parcel. writeToParcel writes id, name, icon and
 * commonPageVOS in that order, and the Parcel constructor, which CREATOR calls, reads them back in
 * the same order; adding a field means changing both places in step, or every later read shifts.
 */
package com.mivevan.juancash.bean.pages;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A titled group of configured pages (cash-in/out methods, shortcuts).
 */
public class ConfigPagesList implements Parcelable {

    private int id;
    private String name;
    private String icon;
    private List<ConfigPages> commonPageVOS;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ConfigPages> getCommonPageVOS() {
        return commonPageVOS;
    }

    public void setCommonPageVOS(List<ConfigPages> commonPageVOS) {
        this.commonPageVOS = commonPageVOS;
    }

    public ConfigPagesList() {
    }

    protected ConfigPagesList(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        // Each nested item is rebuilt through ConfigPages.CREATOR, so ConfigPages must write and
        // read its own fields in matching order.
        commonPageVOS = in.createTypedArrayList(ConfigPages.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        // A null list is written as a marker and read back as null, so an empty group and a
        // missing one stay distinct.
        dest.writeTypedList(commonPageVOS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigPagesList> CREATOR = new Creator<ConfigPagesList>() {
        @Override
        public ConfigPagesList createFromParcel(Parcel in) {
            return new ConfigPagesList(in);
        }

        @Override
        public ConfigPagesList[] newArray(int size) {
            return new ConfigPagesList[size];
        }
    };
}
