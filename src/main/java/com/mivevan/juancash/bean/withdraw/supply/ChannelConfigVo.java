/*
 * Describes one channel configuration and lets it travel through an Android Parcel: ids, codes, a
 * fee type with a service fee, rate and boundary values kept as strings, a title with a
 * description, min and max amounts, and two local int fields. writeToParcel writes the eighteen
 * fields in one fixed order. Both the Parcel constructor, used by CREATOR, and readFromParcel read
 * them back in that same order. The class does no fee or limit arithmetic itself; it only stores
 * and moves the values.
 */
package com.mivevan.juancash.bean.withdraw.supply;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1. Implement the “Parcelable” interface
 * 2. Provide a public static CREATOR field
 * 3. Implement the write of the parcel
 * 4. To create a parcel constructor
 * 5. Describe the absent content - usually fill 0
 */
public class ChannelConfigVo implements Parcelable {

    private int id;
    /**
     * A long, sent with writeLong and read with readLong; ChannelSupplierParams keeps its
     * productId as an int.
     */
    private long productId;
    private String channelCode;
    private String channelTag;
    private String bankCode;
    private int feeType;//1 - 百分比 2 - 定额
    /**
     * Plain int; how it is applied depends on feeType and is not worked out in this class.
     */
    private int serviceFee;
    /**
     * The rates and the boundary are strings, so callers must parse them; null passes through the
     * Parcel unchanged.
     */
    private String lowAmountRate;
    private String highAmountRate;//(只是百分比)
    private String boundaryAmount;
    private String updateTime;
    private String updateBy;

    private String title;
    private String titleDescription;
    /**
     * Both default to 0 when never set, so a maxAmount of 0 cannot be told apart from a missing
     * one here.
     */
    private int minAmount;
    private int maxAmount;

    /**
     * Written and read like the other ints, right after maxAmount, so they survive the Parcel
     * round trip.
     */
    private int localType;
    private int localChecked;

    /**
     * Mirrors writeToParcel step for step, and readFromParcel repeats the same sequence, so any
     * change in field order must be made in all three places.
     */
    protected ChannelConfigVo(Parcel in) {
        id = in.readInt();
        productId = in.readLong();
        channelCode = in.readString();
        channelTag = in.readString();
        bankCode = in.readString();
        feeType = in.readInt();
        serviceFee = in.readInt();
        lowAmountRate = in.readString();
        highAmountRate = in.readString();
        boundaryAmount = in.readString();
        updateTime = in.readString();
        updateBy = in.readString();
        title = in.readString();
        titleDescription = in.readString();
        minAmount = in.readInt();
        maxAmount = in.readInt();
        localType = in.readInt();
        localChecked = in.readInt();
    }

    public static final Creator<ChannelConfigVo> CREATOR = new Creator<ChannelConfigVo>() {
        @Override
        public ChannelConfigVo createFromParcel(Parcel in) {
            return new ChannelConfigVo(in);
        }

        @Override
        public ChannelConfigVo[] newArray(int size) {
            return new ChannelConfigVo[size];
        }
    };

    public String getBankCode() {
        return bankCode;
    }

    public String getBoundaryAmount() {
        return boundaryAmount;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public int getFeeType() {
        return feeType;
    }

    public String getHighAmountRate() {
        return highAmountRate;
    }

    public int getId() {
        return id;
    }

    public int getLocalChecked() {
        return localChecked;
    }

    public int getLocalType() {
        return localType;
    }

    public String getLowAmountRate() {
        return lowAmountRate;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public long getProductId() {
        return productId;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDescription() {
        return titleDescription;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one; it reads the same
     * eighteen values in the same order as the constructor.
     */
    public void readFromParcel(Parcel source) {
        id = source.readInt();
        productId = source.readLong();
        channelCode = source.readString();
        channelTag = source.readString();
        bankCode = source.readString();
        feeType = source.readInt();
        serviceFee = source.readInt();
        lowAmountRate = source.readString();
        highAmountRate = source.readString();
        boundaryAmount = source.readString();
        updateTime = source.readString();
        updateBy = source.readString();
        title = source.readString();
        titleDescription = source.readString();
        minAmount = source.readInt();
        maxAmount = source.readInt();
        localType = source.readInt();
        localChecked = source.readInt();
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBoundaryAmount(String boundaryAmount) {
        this.boundaryAmount = boundaryAmount;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setHighAmountRate(String highAmountRate) {
        this.highAmountRate = highAmountRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalChecked(int localChecked) {
        this.localChecked = localChecked;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public void setLowAmountRate(String lowAmountRate) {
        this.lowAmountRate = lowAmountRate;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleDescription(String titleDescription) {
        this.titleDescription = titleDescription;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Leaves strings null and numbers at 0; used when the object is built through setters rather
     * than from a Parcel.
     */
    public ChannelConfigVo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeLong takes eight bytes. Writing this with writeInt would make readLong on the other
        // side consume part of the next value and shift every later field.
        dest.writeLong(productId);
        dest.writeString(channelCode);
        dest.writeString(channelTag);
        dest.writeString(bankCode);
        dest.writeInt(feeType);
        dest.writeInt(serviceFee);
        dest.writeString(lowAmountRate);
        dest.writeString(highAmountRate);
        dest.writeString(boundaryAmount);
        dest.writeString(updateTime);
        dest.writeString(updateBy);
        dest.writeString(title);
        dest.writeString(titleDescription);
        dest.writeInt(minAmount);
        dest.writeInt(maxAmount);
        dest.writeInt(localType);
        dest.writeInt(localChecked);
    }
}
