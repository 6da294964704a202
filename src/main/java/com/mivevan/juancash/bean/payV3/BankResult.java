/*
 * Holds the result returned after submitting an offline bank remittance, with a business id,
 * business type, success text, status code and error description. It is Parcelable, so it can be
 * passed between Android components. The parcel constructor and writeToParcel must read and write
 * the same fields in the same order.
 */
package com.mivevan.juancash.bean.payV3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 线下汇款 提交之后返回的结果信息
 */

public class BankResult implements Parcelable {




    private String businessId;  //字符串	必返	业务ID
    private String businessType;  //	字符串	必返	业务类型
    private String sucessText;//	字符串	必返	支付成功展示文本
    private int  status; // 整型	必返	枚举：1、支付成功。2、支付处理中。3、支付失败。4、支付处理超时。 备注：只有支付成功时才可以直接成功关单
    private  String description; //" 字符串	必返	错误消息



    /**
     * Reads fields in exactly the order writeToParcel writes them (string, string, string, int,
     * string); changing one without the other shifts every later value.
     */
    protected BankResult(Parcel in) {
        businessId = in.readString();
        businessType = in.readString();
        sucessText = in.readString();
        status = in.readInt();
        description = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild instances and arrays from a Parcel; newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<BankResult> CREATOR = new Creator<BankResult>() {
        @Override
        public BankResult createFromParcel(Parcel in) {
            return new BankResult(in);
        }

        @Override
        public BankResult[] newArray(int size) {
            return new BankResult[size];
        }
    };

    /**
     * Lets code or a JSON library build an empty instance, since the parcel constructor is
     * protected.
     */
    public BankResult() {

    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getSucessText() {
        return sucessText;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSucessText(String sucessText) {
        this.sucessText = sucessText;
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(businessId);
        parcel.writeString(businessType);
        parcel.writeString(sucessText);
        parcel.writeInt(status);
        parcel.writeString(description);
    }
}
