/*
 * Parcelable bean for an agent's invite and reward record, so instances can be passed between
 * Android components in a Parcel. writeToParcel and the Parcel constructor define the wire layout
 * together, and they must write and read the same fields in the same order and with the same
 * types. The framework uses CREATOR to rebuild instances, either singly or as arrays. The
 * remaining members are plain accessors with no validation.
 */
package com.mivevan.juancash.bean.agent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IAction: 代理编号记录
 */
public class AgentRecord implements Parcelable {

    private int agentType;
    private int codeType;
    private long createTime;
    private double giveInvider;
    private int id;
    private double invideReward;
    private int invider;
    private String inviderName;
    private int inviderShopId;
    private String inviderShopName;
    private String mobile;
    private String name;
    private double regionInvideReward;
    private int regionTotalInvide;
    private boolean sendGoods;
    private int shopId;
    private String shopName;
    private int totalInvide;
    private int uid;
    /**
     * Lets callers build an instance and fill it through setters, separately from the Parcel
     * constructor.
     */
    public AgentRecord() {}
    public int getAgentType() {
        return agentType;
    }

    public int getCodeType() {
        return codeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getGiveInvider() {
        return giveInvider;
    }

    public int getId() {
        return id;
    }

    public double getInvideReward() {
        return invideReward;
    }

    public int getInvider() {
        return invider;
    }

    public String getInviderName() {
        return inviderName;
    }

    public int getInviderShopId() {
        return inviderShopId;
    }

    public String getInviderShopName() {
        return inviderShopName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public double getRegionInvideReward() {
        return regionInvideReward;
    }

    public int getRegionTotalInvide() {
        return regionTotalInvide;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getTotalInvide() {
        return totalInvide;
    }

    public int getUid() {
        return uid;
    }

    public boolean isSendGoods() {
        return sendGoods;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGiveInvider(double giveInvider) {
        this.giveInvider = giveInvider;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The int argument is widened to double when stored in invideReward.
     */
    public void setInvideReward(int invideReward) {
        this.invideReward = invideReward;
    }

    public void setInvider(int invider) {
        this.invider = invider;
    }

    public void setInviderName(String inviderName) {
        this.inviderName = inviderName;
    }

    public void setInviderShopId(int inviderShopId) {
        this.inviderShopId = inviderShopId;
    }

    public void setInviderShopName(String inviderShopName) {
        this.inviderShopName = inviderShopName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionInvideReward(double regionInvideReward) {
        this.regionInvideReward = regionInvideReward;
    }

    public void setRegionTotalInvide(int regionTotalInvide) {
        this.regionTotalInvide = regionTotalInvide;
    }

    public void setSendGoods(boolean sendGoods) {
        this.sendGoods = sendGoods;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTotalInvide(int totalInvide) {
        this.totalInvide = totalInvide;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels are read positionally, so this order is the format. When a field is added or moved,
     * the constructor below must change at the same position, or every later read gets the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.agentType);
        dest.writeInt(this.codeType);
        dest.writeLong(this.createTime);
        dest.writeDouble(this.giveInvider);
        dest.writeInt(this.id);
        dest.writeDouble(this.invideReward);
        dest.writeInt(this.invider);
        // writeString accepts null, and readString gives null back, so null names survive the
        // round trip.
        dest.writeString(this.inviderName);
        dest.writeInt(this.inviderShopId);
        dest.writeString(this.inviderShopName);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeDouble(this.regionInvideReward);
        dest.writeInt(this.regionTotalInvide);
        // Parcel writes the boolean as a byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.sendGoods ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeInt(this.totalInvide);
        dest.writeInt(this.uid);
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, long, double, int, double, int,
     * then the strings and the rest. A mismatch in type or position corrupts every field after it.
     */
    protected AgentRecord(Parcel in) {
        this.agentType = in.readInt();
        this.codeType = in.readInt();
        this.createTime = in.readLong();
        this.giveInvider = in.readDouble();
        this.id = in.readInt();
        this.invideReward = in.readDouble();
        this.invider = in.readInt();
        this.inviderName = in.readString();
        this.inviderShopId = in.readInt();
        this.inviderShopName = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.regionInvideReward = in.readDouble();
        this.regionTotalInvide = in.readInt();
        this.sendGoods = in.readByte() != 0;
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.totalInvide = in.readInt();
        this.uid = in.readInt();
    }

    /**
     * The framework looks up a public static field named CREATOR to unparcel this type, so neither
     * its name nor its modifiers can change.
     */
    public static final Creator<AgentRecord> CREATOR = new Creator<AgentRecord>() {
        @Override
        public AgentRecord createFromParcel(Parcel source) {
            return new AgentRecord(source);
        }

        @Override
        public AgentRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel fills when reading
            // arrays of this type.
            return new AgentRecord[size];
        }
    };
}
