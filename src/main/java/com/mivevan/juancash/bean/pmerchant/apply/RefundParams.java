/*
 * Carries refund request values as a Parcelable so they can be passed between Android components.
 * writeToParcel writes two longs, two strings, a double and a long, and the Parcel constructor
 * reads them back in that same order. Changing the order on one side shifts every later field.
 * Whatever the setters receive, including the payPwd string, is written to the parcel as is.
 */
package com.mivevan.juancash.bean.pmerchant.apply;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundParams implements Parcelable {
    private long businessId;
    private long payOrderId;
    private String payPwd;
    private String reason;
    /**
     * Stored as a double, so an amount such as 10.5 keeps its fractional part, and writeDouble and
     * readDouble return it unchanged.
     */
    private double refundAmount;
    private long time;



    public static final Creator<RefundParams> CREATOR = new Creator<RefundParams>() {
        @Override
        public RefundParams createFromParcel(Parcel in) {
            return new RefundParams(in);
        }

        @Override
        public RefundParams[] newArray(int size) {
            return new RefundParams[size];
        }
    };

    /**
     * Leaves the longs and the double at 0 and the strings null until the setters run.
     */
    public RefundParams() {

    }

    protected RefundParams(Parcel in) {
        businessId = in.readLong();
        payOrderId = in.readLong();
        payPwd = in.readString();
        reason = in.readString();
        refundAmount = in.readDouble();
        time = in.readLong();
    }





    public long getBusinessId() {
        return businessId;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getReason() {
        return reason;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public long getTime() {
        return time;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(businessId);
        dest.writeLong(payOrderId);
        dest.writeString(payPwd);
        dest.writeString(reason);
        dest.writeDouble(refundAmount);
        dest.writeLong(time);
    }
}
