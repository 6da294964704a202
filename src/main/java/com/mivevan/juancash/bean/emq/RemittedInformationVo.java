/*
 * Carries one payee's personal, document and address details plus id, uid and status, and flattens
 * them into an Android Parcel so the object can be passed between components. writeToParcel and
 * the Parcel constructor must visit the same fields in the same order, and the CREATOR rebuilds
 * objects through that constructor. clone gives a field-by-field copy, and the getters and setters
 * read and change each field.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

/** 收款方信息 */
public class RemittedInformationVo implements Parcelable, Cloneable {

    private String address;//地址
    private String addressCountry;//收款人国籍；
    private String birthDay;//出生日期
    private String certificateNo;//证件号码
    private String city;//城市
    private String country;//国家
    private String documentCountry;//证件签发国家
    private String documentType;//证件类型
    private String firstName;//名
    private long id;
    private String lastName;//姓
    private String middleName;//中间名
    private long uid;//UID
    private int status;


    /**
     * Leaves every String null and id, uid and status at zero until setters fill them.
     */
    public RemittedInformationVo() {
    }

    /**
     * Reads values by position, so this sequence must match writeToParcel exactly; addressCountry
     * is read last even though it is declared second, and reading it anywhere else would shift
     * every later value into the wrong field.
     */
    protected RemittedInformationVo(Parcel in) {
        address = in.readString();
        birthDay = in.readString();
        certificateNo = in.readString();
        city = in.readString();
        country = in.readString();
        documentCountry = in.readString();
        documentType = in.readString();
        firstName = in.readString();
        // id, uid and status are read with the same widths they are written with (long, long,
        // int); a width mismatch would misalign all values after it.
        id = in.readLong();
        lastName = in.readString();
        middleName = in.readString();
        uid = in.readLong();
        status = in.readInt();
        addressCountry = in.readString();
    }

    @Override
    public RemittedInformationVo clone() throws CloneNotSupportedException {
        RemittedInformationVo vo = null;
        try {
            // Object.clone copies each field value, and because the fields are only Strings and
            // primitives, the copy shares nothing that a setter on either object could change for
            // the other.
            vo = (RemittedInformationVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return vo;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<RemittedInformationVo> CREATOR = new Creator<RemittedInformationVo>() {
        @Override
        public RemittedInformationVo createFromParcel(Parcel in) {
            return new RemittedInformationVo(in);
        }

        @Override
        public RemittedInformationVo[] newArray(int size) {
            return new RemittedInformationVo[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDocumentCountry() {
        return documentCountry;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDocumentCountry(String documentCountry) {
        this.documentCountry = documentCountry;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        // Zero says the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(birthDay);
        dest.writeString(certificateNo);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(documentCountry);
        dest.writeString(documentType);
        dest.writeString(firstName);
        dest.writeLong(id);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeLong(uid);
        dest.writeInt(status);
        // Written last to match its read position; a new field must be written and read at the
        // same place in both methods.
        dest.writeString(addressCountry);
    }
}
