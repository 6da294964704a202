/*
 * Holds one payee of the user and passes it between Android components through Parcelable.
 * writeToParcel and the Parcel constructor cover all twelve fields in the same fixed order: the
 * long id, four strings, four SelectValueBean values, two typed lists and editState last. Because
 * editState is parceled too, the local state survives a round trip through a parcel. Adding a
 * field means adding it to both methods at the same position.
 */
package com.mivevan.juancash.bean.emq.payee;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivevan.juancash.bean.emq.ClientShowVOSBean;
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo;
import com.mivevan.juancash.bean.emqb2b.SelectValueBean;
import java.util.List;

/**
 * An EMQ payee (recipient) of the user. editState is local: 0 = plain, 1 = chosen, 2 = chosen and expanded.
 */
public class Payee implements Parcelable {

    /**
     * 0 until setId is called.
     */
    private long id;
    private String legal_name_first;
    private String legal_name_last;
    private String mobile_number_prifix;
    private String date_of_birth;
    /**
     * These four hold SelectValueBean objects, which are parceled with writeParcelable, so
     * SelectValueBean has to stay Parcelable; a null value is written as null and read back as
     * null.
     */
    private SelectValueBean branch;
    private SelectValueBean remittance_purpose;
    private SelectValueBean source_of_funds;
    private SelectValueBean relationship;
    /**
     * Parceled with writeTypedList and rebuilt with ClientShowVOSBean.CREATOR; a null list is read
     * back as null, not as an empty list.
     */
    private List<ClientShowVOSBean> clientShowVOS;
    private List<ParameterFillInfo> parameterShow;
    private int editState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLegal_name_first() {
        return legal_name_first;
    }

    public void setLegal_name_first(String legal_name_first) {
        this.legal_name_first = legal_name_first;
    }

    public String getLegal_name_last() {
        return legal_name_last;
    }

    public void setLegal_name_last(String legal_name_last) {
        this.legal_name_last = legal_name_last;
    }

    public String getMobile_number_prifix() {
        return mobile_number_prifix;
    }

    public void setMobile_number_prifix(String mobile_number_prifix) {
        this.mobile_number_prifix = mobile_number_prifix;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public SelectValueBean getBranch() {
        return branch;
    }

    public void setBranch(SelectValueBean branch) {
        this.branch = branch;
    }

    public SelectValueBean getRemittance_purpose() {
        return remittance_purpose;
    }

    public void setRemittance_purpose(SelectValueBean remittance_purpose) {
        this.remittance_purpose = remittance_purpose;
    }

    public SelectValueBean getSource_of_funds() {
        return source_of_funds;
    }

    public void setSource_of_funds(SelectValueBean source_of_funds) {
        this.source_of_funds = source_of_funds;
    }

    public SelectValueBean getRelationship() {
        return relationship;
    }

    public void setRelationship(SelectValueBean relationship) {
        this.relationship = relationship;
    }

    public List<ClientShowVOSBean> getClientShowVOS() {
        return clientShowVOS;
    }

    public void setClientShowVOS(List<ClientShowVOSBean> clientShowVOS) {
        this.clientShowVOS = clientShowVOS;
    }

    public List<ParameterFillInfo> getParameterShow() {
        return parameterShow;
    }

    public void setParameterShow(List<ParameterFillInfo> parameterShow) {
        this.parameterShow = parameterShow;
    }

    public int getEditState() {
        return editState;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    /**
     * Used when building a payee in code; fields start as null or 0, and editState starts as 0.
     */
    public Payee() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch shifts every later field, for
     * example reading an int where a string was written.
     */
    protected Payee(Parcel in) {
        id = in.readLong();
        legal_name_first = in.readString();
        legal_name_last = in.readString();
        mobile_number_prifix = in.readString();
        date_of_birth = in.readString();
        // The SelectValueBean class loader is passed so readParcelable can find that class when
        // rebuilding the nested value.
        branch = in.readParcelable(SelectValueBean.class.getClassLoader());
        remittance_purpose = in.readParcelable(SelectValueBean.class.getClassLoader());
        source_of_funds = in.readParcelable(SelectValueBean.class.getClassLoader());
        relationship = in.readParcelable(SelectValueBean.class.getClassLoader());
        // createTypedArrayList returns an ArrayList, or null when writeTypedList was given null.
        clientShowVOS = in.createTypedArrayList(ClientShowVOSBean.CREATOR);
        parameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        editState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(legal_name_first);
        dest.writeString(legal_name_last);
        dest.writeString(mobile_number_prifix);
        dest.writeString(date_of_birth);
        // flags are passed on so nested values are written with the same flags as the payee.
        dest.writeParcelable(branch, flags);
        dest.writeParcelable(remittance_purpose, flags);
        dest.writeParcelable(source_of_funds, flags);
        dest.writeParcelable(relationship, flags);
        dest.writeTypedList(clientShowVOS);
        dest.writeTypedList(parameterShow);
        // Written last, so it must also be read last in the constructor.
        dest.writeInt(editState);
    }

    /**
     * 0 means none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this public static field by name when unparceling a Payee, including one
     * nested inside another parcel.
     */
    public static final Creator<Payee> CREATOR = new Creator<Payee>() {
        @Override
        public Payee createFromParcel(Parcel in) {
            return new Payee(in);
        }

        @Override
        public Payee[] newArray(int size) {
            return new Payee[size];
        }
    };
}
