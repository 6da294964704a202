/*
 * Parcelable item of four values (filed_en, id, orderKey and value), used as the element type of
 * the showFileds lists in RCardData and ResultVo.RemittanceBean. The Parcel constructor and
 * writeToParcel move the four fields in that same order, so a change to one side must be mirrored
 * in the other.
 */
package com.mivevan.juancash.bean.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowFiledsBean implements Parcelable {


    private String filed_en;
    private long id;
    /**
     * Stored only; nothing in this class sorts a list by it.
     */
    private int orderKey;
    private String value;


    protected ShowFiledsBean(Parcel in) {
        filed_en = in.readString();
        id = in.readLong();
        orderKey = in.readInt();
        value = in.readString();
    }

    /**
     * RCardData and RemittanceBean pass this CREATOR to createTypedArrayList to rebuild their
     * showFileds lists element by element.
     */
    public static final Creator<ShowFiledsBean> CREATOR = new Creator<ShowFiledsBean>() {
        @Override
        public ShowFiledsBean createFromParcel(Parcel in) {
            return new ShowFiledsBean(in);
        }

        @Override
        public ShowFiledsBean[] newArray(int size) {
            return new ShowFiledsBean[size];
        }
    };

    public ShowFiledsBean() {
    }

    public String getFiled_en() {
        return filed_en;
    }

    public void setFiled_en(String filed_en) {
        this.filed_en = filed_en;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filed_en);
        dest.writeLong(id);
        dest.writeInt(orderKey);
        dest.writeString(value);
    }
}
