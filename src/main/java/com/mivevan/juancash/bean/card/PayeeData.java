/*
 * Payee record with a receiving card number, bank code and name, holder name, nested address,
 * creation time and two int ids; it is passed between Android components as a Parcel only, since
 * it is not Serializable. writeToParcel and the Parcel constructor share one field order, with the
 * address embedded through writeParcelable and rebuilt through readParcelable.
 */
package com.mivevan.juancash.bean.card;

import android.os.Parcel;
import android.os.Parcelable;

public class PayeeData implements Parcelable {

    private String createTime;
    private int id;
    /**
     * Must be Parcelable, because writeToParcel passes it to writeParcelable.
     */
    private ReceiveAddrBean receiveAddr;
    private String receiveBankCardNo;
    private String receiveBankCode;
    private String receiveBankName;
    private String receiveName;
    private int uid;

    protected PayeeData(Parcel in) {
        createTime = in.readString();
        id = in.readInt();
        // The class loader lets readParcelable find ReceiveAddrBean's CREATOR; an address written
        // as null comes back null.
        receiveAddr = in.readParcelable(ReceiveAddrBean.class.getClassLoader());
        receiveBankCardNo = in.readString();
        receiveBankCode = in.readString();
        receiveBankName = in.readString();
        receiveName = in.readString();
        uid = in.readInt();
    }

    public static final Creator<PayeeData> CREATOR = new Creator<PayeeData>() {
        @Override
        public PayeeData createFromParcel(Parcel in) {
            return new PayeeData(in);
        }

        @Override
        public PayeeData[] newArray(int size) {
            return new PayeeData[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public ReceiveAddrBean getReceiveAddr() {
        return receiveAddr;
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

    public int getUid() {
        return uid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveAddr(ReceiveAddrBean receiveAddr) {
        this.receiveAddr = receiveAddr;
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

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * No-arg constructor leaves every field null or zero for setters to fill.
     */
    public PayeeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeInt(id);
        // The same flags are passed on so the nested address is written under the caller's write
        // flags.
        dest.writeParcelable(receiveAddr, flags);
        dest.writeString(receiveBankCardNo);
        dest.writeString(receiveBankCode);
        dest.writeString(receiveBankName);
        dest.writeString(receiveName);
        dest.writeInt(uid);
    }
}
