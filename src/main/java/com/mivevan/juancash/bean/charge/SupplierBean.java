/*
 * Holds one biller's details (tag, fees, creation time, flag, id, logo, name, project id, url,
 * channel code, remark) and its list of SupplyParams, and carries them between Android components
 * as a Parcelable. The protected constructor reads fields in exactly the order writeToParcel
 * writes them. The nested param list is rebuilt through SupplyParams.CREATOR, so SupplierBean and
 * SupplyParams must be kept in step when either one changes. Getters and setters read or replace
 * fields directly, with no checks or copies.
 */
package com.mivevan.juancash.bean.charge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SupplierBean implements Parcelable {
    private String billerTag;
    private double convenienceFee;
    private long createTime;
    private int flag;
    private long id;
    private double jcFee;
    /**
     * logo starts as "" for beans built with the no-arg constructor. Unparcelling replaces it with
     * whatever string was written, which may be null.
     */
    private String logo = "";
    private String name;
    private String projectId;
    private double serviceFee;
    private String url;
    /**
     * A null list survives a parcel round trip as null, because writeTypedList writes a -1 length
     * for it and createTypedArrayList turns that back into null.
     */
    private List<SupplyParams> param;
    private double serviceFeeForApi;
    private String channelCode;
    private String remark;

    public SupplierBean() {
    }


    /**
     * The reads must match writeToParcel one for one. If a field is added, removed or moved on one
     * side only, every later read takes the wrong bytes, for example a double read where a long
     * was written.
     */
    protected SupplierBean(Parcel in) {
        billerTag = in.readString();
        convenienceFee = in.readDouble();
        createTime = in.readLong();
        flag = in.readInt();
        id = in.readLong();
        jcFee = in.readDouble();
        logo = in.readString();
        name = in.readString();
        projectId = in.readString();
        serviceFee = in.readDouble();
        url = in.readString();
        // The typed list sits between url and serviceFeeForApi in the stream, so its position
        // matters as much as that of any scalar field.
        param = in.createTypedArrayList(SupplyParams.CREATOR);
        serviceFeeForApi = in.readDouble();
        channelCode = in.readString();
        remark = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<SupplierBean> CREATOR = new Creator<SupplierBean>() {
        @Override
        public SupplierBean createFromParcel(Parcel in) {
            return new SupplierBean(in);
        }

        @Override
        public SupplierBean[] newArray(int size) {
            return new SupplierBean[size];
        }
    };

    public String getBillerTag() {
        return billerTag;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public double getJcFee() {
        return jcFee;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public List<SupplyParams> getParam() {
        return param;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRemark() {
        return remark;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getServiceFeeForApi() {
        return serviceFeeForApi;
    }

    public String getUrl() {
        return url;
    }

    public void setBillerTag(String billerTag) {
        this.billerTag = billerTag;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setConvenienceFee(double convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJcFee(double jcFee) {
        this.jcFee = jcFee;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(List<SupplyParams> param) {
        this.param = param;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeForApi(double serviceFeeForApi) {
        this.serviceFeeForApi = serviceFeeForApi;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(billerTag);
        dest.writeDouble(convenienceFee);
        dest.writeLong(createTime);
        dest.writeInt(flag);
        dest.writeLong(id);
        dest.writeDouble(jcFee);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(projectId);
        dest.writeDouble(serviceFee);
        dest.writeString(url);
        dest.writeTypedList(param);
        dest.writeDouble(serviceFeeForApi);
        dest.writeString(channelCode);
        dest.writeString(remark);
    }
}
