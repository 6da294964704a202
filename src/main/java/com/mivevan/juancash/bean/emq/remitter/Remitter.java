/*
 * Holds one remitter's personal record and carries it between Android components as a Parcelable.
 * The record covers names, birth date, ID document, nationality, address, phone number, gender,
 * KYC status and a list of parameter requirements. Callers fill it through setters and read it
 * through getters, and the class itself does no validation or formatting. writeToParcel and the
 * Parcel constructor form one round trip in which the constructor reads back the same 23 values in
 * the same order, so both must be edited together. A new instance starts with the phone prefix set
 * to "+63" and every other field null or zero.
 */
package com.mivevan.juancash.bean.emq.remitter;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo;
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean;

import java.util.List;

/**
 * 汇款人信息
 */
public class Remitter implements Parcelable {

    private String address_city;
    /**
     * The country-like choices (address country, country, ID-issuing country, nationality, ID type
     * and gender) are SelectSouceBean objects rather than strings, so each is parceled as a nested
     * Parcelable and may be null.
     */
    private SelectSouceBean address_country;

    private String address_line;
    private SelectSouceBean country;

    private SelectSouceBean id_country;
    private SelectSouceBean nationality;

    private SelectSouceBean id_type;
    /**
     * Both id and uid are longs and travel through the parcel as 64-bit values; the class gives
     * neither any meaning beyond storing it.
     */
    private long id;

    private long uid;

    private String type;
    private String segment;

    private String legal_name_first;
    private String legal_name_last;

    private String date_of_birth;
    private String id_number;

    //手机号前缀
    private String mobile_number_prifix = "+63";
    /**
     * The "+63" initializer on the prefix above applies only to objects built with the no-arg
     * constructor; unparceling overwrites it with whatever was written, including null.
     */
    private String mobile_number;


    //性别
    private SelectSouceBean gender;

    //汇款人身份
    private String recipientType;
    private String recipientCountry;
    private String address_zip;
    /**
     * kycStatus is a plain int that stays 0 until set; this class defines no status values.
     */
    private int kycStatus;


    /**
     * Written with writeTypedList and read back with createTypedArrayList, so a null list
     * round-trips as null and a non-null list comes back as a new ArrayList of ParameterFillInfo
     * elements.
     */
    private List<ParameterFillInfo> parameterShow; //机构要求

    /**
     * No-arg constructor for code that fills the object through setters; only the phone prefix is
     * preset.
     */
    public Remitter() {
    }


    /**
     * Rebuilds an instance by reading values strictly in the order writeToParcel writes them. The
     * Parcel stores no field names, so adding, removing or swapping a read without the matching
     * write shifts every later value into the wrong field or fails on a type mismatch.
     */
    protected Remitter(Parcel in) {
        address_city = in.readString();
        // Uses SelectSouceBean's class loader so the nested object's class can be found when
        // unparceling; a null written by writeParcelable reads back as null.
        address_country = in.readParcelable(SelectSouceBean.class.getClassLoader());
        address_line = in.readString();
        country = in.readParcelable(SelectSouceBean.class.getClassLoader());
        id_country = in.readParcelable(SelectSouceBean.class.getClassLoader());
        nationality = in.readParcelable(SelectSouceBean.class.getClassLoader());
        id_type = in.readParcelable(SelectSouceBean.class.getClassLoader());
        id = in.readLong();
        uid = in.readLong();
        type = in.readString();
        segment = in.readString();
        legal_name_first = in.readString();
        legal_name_last = in.readString();
        date_of_birth = in.readString();
        id_number = in.readString();
        // mobile_number is read before mobile_number_prifix because that is the order of the
        // matching writes in writeToParcel.
        mobile_number = in.readString();
        mobile_number_prifix = in.readString();
        parameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        recipientType = in.readString();
        recipientCountry = in.readString();
        address_zip = in.readString();
        kycStatus = in.readInt();
        // gender is declared in the middle of the class but read last, mirroring its position as
        // the final write.
        gender = in.readParcelable(SelectSouceBean.class.getClassLoader());
    }

    /**
     * The framework uses this CREATOR to turn a Parcel back into a Remitter and to allocate typed
     * arrays; the Parcelable contract requires its name and its static final modifiers.
     */
    public static final Creator<Remitter> CREATOR = new Creator<Remitter>() {
        @Override
        public Remitter createFromParcel(Parcel in) {
            return new Remitter(in);
        }

        @Override
        public Remitter[] newArray(int size) {
            return new Remitter[size];
        }
    };

    public String getAddress_city() {
        return address_city;
    }

    public SelectSouceBean getAddress_country() {
        return address_country;
    }

    public String getAddress_line() {
        return address_line;
    }

    public SelectSouceBean getCountry() {
        return country;
    }

    public SelectSouceBean getId_country() {
        return id_country;
    }

    public SelectSouceBean getNationality() {
        return nationality;
    }

    public SelectSouceBean getId_type() {
        return id_type;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getSegment() {
        return segment;
    }

    public String getLegal_name_first() {
        return legal_name_first;
    }

    public String getLegal_name_last() {
        return legal_name_last;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getId_number() {
        return id_number;
    }

    public String getMobile_number_prifix() {
        return mobile_number_prifix;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public List<ParameterFillInfo> getParameterShow() {
        return parameterShow;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public String getRecipientCountry() {
        return recipientCountry;
    }

    public String getAddress_zip() {
        return address_zip;
    }

    public int getKycStatus() {
        return kycStatus;
    }

    public SelectSouceBean getGender() {
        return gender;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public void setAddress_country(SelectSouceBean address_country) {
        this.address_country = address_country;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public void setCountry(SelectSouceBean country) {
        this.country = country;
    }

    public void setId_country(SelectSouceBean id_country) {
        this.id_country = id_country;
    }

    public void setNationality(SelectSouceBean nationality) { this.nationality = nationality; }

    public void setId_type(SelectSouceBean id_type) { this.id_type = id_type; }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setLegal_name_first(String legal_name_first) {
        this.legal_name_first = legal_name_first;
    }

    public void setLegal_name_last(String legal_name_last) {
        this.legal_name_last = legal_name_last;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setMobile_number_prifix(String mobile_number_prifix) {
        this.mobile_number_prifix = mobile_number_prifix;
    }

    public void setMobile_number(String mobile_number) {

        this.mobile_number = mobile_number;
    }

    public void setParameterShow(List<ParameterFillInfo> parameterShow) {
        this.parameterShow = parameterShow;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public void setRecipientCountry(String recipientCountry) {
        this.recipientCountry = recipientCountry;
    }

    public void setAddress_zip(String address_zip) {
        this.address_zip = address_zip;
    }

    public void setKycStatus(int kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setGender(SelectSouceBean gender) {
        this.gender = gender;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_city);
        dest.writeParcelable(address_country, flags);
        dest.writeString(address_line);
        dest.writeParcelable(country, flags);
        dest.writeParcelable(id_country, flags);
        dest.writeParcelable(nationality, flags);
        dest.writeParcelable(id_type, flags);
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeString(type);
        dest.writeString(segment);
        dest.writeString(legal_name_first);
        dest.writeString(legal_name_last);
        dest.writeString(date_of_birth);
        dest.writeString(id_number);
        dest.writeString(mobile_number);
        dest.writeString(mobile_number_prifix);
        dest.writeTypedList(parameterShow);
        dest.writeString(recipientType);
        dest.writeString(recipientCountry);
        dest.writeString(address_zip);
        dest.writeInt(kycStatus);
        dest.writeParcelable(gender, flags);
    }
}
