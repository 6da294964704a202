/*
 * Contact model for the index-bar library that also travels as a Parcelable. getTarget picks the
 * label from the name fields and falls back to the mobile number. writeToParcel and the parcel
 * constructor must handle the same twelve fields in the same order and types. hashCode depends on
 * mobile alone.
 */
package com.mivevan.juancash.bean.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class JContact extends BaseIndexPinyinBean implements Parcelable {


    /**
     * Rebuilds contacts from a parcel through the protected constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<JContact> CREATOR = new Creator<JContact>() {
        @Override
        public JContact createFromParcel(Parcel in) {
            return new JContact(in);
        }

        @Override
        public JContact[] newArray(int size) {
            return new JContact[size];
        }
    };
    private String name;
    private String mobilePrefix;
    private String mobile;
    private String photoUrl;
    private String firstName;
    private String localName;
    /**
     * This and validPhotoUrl start as empty strings rather than null; the setters and the parcel
     * constructor can still store null.
     */
    private String receiptCodeUrl = "";
    private String validPhotoUrl = "";
    private boolean juanCashUser;
    private long id;
    private boolean isHasMatch;
    private String vMobile;

    public JContact() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so reordering either side alone shifts every later value into the wrong field.
     */
    protected JContact(Parcel in) {
        firstName = in.readString();
        id = in.readLong();
        mobile = in.readString();
        name = in.readString();
        photoUrl = in.readString();
        receiptCodeUrl = in.readString();
        validPhotoUrl = in.readString();
        localName = in.readString();
        mobilePrefix = in.readString();
        vMobile = in.readString();
        // Booleans travel as one byte each: any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        juanCashUser = in.readByte() != 0;
        isHasMatch = in.readByte() != 0;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalName() {
        return localName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getReceiptCodeUrl() {
        return receiptCodeUrl;
    }

    public void setReceiptCodeUrl(String receiptCodeUrl) {
        this.receiptCodeUrl = receiptCodeUrl;
    }

    /**
     * Label text for indexing is the first non-empty of localName, name and firstName, else mobile
     * even if that is empty or null; TextUtils.isEmpty treats null and "" alike. For localName ""
     * and name "Ana", the result is "Ana".
     */
    @Override
    public String getTarget() {
        return !TextUtils.isEmpty(localName) ? localName : !TextUtils.isEmpty(name) ? name : !TextUtils.isEmpty(firstName) ? firstName : mobile;
    }

    public String getValidPhotoUrl() {
        return validPhotoUrl;
    }

    public void setValidPhotoUrl(String validPhotoUrl) {
        this.validPhotoUrl = validPhotoUrl;
    }

    public String getvMobile() {
        return vMobile;
    }

    public void setvMobile(String vMobile) {
        this.vMobile = vMobile;
    }


    /**
     * Hash built from mobile alone: 31 * 1 + mobile.hashCode(), or 31 when mobile is null, so
     * contacts with the same number but different names share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
        return result;
    }


    public boolean isHasMatch() {
        return isHasMatch;
    }

    public void setHasMatch(boolean hasMatch) {
        isHasMatch = hasMatch;
    }

    public boolean isJuanCashUser() {
        return juanCashUser;
    }

    public void setJuanCashUser(boolean juanCashUser) {
        this.juanCashUser = juanCashUser;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same twelve fields in the same order the parcel constructor reads them; a field
     * added to one must be added at the same position in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeLong(id);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeString(receiptCodeUrl);
        dest.writeString(validPhotoUrl);
        dest.writeString(localName);
        dest.writeString(mobilePrefix);
        dest.writeString(vMobile);
        dest.writeByte((byte) (juanCashUser ? 1 : 0));
        dest.writeByte((byte) (isHasMatch ? 1 : 0));
    }
}
