/*
 * Carries a postal address of six strings (two street lines, city, province, country, zip code)
 * and lets Android pass it between components through Parcelable. writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor, which CREATOR calls when the system
 * rebuilds the object, reads them back in that same order.
 */
package com.mivevan.juancash.bean.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receiver's address of a bank withdraw or payee.
 */
public class ReceiveAddrBean implements Parcelable {

    private String line1;
    private String line2;
    private String city;
    private String province;
    private String country;
    private String zipCode;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Needed beside the Parcel constructor so code can build an empty address and fill it through
     * the setters.
     */
    public ReceiveAddrBean() {
    }

    /**
     * Reads must follow the exact order of writeToParcel; swapping two lines would silently put,
     * say, the city into line2. Null fields come back as null because writeString and readString
     * carry null.
     */
    protected ReceiveAddrBean(Parcel in) {
        line1 = in.readString();
        line2 = in.readString();
        city = in.readString();
        province = in.readString();
        country = in.readString();
        zipCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeString(zipCode);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ReceiveAddrBean> CREATOR = new Creator<ReceiveAddrBean>() {
        @Override
        public ReceiveAddrBean createFromParcel(Parcel in) {
            return new ReceiveAddrBean(in);
        }

        @Override
        public ReceiveAddrBean[] newArray(int size) {
            return new ReceiveAddrBean[size];
        }
    };
}
