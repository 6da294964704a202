/*
 * Groups account entries under one group with an id, name, count, user id and three boolean flags,
 * and can be passed by Java serialization or as an Android Parcel. The Parcel constructor and
 * writeToParcel mirror each other slot for slot. The nested list is written through
 * BillAccountVO's own parcel code and rebuilt with its CREATOR, so a change to that class's field
 * order changes this one's wire form too.
 */
package com.mivevan.juancash.bean.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserAccountGroupVo implements Serializable, Parcelable {

    private long id;
    private String groupName;
    /**
     * Stored on its own and not derived from billAccountVOList; nothing here keeps the count and
     * the list size in step.
     */
    private int billAccountCount;
    private boolean isSelect;
    private long userId;
    /**
     * isSelect, isLast and isGroupX carry no logic here; they are only set and read by callers.
     */
    private boolean isLast;

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    private boolean isGroupX;

    public boolean isGroupX() {
        return isGroupX;
    }

    public void setGroupX(boolean groupX) {
        isGroupX = groupX;
    }

    /**
     * May be null; writeTypedList writes a -1 length for null and createTypedArrayList returns
     * null for it, so a null list comes back null, not empty.
     */
    private List<BillAccountVO> billAccountVOList;

    public UserAccountGroupVo() {

    }

    protected UserAccountGroupVo(Parcel in) {
        id = in.readLong();
        groupName = in.readString();
        billAccountCount = in.readInt();
        // The list sits in the fourth slot, between the count and isSelect, matching the write
        // order.
        billAccountVOList = in.createTypedArrayList(BillAccountVO.CREATOR);
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isSelect = in.readByte() != 0;
        userId = in.readLong();
        isLast = in.readByte() != 0;
        isGroupX = in.readByte() != 0;
    }

    public static final Creator<UserAccountGroupVo> CREATOR = new Creator<UserAccountGroupVo>() {
        @Override
        public UserAccountGroupVo createFromParcel(Parcel in) {
            return new UserAccountGroupVo(in);
        }

        @Override
        public UserAccountGroupVo[] newArray(int size) {
            return new UserAccountGroupVo[size];
        }
    };

    public int getBillAccountCount() {
        return billAccountCount;
    }

    public List<BillAccountVO> getBillAccountVOList() {
        return billAccountVOList;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBillAccountCount(int billAccountCount) {
        this.billAccountCount = billAccountCount;
    }

    public void setBillAccountVOList(List<BillAccountVO> billAccountVOList) {
        this.billAccountVOList = billAccountVOList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(groupName);
        dest.writeInt(billAccountCount);
        // Each element is flattened by BillAccountVO.writeToParcel.
        dest.writeTypedList(billAccountVOList);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeLong(userId);
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeByte((byte) (isGroupX ? 1 : 0));
    }
}
