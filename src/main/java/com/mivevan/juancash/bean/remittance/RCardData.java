/*
 * Parcelable holder of one card record, so it can be passed between Android components inside a
 * Parcel. The Parcel constructor and writeToParcel move all ten fields in one fixed order, with
 * showFileds as a typed list of ShowFiledsBean and the cheked flag last. CREATOR rebuilds
 * instances from that stream.
 */
package com.mivevan.juancash.bean.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RCardData implements Parcelable{

    private String accountName;
    private String accountNo;
    private String bank;
    private long id;
    private long modifyTime;
    private String modifyUser;
    private int state;
    private double totalAmount;
    private List<ShowFiledsBean> showFileds;
    /**
     * Defaults to 0 in a bean made with the no-argument constructor; the Parcel round trip keeps
     * whatever value was set.
     */
    private int cheked=0;

    public int getCheked() {
        return cheked;
    }

    public void setCheked(int cheked) {
        this.cheked = cheked;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later value
     * into the wrong field.
     */
    protected RCardData(Parcel in) {
        accountName = in.readString();
        accountNo = in.readString();
        bank = in.readString();
        id = in.readLong();
        modifyTime = in.readLong();
        modifyUser = in.readString();
        state = in.readInt();
        totalAmount = in.readDouble();
        // Rebuilds the list through ShowFiledsBean.CREATOR, matching writeTypedList below. A null
        // list is written as a marker and comes back as null, and an empty list comes back empty.
        showFileds = in.createTypedArrayList(ShowFiledsBean.CREATOR);
        cheked = in.readInt();
    }

    public static final Creator<RCardData> CREATOR = new Creator<RCardData>() {
        @Override
        public RCardData createFromParcel(Parcel in) {
            return new RCardData(in);
        }

        @Override
        public RCardData[] newArray(int size) {
            return new RCardData[size];
        }
    };

    /**
     * Empty constructor for code that fills the bean through setters; every field keeps its Java
     * default (null, 0, 0.0), and cheked stays 0.
     */
    public RCardData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBank() {
        return bank;
    }

    public long getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public int getState() {
        return state;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<ShowFiledsBean> getShowFileds() {
        return showFileds;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setShowFileds(List<ShowFiledsBean> showFileds) {
        this.showFileds = showFileds;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(accountNo);
        dest.writeString(bank);
        dest.writeLong(id);
        dest.writeLong(modifyTime);
        dest.writeString(modifyUser);
        dest.writeInt(state);
        dest.writeDouble(totalAmount);
        dest.writeTypedList(showFileds);
        dest.writeInt(cheked);
    }


}
