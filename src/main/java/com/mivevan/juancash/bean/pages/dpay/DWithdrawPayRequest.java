/*
 * Carries one withdrawal payment: amount, description, contact details, a pay password, proc id
 * and detail, a time value and a user name. It is built with the no-argument constructor and
 * setters, then passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor both handle the fields in declaration order. The double comes first, the long is
 * eighth, and strings fill the other places.
 */
package com.mivevan.juancash.bean.pages.dpay;

import android.os.Parcel;
import android.os.Parcelable;

public class DWithdrawPayRequest implements Parcelable {

    private double amount;
    private String description;
    private String email;
    private String mobileNo;
    private String payPwd;
    private String procDetail;
    private String procId;
    private long time;
    private String userName;

    /**
     * Reads back in the exact write sequence. For example, reading time before procId would take
     * the procId string's bytes as a long and shift userName.
     */
    protected DWithdrawPayRequest(Parcel in) {
        amount = in.readDouble();
        description = in.readString();
        email = in.readString();
        mobileNo = in.readString();
        payPwd = in.readString();
        procDetail = in.readString();
        procId = in.readString();
        time = in.readLong();
        userName = in.readString();
    }

    public static final Creator<DWithdrawPayRequest> CREATOR = new Creator<DWithdrawPayRequest>() {
        @Override
        public DWithdrawPayRequest createFromParcel(Parcel in) {
            return new DWithdrawPayRequest(in);
        }

        @Override
        public DWithdrawPayRequest[] newArray(int size) {
            return new DWithdrawPayRequest[size];
        }
    };

    /**
     * Every field starts at its default: 0.0 for amount, 0 for time and null for the strings.
     */
    public DWithdrawPayRequest() {

    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getProcDetail() {
        return procDetail;
    }

    public String getProcId() {
        return procId;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setProcDetail(String procDetail) {
        this.procDetail = procDetail;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; writeString stores the null and the matching readString returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeDouble(amount);
        dest.writeString(description);
        dest.writeString(email);
        dest.writeString(mobileNo);
        dest.writeString(payPwd);
        dest.writeString(procDetail);
        dest.writeString(procId);
        dest.writeLong(time);
        dest.writeString(userName);
    }
}
