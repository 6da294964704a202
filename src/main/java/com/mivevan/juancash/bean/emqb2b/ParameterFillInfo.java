/*
 * Describes one input parameter (name, type, tips, sort key, length limit) together with the
 * values collected for it, and carries it between Android components as a Parcelable. CREATOR
 * rebuilds instances through the protected Parcel constructor, which must read fields in the same
 * order writeToParcel writes them. clone gives a fully independent copy because every field is a
 * primitive or a String. hashCode keeps Object's identity hash and no equals override is present,
 * so two instances with equal fields still count as different keys in a hash set or map.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterFillInfo implements Parcelable,Cloneable{
    private int id;
    private int remittanceTypeId;//汇款类别id
    private String parameter;//参数
    private String parameterName; //参数名称
    private String sourceOrDestination;//源或者目标
    private String parameterType;//参数类型
    private String parameterTips;//参数提示信息
    private int sort;//排序字段

    /**
     * Starts as null; a new instance, or one unparceled after a null was written, reports null
     * until setSelectValue is called.
     */
    private String selectValue = null;
    private String parameterValue;
    private String extrasValue;
    private int flag;

    private int maxLength;//最大输入长度
    private boolean isLastItem;//是否是最后一个

    private int pageType;


    public ParameterFillInfo() {
    }

    /**
     * selectValue, extrasValue and parameterValue are read in that order, which differs from their
     * declaration order; because all three are Strings, reordering only one side would swap their
     * values without any error.
     */
    protected ParameterFillInfo(Parcel in) {
        id = in.readInt();
        remittanceTypeId = in.readInt();
        parameter = in.readString();
        parameterName = in.readString();
        sourceOrDestination = in.readString();
        parameterType = in.readString();
        parameterTips = in.readString();
        sort = in.readInt();
        selectValue = in.readString();
        extrasValue = in.readString();
        parameterValue = in.readString();
        flag = in.readInt();
        maxLength = in.readInt();
        // The boolean arrives as a byte, and any nonzero byte reads back as true.
        isLastItem = in.readByte() != 0;
        pageType = in.readInt();
    }

    public static final Creator<ParameterFillInfo> CREATOR = new Creator<ParameterFillInfo>() {
        @Override
        public ParameterFillInfo createFromParcel(Parcel in) {
            return new ParameterFillInfo(in);
        }

        @Override
        public ParameterFillInfo[] newArray(int size) {
            return new ParameterFillInfo[size];
        }
    };

    /**
     * A shallow Object.clone is a complete copy here, since no field refers to a mutable object.
     * Cloneable is implemented, so the catch path that would print a trace and return null is not
     * taken.
     */
    @Override
    protected ParameterFillInfo clone() throws CloneNotSupportedException {

        ParameterFillInfo o = null;
        try {
            o = (ParameterFillInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Delegates to Object.hashCode, so the result follows object identity, not field contents.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemittanceTypeId() {
        return remittanceTypeId;
    }

    public void setRemittanceTypeId(int remittanceTypeId) {
        this.remittanceTypeId = remittanceTypeId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getSourceOrDestination() {
        return sourceOrDestination;
    }

    public void setSourceOrDestination(String sourceOrDestination) {
        this.sourceOrDestination = sourceOrDestination;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getParameterTips() {
        return parameterTips;
    }

    public void setParameterTips(String parameterTips) {
        this.parameterTips = parameterTips;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }



    public String getExtrasValue() {
        return extrasValue;
    }

    public void setExtrasValue(String extrasValue) {
        this.extrasValue = extrasValue;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * This order is the wire format for all fifteen fields and must match the Parcel constructor;
     * the flags argument is not used because no field is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(remittanceTypeId);
        dest.writeString(parameter);
        dest.writeString(parameterName);
        dest.writeString(sourceOrDestination);
        dest.writeString(parameterType);
        dest.writeString(parameterTips);
        dest.writeInt(sort);
        dest.writeString(selectValue);
        dest.writeString(extrasValue);
        dest.writeString(parameterValue);
        dest.writeInt(flag);
        dest.writeInt(maxLength);
        // Encodes the flag as 1 or 0 to match the readByte() != 0 test in the Parcel constructor.
        dest.writeByte((byte) (isLastItem ? 1 : 0));
        dest.writeInt(pageType);
    }
}
