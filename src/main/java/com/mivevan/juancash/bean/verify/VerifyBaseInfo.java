/*
 * Holds one user's base verification profile (contact and address details, ID number and expiry,
 * fund source, location, three int ownership flags and a version) and lets it travel by either
 * Java serialization or an Android Parcel. The Parcel path is a strict positional contract:
 * writeToParcel emits twenty values in a fixed order, and both the Parcel constructor (used by
 * CREATOR) and readFromParcel read them back in that same order. Java serialization instead relies
 * on serialVersionUID, and that is the path taken when VerifyData embeds this object with
 * writeSerializable.
 */
package com.mivevan.juancash.bean.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VerifyBaseInfo implements Serializable, Parcelable {
    /**
     * Fixed so that bytes written by Java serialization, including the copy VerifyData stores with
     * writeSerializable, still deserialize after the class changes; altering it makes previously
     * written streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2309782578272943999L;

    private String contactNumber;
    private String facbook;
    private String placeOfBirth;
    private String presentAddress;
    private String relationship;
    private String sourceOfFunds;
    private String permanentAddress;
    private String barangay;
    private String idNumber;
    private String idExpiryDate;
    private long uid;
    private String accountFundSource;//账户资金来源
    private String accountType;//账户类型

    private String city;//市
    private String province;//省
    private String country;//国家

    /**
     * The three ownership markers are plain ints written with writeInt; nothing here restricts
     * them to particular values, and a new instance holds 0 in each until a setter runs.
     */
    private int isCorporateEnterpriseOwner;//是否是公司业务
    private int isJoinVentureOwner;//是否是合资企业
    private int isSoleProprietorshipOwner;//是否是独资企业

    private String version;//版本号

    /**
     * Leaves every String null and uid and the three int flags at 0; the object is then filled
     * through setters.
     */
    public VerifyBaseInfo() {

    }

    /**
     * Reads the twenty values by position: ten strings, the long uid, five strings, three ints,
     * then version. A Parcel carries no field names, so if this order drifts from writeToParcel
     * each later field receives its neighbour's value or the read runs past the data.
     */
    protected VerifyBaseInfo(Parcel in) {
        contactNumber = in.readString();
        facbook = in.readString();
        placeOfBirth = in.readString();
        presentAddress = in.readString();
        relationship = in.readString();
        sourceOfFunds = in.readString();
        permanentAddress = in.readString();
        barangay = in.readString();
        idNumber = in.readString();
        idExpiryDate = in.readString();
        uid = in.readLong();
        accountFundSource = in.readString();
        accountType = in.readString();
        city = in.readString();
        province = in.readString();
        country = in.readString();
        isCorporateEnterpriseOwner = in.readInt();
        isJoinVentureOwner = in.readInt();
        isSoleProprietorshipOwner = in.readInt();
        version = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<VerifyBaseInfo> CREATOR = new Creator<VerifyBaseInfo>() {
        @Override
        public VerifyBaseInfo createFromParcel(Parcel in) {
            return new VerifyBaseInfo(in);
        }

        @Override
        public VerifyBaseInfo[] newArray(int size) {
            return new VerifyBaseInfo[size];
        }
    };

    public String getAccountFundSource() {
        return accountFundSource;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBarangay() {
        return barangay;
    }

    public String getCity() {
        return city;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getFacbook() {
        return facbook;
    }

    public String getIdExpiryDate() {
        return idExpiryDate;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public int getIsCorporateEnterpriseOwner() {
        return isCorporateEnterpriseOwner;
    }

    public int getIsJoinVentureOwner() {
        return isJoinVentureOwner;
    }

    public int getIsSoleProprietorshipOwner() {
        return isSoleProprietorshipOwner;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSourceOfFunds() {
        return sourceOfFunds;
    }

    public long getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Refills an existing instance with the same positional reads as the Parcel constructor,
     * overwriting every field; the two readers and writeToParcel must change together whenever a
     * field is added, removed or reordered.
     */
    public void readFromParcel(Parcel source) {
        contactNumber = source.readString();
        facbook = source.readString();
        placeOfBirth = source.readString();
        presentAddress = source.readString();
        relationship = source.readString();
        sourceOfFunds = source.readString();
        permanentAddress = source.readString();
        barangay = source.readString();
        idNumber = source.readString();
        idExpiryDate = source.readString();
        uid = source.readLong();
        accountFundSource = source.readString();
        accountType = source.readString();
        city = source.readString();
        province = source.readString();
        country = source.readString();
        isCorporateEnterpriseOwner = source.readInt();
        isJoinVentureOwner = source.readInt();
        isSoleProprietorshipOwner = source.readInt();
        version = source.readString();
    }

    public void setAccountFundSource(String accountFundSource) {
        this.accountFundSource = accountFundSource;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBarangay(String barangay) {
        this.barangay = barangay;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFacbook(String facbook) {
        this.facbook = facbook;
    }

    public void setIdExpiryDate(String idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIsCorporateEnterpriseOwner(int isCorporateEnterpriseOwner) {
        this.isCorporateEnterpriseOwner = isCorporateEnterpriseOwner;
    }

    public void setIsJoinVentureOwner(int isJoinVentureOwner) {
        this.isJoinVentureOwner = isJoinVentureOwner;
    }

    public void setIsSoleProprietorshipOwner(int isSoleProprietorshipOwner) {
        this.isSoleProprietorshipOwner = isSoleProprietorshipOwner;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setSourceOfFunds(String sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty values in the order both readers expect; flags is not consulted, so the
     * output is the same for every flag value. A new field must go at the same position here, in
     * the constructor and in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactNumber);
        dest.writeString(facbook);
        dest.writeString(placeOfBirth);
        dest.writeString(presentAddress);
        dest.writeString(relationship);
        dest.writeString(sourceOfFunds);
        dest.writeString(permanentAddress);
        dest.writeString(barangay);
        dest.writeString(idNumber);
        dest.writeString(idExpiryDate);
        // uid is the eleventh value and the only long; writing it another way or moving it would
        // put the readLong in both readers out of step with the data.
        dest.writeLong(uid);
        dest.writeString(accountFundSource);
        dest.writeString(accountType);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeInt(isCorporateEnterpriseOwner);
        dest.writeInt(isJoinVentureOwner);
        dest.writeInt(isSoleProprietorshipOwner);
        dest.writeString(version);
    }
}
