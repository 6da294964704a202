/*
 * Describes one input parameter of a biller: its name, type, sort position, page type, value,
 * note, and Chinese and English display labels, together with a list of UserAccountGroupVo groups.
 * It is carried as a Parcelable. SupplierBean unparcels lists of these through CREATOR, and this
 * class in turn unparcels its groups through UserAccountGroupVo.CREATOR, so the read and write
 * orders of the three classes nest inside one another. All accessors read or replace fields
 * directly.
 */
package com.mivevan.juancash.bean.charge;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.bill.UserAccountGroupVo;

import java.util.ArrayList;

public class SupplyParams implements Parcelable {
    private int id;
    private int isAccount;
    private String note;
    private String paramName;
    private int paramType;
    private int proId;
    private int sort;
    private int pageType;
    private String paraValue;
    private String showNameCn;
    private String showNameEn;

    /**
     * Has no access modifier, so classes in this package can reach it without the accessor.
     * setGroupVos stores the given list as is.
     */
    ArrayList<UserAccountGroupVo> groupVos;

    public SupplyParams() {
    }


    /**
     * Reads back the eleven int and string fields and then the group list, in the same order
     * writeToParcel uses. A mismatch on either side shifts every later read.
     */
    protected SupplyParams(Parcel in) {
        id = in.readInt();
        isAccount = in.readInt();
        note = in.readString();
        paramName = in.readString();
        paramType = in.readInt();
        proId = in.readInt();
        sort = in.readInt();
        pageType = in.readInt();
        paraValue = in.readString();
        showNameCn = in.readString();
        showNameEn = in.readString();
        // The group list comes last in the stream, and a null list written by writeTypedList comes
        // back as null.
        groupVos = in.createTypedArrayList(UserAccountGroupVo.CREATOR);
    }

    /**
     * Used by SupplierBean's createTypedArrayList call to rebuild each element of its param list.
     */
    public static final Creator<SupplyParams> CREATOR = new Creator<SupplyParams>() {
        @Override
        public SupplyParams createFromParcel(Parcel in) {
            return new SupplyParams(in);
        }

        @Override
        public SupplyParams[] newArray(int size) {
            return new SupplyParams[size];
        }
    };

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<UserAccountGroupVo> getGroupVos() {
        return groupVos;
    }

    public int getId() {
        return id;
    }

    public int getIsAccount() {
        return isAccount;
    }

    public String getNote() {
        return note;
    }

    public int getPageType() {
        return pageType;
    }

    public String getParaValue() {
        return paraValue;
    }

    public String getParamName() {
        return paramName;
    }

    public int getParamType() {
        return paramType;
    }

    public int getProId() {
        return proId;
    }

    public String getShowNameCn() {
        return showNameCn;
    }

    public String getShowNameEn() {
        return showNameEn;
    }

    public int getSort() {
        return sort;
    }

    public void setGroupVos(ArrayList<UserAccountGroupVo> groupVos) {
        this.groupVos = groupVos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAccount(int isAccount) {
        this.isAccount = isAccount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setShowNameCn(String showNameCn) {
        this.showNameCn = showNameCn;
    }

    public void setShowNameEn(String showNameEn) {
        this.showNameEn = showNameEn;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(isAccount);
        dest.writeString(note);
        dest.writeString(paramName);
        dest.writeInt(paramType);
        dest.writeInt(proId);
        dest.writeInt(sort);
        dest.writeInt(pageType);
        dest.writeString(paraValue);
        dest.writeString(showNameCn);
        dest.writeString(showNameEn);
        // Must stay last to match the constructor's final read.
        dest.writeTypedList(groupVos);
    }
}
