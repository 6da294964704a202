/*
 * Holds one phone top-up or package offer (amount, service charge, description, pay code and type,
 * product item, flag, id and creation time) and carries it as a Parcelable. PhoneData and the
 * carrier holders in PhoneChargeData keep lists of it. x_checked is a public int that is also
 * parcelled, so a selection state set on one instance survives being sent to another component.
 */
package com.mivevan.juancash.bean.charge.phone;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneChargeBean implements Parcelable {
    private double amount;
    private long createTime;
    private String description;
    private int flag;
    private long id;
    private String payCode;
    private int payType;
    private String proItem;
    private double serviceCharge;
    /**
     * Readable directly or through two getters that return the same int. It is written last and
     * read last.
     */
    public int x_checked;

    public PhoneChargeBean() {
    }

    /**
     * Reads the ten fields in the order writeToParcel writes them. Changing one side without the
     * other misaligns every read that follows.
     */
    protected PhoneChargeBean(Parcel in) {
        amount = in.readDouble();
        createTime = in.readLong();
        description = in.readString();
        flag = in.readInt();
        id = in.readLong();
        payCode = in.readString();
        payType = in.readInt();
        proItem = in.readString();
        serviceCharge = in.readDouble();
        x_checked = in.readInt();
    }

    /**
     * PhoneData's createTypedArrayList calls use this to rebuild each element of its lists.
     */
    public static final Creator<PhoneChargeBean> CREATOR = new Creator<PhoneChargeBean>() {
        @Override
        public PhoneChargeBean createFromParcel(Parcel in) {
            return new PhoneChargeBean(in);
        }

        @Override
        public PhoneChargeBean[] newArray(int size) {
            return new PhoneChargeBean[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getPayCode() {
        return payCode;
    }

    public int getPayType() {
        return payType;
    }

    public String getProItem() {
        return proItem;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    /**
     * Returns the same int as getX_checked, not a boolean.
     */
    public int isX_checked() {
        return x_checked;
    }

    public int getX_checked() {
        return x_checked;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProItem(String proItem) {
        this.proItem = proItem;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setX_checked(int x_checked) {
        this.x_checked = x_checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor, with x_checked last.
        dest.writeDouble(amount);
        dest.writeLong(createTime);
        dest.writeString(description);
        dest.writeInt(flag);
        dest.writeLong(id);
        dest.writeString(payCode);
        dest.writeInt(payType);
        dest.writeString(proItem);
        dest.writeDouble(serviceCharge);
        dest.writeInt(x_checked);
    }
}
