/*
 * Holds a flat set of order fields (ids, status, amounts, party names, bank details and two lists
 * of ParameterFillInfo) and lets them move between Android components through a Parcel.
 * writeToParcel flattens every field in a fixed order, and both the Parcel constructor (reached
 * through CREATOR) and readFromParcel read them back in that same order, so the three sequences
 * together form one wire format. The no-argument constructor plus the setters let callers fill an
 * instance directly. The getters and setters do no checks or conversion.
 */
package com.mivevan.juancash.bean.global;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo;

import java.util.List;

public class GlobalUsdFindBean implements android.os.Parcelable {
    /**
     * Primitive fields start at 0 or 0.0 when built with the no-argument constructor, so a zero
     * id, uid or status cannot be told apart from one that was never set.
     */
    private long id;
    private String businessId;
    private long uid;
    private String segment;
    private String country;
    private int status;
    private long payOrderId;
    private String source;
    private String destination;
    private String compliance;
    /**
     * The amount, fee and rate values are kept as double and cross the Parcel bit for bit; nothing
     * in this class rounds them or checks how they relate to one another.
     */
    private double amount;
    private double phpAmount;
    private double serviceFee;
    private double rate;
    private double discountAmount;
    private String supplement;
    private double payAmount;
    private String couponCode;
    private String failReason;
    private double returnFee;
    private long createTime;
    private long updateTime;
    /**
     * shopId and appId are int, unlike the long id fields, and use writeInt and readInt; changing
     * one to long would need writeLong and readLong in all three places.
     */
    private int shopId;
    private int appId;
    private String sourceNameFirst;
    private String sourceNameLast;
    private String sourceCompanyName;
    private String destinationNameFirst;
    private String destinationNameLast;
    private String destinationCompanyName;
    private String swiftCode;
    private String accountNumber;
    /**
     * The getters below hand out these same list objects, so a caller adding or removing entries
     * changes this bean directly.
     */
    private List<ParameterFillInfo> sourceParameterShow;
    private List<ParameterFillInfo> destinationParameterShow;

    /**
     * A new field must be appended after certificationLink in writeToParcel, the Parcel
     * constructor and readFromParcel alike; inserting it elsewhere, or in only one of them, shifts
     * every later read.
     */
    private String countryName;
    private String certificationLink;

    /**
     * Each read must match the type of the write at the same position, because Parcel data carries
     * no field names; reading a long with readInt would shift every later field.
     */
    protected GlobalUsdFindBean(Parcel in) {
        id = in.readLong();
        businessId = in.readString();
        uid = in.readLong();
        segment = in.readString();
        country = in.readString();
        status = in.readInt();
        payOrderId = in.readLong();
        source = in.readString();
        destination = in.readString();
        compliance = in.readString();
        amount = in.readDouble();
        phpAmount = in.readDouble();
        serviceFee = in.readDouble();
        rate = in.readDouble();
        discountAmount = in.readDouble();
        supplement = in.readString();
        payAmount = in.readDouble();
        couponCode = in.readString();
        failReason = in.readString();
        returnFee = in.readDouble();
        createTime = in.readLong();
        updateTime = in.readLong();
        shopId = in.readInt();
        appId = in.readInt();
        sourceNameFirst = in.readString();
        sourceNameLast = in.readString();
        sourceCompanyName = in.readString();
        destinationNameFirst = in.readString();
        destinationNameLast = in.readString();
        destinationCompanyName = in.readString();
        swiftCode = in.readString();
        accountNumber = in.readString();
        // Elements are rebuilt by ParameterFillInfo.CREATOR, which pairs with writeTypedList;
        // another list read method would misinterpret the per-element null marker that
        // writeTypedList writes.
        sourceParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        destinationParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        countryName = in.readString();
        certificationLink = in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<GlobalUsdFindBean> CREATOR = new Creator<GlobalUsdFindBean>() {
        @Override
        public GlobalUsdFindBean createFromParcel(Parcel in) {
            return new GlobalUsdFindBean(in);
        }

        @Override
        public GlobalUsdFindBean[] newArray(int size) {
            return new GlobalUsdFindBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor; the only nested objects are the two
     * ParameterFillInfo lists.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Null strings are written with writeString and come back as
     * null from readString, so no field needs a substitute value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(businessId);
        dest.writeLong(uid);
        dest.writeString(segment);
        dest.writeString(country);
        dest.writeInt(status);
        dest.writeLong(payOrderId);
        dest.writeString(source);
        dest.writeString(destination);
        dest.writeString(compliance);
        dest.writeDouble(amount);
        dest.writeDouble(phpAmount);
        dest.writeDouble(serviceFee);
        dest.writeDouble(rate);
        dest.writeDouble(discountAmount);
        dest.writeString(supplement);
        dest.writeDouble(payAmount);
        dest.writeString(couponCode);
        dest.writeString(failReason);
        dest.writeDouble(returnFee);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(shopId);
        dest.writeInt(appId);
        dest.writeString(sourceNameFirst);
        dest.writeString(sourceNameLast);
        dest.writeString(sourceCompanyName);
        dest.writeString(destinationNameFirst);
        dest.writeString(destinationNameLast);
        dest.writeString(destinationCompanyName);
        dest.writeString(swiftCode);
        dest.writeString(accountNumber);
        // Writes the list size followed by each element; a null list is written as -1, which
        // createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(sourceParameterShow);
        dest.writeTypedList(destinationParameterShow);
        dest.writeString(countryName);
        dest.writeString(certificationLink);
    }

    /**
     * Refills an existing instance in place using the same reads as the constructor. The Parcel
     * must be positioned at the start of data written by writeToParcel, and any change to field
     * order must be mirrored here too.
     */
    public void readFromParcel(Parcel in) {
        id = in.readLong();
        businessId = in.readString();
        uid = in.readLong();
        segment = in.readString();
        country = in.readString();
        status = in.readInt();
        payOrderId = in.readLong();
        source = in.readString();
        destination = in.readString();
        compliance = in.readString();
        amount = in.readDouble();
        phpAmount = in.readDouble();
        serviceFee = in.readDouble();
        rate = in.readDouble();
        discountAmount = in.readDouble();
        supplement = in.readString();
        payAmount = in.readDouble();
        couponCode = in.readString();
        failReason = in.readString();
        returnFee = in.readDouble();
        createTime = in.readLong();
        updateTime = in.readLong();
        shopId = in.readInt();
        appId = in.readInt();
        sourceNameFirst = in.readString();
        sourceNameLast = in.readString();
        sourceCompanyName = in.readString();
        destinationNameFirst = in.readString();
        destinationNameLast = in.readString();
        destinationCompanyName = in.readString();
        swiftCode = in.readString();
        accountNumber = in.readString();
        // Assigns freshly created lists, replacing any lists the instance held before instead of
        // adding to them.
        sourceParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        destinationParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        countryName = in.readString();
        certificationLink = in.readString();
    }


    /**
     * Leaves strings and lists null and numbers at zero until the setters fill them.
     */
    public GlobalUsdFindBean() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getAmount() {
        return amount;
    }

    public int getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCertificationLink() {
        return certificationLink;
    }

    public String getCompliance() {
        return compliance;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCompanyName() {
        return destinationCompanyName;
    }

    public String getDestinationNameFirst() {
        return destinationNameFirst;
    }

    public String getDestinationNameLast() {
        return destinationNameLast;
    }

    public List<ParameterFillInfo> getDestinationParameterShow() {
        return destinationParameterShow;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getFailReason() {
        return failReason;
    }

    public long getId() {
        return id;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public double getPhpAmount() {
        return phpAmount;
    }

    public double getRate() {
        return rate;
    }

    public double getReturnFee() {
        return returnFee;
    }

    public String getSegment() {
        return segment;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public int getShopId() {
        return shopId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCompanyName() {
        return sourceCompanyName;
    }

    public String getSourceNameFirst() {
        return sourceNameFirst;
    }

    public String getSourceNameLast() {
        return sourceNameLast;
    }

    public List<ParameterFillInfo> getSourceParameterShow() {
        return sourceParameterShow;
    }

    /**
     * Returns the raw int code as stored; this class maps it to no named state.
     */
    public int getStatus() {
        return status;
    }

    public String getSupplement() {
        return supplement;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCertificationLink(String certificationLink) {
        this.certificationLink = certificationLink;
    }

    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationCompanyName(String destinationCompanyName) {
        this.destinationCompanyName = destinationCompanyName;
    }

    public void setDestinationNameFirst(String destinationNameFirst) {
        this.destinationNameFirst = destinationNameFirst;
    }

    public void setDestinationNameLast(String destinationNameLast) {
        this.destinationNameLast = destinationNameLast;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up here and in
     * any Parcel written afterwards.
     */
    public void setDestinationParameterShow(List<ParameterFillInfo> destinationParameterShow) {
        this.destinationParameterShow = destinationParameterShow;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPhpAmount(double phpAmount) {
        this.phpAmount = phpAmount;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setReturnFee(double returnFee) {
        this.returnFee = returnFee;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceCompanyName(String sourceCompanyName) {
        this.sourceCompanyName = sourceCompanyName;
    }

    public void setSourceNameFirst(String sourceNameFirst) {
        this.sourceNameFirst = sourceNameFirst;
    }

    public void setSourceNameLast(String sourceNameLast) {
        this.sourceNameLast = sourceNameLast;
    }

    public void setSourceParameterShow(List<ParameterFillInfo> sourceParameterShow) {
        this.sourceParameterShow = sourceParameterShow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Kept as given, like createTime; this class neither compares the two times nor checks their
     * units.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
