/*
 * Plain data holder for one account entry with its id, params, project and project item keys and
 * names, icon, group, account number and item type; it can be copied by Java serialization or as
 * an Android Parcel. writeToParcel writes all twelve fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two lists must
 * match field for field and type for type, or every later field is read from the wrong slot.
 * Getters and setters hold no logic.
 */
package com.mivevan.juancash.bean.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BillAccountVO implements Serializable, Parcelable {

    private long id;
    private String params;
    private String projectItemKey;
    private String projectItemName;
    private String projectKey;
    private String projectName;
    private String projectIcon;
    private String groupName;
    private long groupId;
    private String accountNo;
    private long projectItemId;
    /**
     * Named with a capital first letter, so setItemType can assign it without this because the
     * lowercase parameter does not shadow it.
     */
    private int ItemType;

    /**
     * Leaves every String null and every number zero until setters fill them.
     */
    public BillAccountVO() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; readString returns null where a null was
     * written, so null strings survive the round trip.
     */
    protected BillAccountVO(Parcel in) {
        id = in.readLong();
        params = in.readString();
        projectItemKey = in.readString();
        projectItemName = in.readString();
        projectKey = in.readString();
        projectName = in.readString();
        projectIcon = in.readString();
        groupName = in.readString();
        groupId = in.readLong();
        accountNo = in.readString();
        projectItemId = in.readLong();
        ItemType = in.readInt();
    }

    /**
     * Android finds this field by name when rebuilding the object from a Parcel, so it must stay
     * public, static and called CREATOR.
     */
    public static final Creator<BillAccountVO> CREATOR = new Creator<BillAccountVO>() {
        @Override
        public BillAccountVO createFromParcel(Parcel in) {
            return new BillAccountVO(in);
        }

        @Override
        public BillAccountVO[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new BillAccountVO[size];
        }
    };

    public String getAccountNo() {
        return accountNo;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public int getItemType() {
        return ItemType;
    }

    public String getParams() {
        return params;
    }

    public String getProjectIcon() {
        return projectIcon;
    }

    public long getProjectItemId() {
        return projectItemId;
    }

    public String getProjectItemKey() {
        return projectItemKey;
    }

    public String getProjectItemName() {
        return projectItemName;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setProjectIcon(String projectIcon) {
        this.projectIcon = projectIcon;
    }

    public void setProjectItemId(long projectItemId) {
        this.projectItemId = projectItemId;
    }

    public void setProjectItemKey(String projectItemKey) {
        this.projectItemKey = projectItemKey;
    }

    public void setProjectItemName(String projectItemName) {
        this.projectItemName = projectItemName;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; adding a write after
        // groupName without a matching read would make the constructor take groupId from the new
        // field's slot.
        dest.writeLong(id);
        dest.writeString(params);
        dest.writeString(projectItemKey);
        dest.writeString(projectItemName);
        dest.writeString(projectKey);
        dest.writeString(projectName);
        dest.writeString(projectIcon);
        dest.writeString(groupName);
        dest.writeLong(groupId);
        dest.writeString(accountNo);
        dest.writeLong(projectItemId);
        dest.writeInt(ItemType);
    }
}
