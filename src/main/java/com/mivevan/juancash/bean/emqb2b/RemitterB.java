/*
 * Holds one party's company and contact details plus two lists of display entries and parameters,
 * and carries them across Android Parcel boundaries. The three country fields are SelectValueBean
 * objects written with writeParcelable, while clientShowVOS and parameterShow are typed lists
 * rebuilt through EmqClientShowVo.CREATOR and ParameterFillInfo.CREATOR. The Parcel constructor
 * must read every field in the order writeToParcel writes it. clone copies the three
 * SelectValueBean fields through their own clone but leaves both lists shared with the original.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemitterB implements Parcelable,Cloneable{

    private String address_city;

    private com.mivevan.juancash.bean.emqb2b.SelectValueBean address_country;

    private String address_line;

    private String company_name;

    private com.mivevan.juancash.bean.emqb2b.SelectValueBean company_registration_country;

    private String company_registration_number;

    private String company_trading_name;

    private com.mivevan.juancash.bean.emqb2b.SelectValueBean country;

    private long id;

    private String mobile_number;

    private String recipientCountry;

    private String recipientType;

    private long uid;

    /**
     * Parceled element by element with writeTypedList, so the element type must stay Parcelable
     * and match the CREATOR given when reading.
     */
    private List<EmqClientShowVo> clientShowVOS;

    private List<com.mivevan.juancash.bean.emqb2b.ParameterFillInfo> parameterShow;

    private String mobile_number_prifix;//电话区号

    public RemitterB() {
    }

    /**
     * Object.clone first copies every reference; then each non-null SelectValueBean is replaced by
     * its own clone, so edits to the copy's country objects do not reach the original, while
     * Strings need no copy. clientShowVOS and parameterShow are not copied: both instances point
     * at the same list objects, so adding, removing or editing elements through one shows through
     * the other.
     */
    @Override
    public RemitterB clone() throws CloneNotSupportedException {
        RemitterB clone = null;
        try {
            clone = (RemitterB)super.clone();
            // 对非原始类型重新新建出一个对象
            if(address_country != null){
                clone.address_country = address_country.clone();
            }
            if(company_registration_country != null){
                clone.company_registration_country = company_registration_country.clone();
            }
            if(country != null){
                clone.country = country.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }

    protected RemitterB(Parcel in) {
        address_city = in.readString();
        // Uses SelectValueBean's class loader to resolve the nested object's class; a null written
        // by writeParcelable comes back as null.
        address_country = in.readParcelable(com.mivevan.juancash.bean.emqb2b.SelectValueBean.class.getClassLoader());
        address_line = in.readString();
        company_name = in.readString();
        company_registration_country = in.readParcelable(com.mivevan.juancash.bean.emqb2b.SelectValueBean.class.getClassLoader());
        company_registration_number = in.readString();
        company_trading_name = in.readString();
        country = in.readParcelable(com.mivevan.juancash.bean.emqb2b.SelectValueBean.class.getClassLoader());
        id = in.readLong();
        mobile_number = in.readString();
        recipientCountry = in.readString();
        recipientType = in.readString();
        uid = in.readLong();
        // createTypedArrayList returns null when the writer passed a null list and otherwise a new
        // ArrayList, so a null list stays null after the round trip instead of becoming empty.
        clientShowVOS = in.createTypedArrayList(EmqClientShowVo.CREATOR);
        parameterShow = in.createTypedArrayList(com.mivevan.juancash.bean.emqb2b.ParameterFillInfo.CREATOR);
        // Last on both sides; new fields should follow it in both the reader and writeToParcel.
        mobile_number_prifix = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray only
     * allocates an array of null entries.
     */
    public static final Creator<RemitterB> CREATOR = new Creator<RemitterB>() {
        @Override
        public RemitterB createFromParcel(Parcel in) {
            return new RemitterB(in);
        }

        @Override
        public RemitterB[] newArray(int size) {
            return new RemitterB[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress_city() {
        return address_city;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public com.mivevan.juancash.bean.emqb2b.SelectValueBean getAddress_country() {
        return address_country;
    }

    public void setAddress_country(com.mivevan.juancash.bean.emqb2b.SelectValueBean address_country) {
        this.address_country = address_country;
    }

    public String getAddress_line() {
        return address_line;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public List<EmqClientShowVo> getClientShowVOS() {
        return clientShowVOS;
    }

    public void setClientShowVOS(List<EmqClientShowVo> clientShowVOS) {
        this.clientShowVOS = clientShowVOS;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public com.mivevan.juancash.bean.emqb2b.SelectValueBean getCompany_registration_country() {
        return company_registration_country;
    }

    public void setCompany_registration_country(com.mivevan.juancash.bean.emqb2b.SelectValueBean company_registration_country) {
        this.company_registration_country = company_registration_country;
    }

    public String getCompany_registration_number() {
        return company_registration_number;
    }

    public void setCompany_registration_number(String company_registration_number) {
        this.company_registration_number = company_registration_number;
    }

    public String getCompany_trading_name() {
        return company_trading_name;
    }

    public void setCompany_trading_name(String company_trading_name) {
        this.company_trading_name = company_trading_name;
    }

    public com.mivevan.juancash.bean.emqb2b.SelectValueBean getCountry() {
        return country;
    }

    public void setCountry(com.mivevan.juancash.bean.emqb2b.SelectValueBean country) {
        this.country = country;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getMobile_number_prifix() {
        return mobile_number_prifix;
    }

    public void setMobile_number_prifix(String mobile_number_prifix) {
        this.mobile_number_prifix = mobile_number_prifix;
    }

    public List<com.mivevan.juancash.bean.emqb2b.ParameterFillInfo> getParameterShow() {
        return parameterShow;
    }

    public void setParameterShow(List<com.mivevan.juancash.bean.emqb2b.ParameterFillInfo> parameterShow) {
        this.parameterShow = parameterShow;
    }

    public String getRecipientCountry() {
        return recipientCountry;
    }

    public void setRecipientCountry(String recipientCountry) {
        this.recipientCountry = recipientCountry;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_city);
        // writeParcelable stores the nested object's class name before its data, which is why the
        // reader only needs a class loader, not a CREATOR.
        dest.writeParcelable(address_country, flags);
        dest.writeString(address_line);
        dest.writeString(company_name);
        dest.writeParcelable(company_registration_country, flags);
        dest.writeString(company_registration_number);
        dest.writeString(company_trading_name);
        dest.writeParcelable(country, flags);
        dest.writeLong(id);
        dest.writeString(mobile_number);
        dest.writeString(recipientCountry);
        dest.writeString(recipientType);
        dest.writeLong(uid);
        // writeTypedList writes the size, or -1 for null, then each element through its own
        // writeToParcel without a class name; this is why the reader must supply the matching
        // CREATOR.
        dest.writeTypedList(clientShowVOS);
        dest.writeTypedList(parameterShow);
        dest.writeString(mobile_number_prifix);
    }
}
