/*
 * Holds one saved payee: bank card number, first, middle and last names, mobile number with
 * prefix, purpose code and name, two ids and a creation time, plus two public flags for folding
 * and selection. It can cross Android components as a Parcelable and be shallow-copied with clone.
 * Through changeItem it can have its data fields overwritten from another instance while keeping
 * its own flags.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

public class PayeeInfomation implements Parcelable ,Cloneable{
    private long createTime;
    private String bankcardNum;
    private String firstName;
    private long id;
    private String lastName;
    private String middleName;
    private String mobile;
    private String mobilePrefix;
    private long uid;
    private String purposeCode;
    private String purposeName;

    /**
     * Public, so reachable both directly and through accessors; isSelect has two accessor pairs,
     * getIsSelect/setIsSelect and isSelect/setSelect, that read and write the same field.
     */
    public boolean isFold;//折叠
    public boolean isSelect;//选择上一次

    public PayeeInfomation() {
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getBankcardNum() {
        return bankcardNum;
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

    public String getMobile() {
        return mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public long getUid() {
        return uid;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setBankcardNum(String bankcardNum) {
        this.bankcardNum = bankcardNum;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Prints only first and last name, so two payees with the same names print alike even if card
     * or mobile differ.
     */
    @Override
    public String toString() {
        return "PayeeInfomation{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }


    /**
     * Copies all eleven data fields from the second payee into the first but leaves isFold and
     * isSelect untouched, so the target keeps its own flags; both arguments must be non-null or
     * the field access throws.
     */
    public static void changeItem(PayeeInfomation storPayee , PayeeInfomation pageCachePayee){
        storPayee.createTime= pageCachePayee.getCreateTime();
        storPayee.bankcardNum=pageCachePayee.getBankcardNum();
        storPayee.firstName=pageCachePayee.getFirstName();
        storPayee.id=pageCachePayee.getId();
        storPayee.lastName=pageCachePayee.getLastName();
        storPayee.middleName=pageCachePayee.getMiddleName();
        storPayee.mobile=pageCachePayee.getMobile();
        storPayee.mobilePrefix=pageCachePayee.getMobilePrefix();
        storPayee.purposeCode=pageCachePayee.getPurposeCode();
        storPayee.purposeName=pageCachePayee.getPurposeName();
        storPayee.uid=pageCachePayee.getUid();
    }

    /**
     * Object.clone copies every field, so the copy shares the same String objects as the original;
     * the class implements Cloneable, so super.clone succeeds here.
     */
    @Override
    public PayeeInfomation clone() throws CloneNotSupportedException {
        PayeeInfomation payeeInfomation=null;
        try {
            payeeInfomation= (PayeeInfomation) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return payeeInfomation;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, with the two flags as bytes
     * between uid and purposeCode; three longs, eight strings and two bytes must line up one for
     * one.
     */
    protected PayeeInfomation(Parcel in) {
        createTime = in.readLong();
        bankcardNum = in.readString();
        firstName = in.readString();
        id = in.readLong();
        lastName = in.readString();
        middleName = in.readString();
        mobile = in.readString();
        mobilePrefix = in.readString();
        uid = in.readLong();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isFold = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        purposeCode = in.readString();
        purposeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeString(bankcardNum);
        dest.writeString(firstName);
        dest.writeLong(id);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(mobile);
        dest.writeString(mobilePrefix);
        dest.writeLong(uid);
        // Unlike changeItem, parcelling carries the two flags, so a payee rebuilt from a parcel
        // keeps its fold and selection state.
        dest.writeByte((byte) (isFold ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(purposeCode);
        dest.writeString(purposeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayeeInfomation> CREATOR = new Creator<PayeeInfomation>() {
        @Override
        public PayeeInfomation createFromParcel(Parcel in) {
            return new PayeeInfomation(in);
        }

        @Override
        public PayeeInfomation[] newArray(int size) {
            return new PayeeInfomation[size];
        }
    };
}
