/*
 * Pairs a country's Chinese name and English name with its abbreviation, and lets the three
 * strings pass between Android components as a Parcelable. The parcel constructor and
 * writeToParcel handle them in one fixed order.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryAbbreviation implements Parcelable {
    private String nameCn;
    private String nameEn;
    private String abbreviation;

    /**
     * Leaves all three strings null until the setters run.
     */
    public CountryAbbreviation() {
    }

    public CountryAbbreviation(String nameCn, String nameEn, String abbreviation) {
        this.nameCn = nameCn;
        this.nameEn = nameEn;
        this.abbreviation = abbreviation;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Reads nameCn, nameEn, abbreviation in exactly the order writeToParcel writes them; swapping
     * either side would put the English name in the Chinese field.
     */
    protected CountryAbbreviation(Parcel in) {
        nameCn = in.readString();
        nameEn = in.readString();
        abbreviation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameCn);
        dest.writeString(nameEn);
        dest.writeString(abbreviation);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<CountryAbbreviation> CREATOR = new Parcelable.Creator<CountryAbbreviation>() {
        @Override
        public CountryAbbreviation createFromParcel(Parcel in) {
            return new CountryAbbreviation(in);
        }

        @Override
        public CountryAbbreviation[] newArray(int size) {
            return new CountryAbbreviation[size];
        }
    };
}
