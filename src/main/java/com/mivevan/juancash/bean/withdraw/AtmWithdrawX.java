/*
 * Carries the details of an ATM withdrawal and lets the whole object travel through an Android
 * Parcel: payer and recipient names and contacts, a purpose, two remarks, a supplement map, a time
 * and an int amount. writeToParcel writes the seventeen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Strings use
 * writeString, the map uses Java serialization, the boxed time uses writeValue and the amount uses
 * writeInt. Any new field must be added at the same position on both sides.
 */
package com.mivevan.juancash.bean.withdraw;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 1. Implement the “Parcelable” interface
 * 2. Provide a public static CREATOR field
 * 3. Implement the write of the parcel
 * 4. To create a parcel constructor
 * 5. Describe the absent content - usually fill 0
 */

/**
 * ATM Withdraw
 */
public class AtmWithdrawX implements Parcelable {
    private String purchaserBday;//付款人生日
    private String purchaserEmail;//付款人邮箱
    private String purchaserFirstName;//付款人名
    private String purchaserLastName;//付款人姓
    private String purchaserMiddleName;//付款人中间名
    private String purchaserMobile;//付款人移动电话
    private String purpose;//款项用在哪里
    private String recipientEmail;//收款人邮箱
    private String recipientFirstName;//收款人名
    private String recipientLastName;//收款人姓
    private String recipientMiddleName;//收款人中间名
    private String recipientMobile;//收款人移动电话
    private String remark1;//补充信息（可选）
    private String remark2;//备注（可选）
    /**
     * This map is written with writeSerializable, so every key and value put in it must itself be
     * Serializable for writeToParcel to succeed.
     */
    private HashMap<String, Object> supplement;//补充信息（可选）
    /**
     * Boxed, so it may be null. writeValue records a type tag with the value, and readValue with
     * Long's class loader turns that back into a Long or into null.
     */
    private Long time;//时间戳
    /**
     * Primitive, so a fresh object holds 0 rather than null; it is the last value sent, with
     * writeInt.
     */
    private int tranamount;//提现金额

    /**
     * Leaves every reference field null and tranamount at 0; callers fill the object through the
     * setters before writing it to a Parcel.
     */
    public AtmWithdrawX() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes: fourteen strings, then the map, the
     * time and the amount. Reading out of step shifts every later field; for example, dropping the
     * purchaserMobile read would put the mobile string into purpose and move each following string
     * up by one.
     */
    protected AtmWithdrawX(Parcel in) {
        purchaserBday = in.readString();
        purchaserEmail = in.readString();
        purchaserFirstName = in.readString();
        purchaserLastName = in.readString();
        purchaserMiddleName = in.readString();
        purchaserMobile = in.readString();
        purpose = in.readString();
        recipientEmail = in.readString();
        recipientFirstName = in.readString();
        recipientLastName = in.readString();
        recipientMiddleName = in.readString();
        recipientMobile = in.readString();
        remark1 = in.readString();
        remark2 = in.readString();
        // The cast is unchecked; a null map written by writeSerializable comes back as null.
        supplement = (HashMap<String, Object>) in.readSerializable();
        time = (Long) in.readValue(Long.class.getClassLoader());
        tranamount = in.readInt();
    }

    /**
     * Android looks up this public static field when unparcelling; newArray only allocates an
     * array filled with nulls.
     */
    public static final Creator<AtmWithdrawX> CREATOR = new Creator<AtmWithdrawX>() {
        @Override
        public AtmWithdrawX createFromParcel(Parcel in) {
            return new AtmWithdrawX(in);
        }

        @Override
        public AtmWithdrawX[] newArray(int size) {
            return new AtmWithdrawX[size];
        }
    };

    public String getPurchaserBday() {
        return purchaserBday;
    }

    public String getPurchaserEmail() {
        return purchaserEmail;
    }

    public String getPurchaserFirstName() {
        return purchaserFirstName;
    }

    public String getPurchaserLastName() {
        return purchaserLastName;
    }

    public String getPurchaserMiddleName() {
        return purchaserMiddleName;
    }

    public String getPurchaserMobile() {
        return purchaserMobile;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public String getRecipientFirstName() {
        return recipientFirstName;
    }

    public String getRecipientLastName() {
        return recipientLastName;
    }

    public String getRecipientMiddleName() {
        return recipientMiddleName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    /**
     * Returns the held map itself, so changes the caller makes to it change this object too.
     */
    public HashMap<String, Object> getSupplement() {
        return supplement;
    }

    public Long getTime() {
        return time;
    }

    public int getTranamount() {
        return tranamount;
    }

    public void setPurchaserBday(String purchaserBday) {
        this.purchaserBday = purchaserBday;
    }

    public void setPurchaserEmail(String purchaserEmail) {
        this.purchaserEmail = purchaserEmail;
    }

    public void setPurchaserFirstName(String purchaserFirstName) {
        this.purchaserFirstName = purchaserFirstName;
    }

    public void setPurchaserLastName(String purchaserLastName) {
        this.purchaserLastName = purchaserLastName;
    }

    public void setPurchaserMiddleName(String purchaserMiddleName) {
        this.purchaserMiddleName = purchaserMiddleName;
    }

    public void setPurchaserMobile(String purchaserMobile) {
        this.purchaserMobile = purchaserMobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public void setRecipientFirstName(String recipientFirstName) {
        this.recipientFirstName = recipientFirstName;
    }

    public void setRecipientLastName(String recipientLastName) {
        this.recipientLastName = recipientLastName;
    }

    public void setRecipientMiddleName(String recipientMiddleName) {
        this.recipientMiddleName = recipientMiddleName;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    /**
     * Stores the caller's map by reference, so later edits to that map are seen here and in the
     * next writeToParcel.
     */
    public void setSupplement(HashMap<String, Object> supplement) {
        this.supplement = supplement;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTranamount(int tranamount) {
        this.tranamount = tranamount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purchaserBday);
        dest.writeString(purchaserEmail);
        dest.writeString(purchaserFirstName);
        dest.writeString(purchaserLastName);
        dest.writeString(purchaserMiddleName);
        dest.writeString(purchaserMobile);
        dest.writeString(purpose);
        dest.writeString(recipientEmail);
        dest.writeString(recipientFirstName);
        dest.writeString(recipientLastName);
        dest.writeString(recipientMiddleName);
        dest.writeString(recipientMobile);
        dest.writeString(remark1);
        dest.writeString(remark2);
        // Serializes the whole map into the Parcel; a null map is written as null.
        dest.writeSerializable(supplement);
        dest.writeValue(time);
        dest.writeInt(tranamount);
    }
}
