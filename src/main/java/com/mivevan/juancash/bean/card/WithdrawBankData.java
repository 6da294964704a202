/*
 * Withdrawal record holding an order id, user id, amount, instructions, creation time and
 * receiving bank details, passed between Android components as a Parcel. Fields are written and
 * read in one nine-slot order: two strings, the long orderId, four strings, the long uid, and the
 * amount last as a double. Any field added must go into both writeToParcel and the Parcel
 * constructor at the same position.
 */
package com.mivevan.juancash.bean.card;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawBankData  implements Parcelable {

    /**
     * Kept as a String, so no parsing or time zone handling happens here.
     */
    private String createTime;
    private String instructions;
    private long orderId;
    private String receiveBankCardNo;
    private String receiveBankCode;
    private String receiveBankName;
    private String receiveName;
    private long uid;
    /**
     * Primitive double: an amount never set reads 0.0, and writeDouble and readDouble carry the
     * exact bits across the parcel.
     */
    private double withdrawAmount;

    /**
     * Reads strictly in the order writeToParcel writes; swapping two reads of the same type, such
     * as the two leading strings, would silently exchange their values.
     */
    protected WithdrawBankData(Parcel in) {
        createTime = in.readString();
        instructions = in.readString();
        orderId = in.readLong();
        receiveBankCardNo = in.readString();
        receiveBankCode = in.readString();
        receiveBankName = in.readString();
        receiveName = in.readString();
        uid = in.readLong();
        withdrawAmount = in.readDouble();
    }

    public static final Creator<WithdrawBankData> CREATOR = new Creator<WithdrawBankData>() {
        @Override
        public WithdrawBankData createFromParcel(Parcel in) {
            return new WithdrawBankData(in);
        }

        @Override
        public WithdrawBankData[] newArray(int size) {
            return new WithdrawBankData[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getInstructions() {
        return instructions;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getReceiveBankCardNo() {
        return receiveBankCardNo;
    }

    public String getReceiveBankCode() {
        return receiveBankCode;
    }

    public String getReceiveBankName() {
        return receiveBankName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public long getUid() {
        return uid;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReceiveBankCardNo(String receiveBankCardNo) {
        this.receiveBankCardNo = receiveBankCardNo;
    }

    public void setReceiveBankCode(String receiveBankCode) {
        this.receiveBankCode = receiveBankCode;
    }

    public void setReceiveBankName(String receiveBankName) {
        this.receiveBankName = receiveBankName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    /**
     * No-arg constructor leaves strings null and numbers zero until setters run.
     */
    public WithdrawBankData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor slot for slot.
        dest.writeString(createTime);
        dest.writeString(instructions);
        dest.writeLong(orderId);
        dest.writeString(receiveBankCardNo);
        dest.writeString(receiveBankCode);
        dest.writeString(receiveBankName);
        dest.writeString(receiveName);
        dest.writeLong(uid);
        dest.writeDouble(withdrawAmount);
    }
}
