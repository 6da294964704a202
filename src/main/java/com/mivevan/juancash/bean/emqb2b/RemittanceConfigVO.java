/*
 * Groups the configuration of one remittance option into a Parcelable so it can be passed between
 * Android components: amounts, rates and a fee as doubles, id and updateTime as longs, counts and
 * codes as ints, and display text such as names, icons and currency as Strings. Values enter only
 * through setters or unparceling; no method checks or derives anything, so a rule such as
 * minAmount not exceeding maxAmount holds only if the supplier kept it. The Parcel constructor and
 * writeToParcel share one fixed field order that forms the wire format, and CREATOR links
 * Android's unparceling to that constructor.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

public class RemittanceConfigVO implements Parcelable {
    /**
     * Amounts and rates are doubles, so binary rounding applies: 0.1 + 0.2 evaluates to
     * 0.30000000000000004, which matters if callers compute totals or fees from these fields
     * without rounding.
     */
    private double boundaryAmount;
    private String country;
    private String countryName;
    private double countryRete;
    private int dayTimes;
    private String editUser;
    private int feeType;
    private double highAmountRate;
    private String icon;
    /**
     * Travels with writeLong and readLong; changing its type means changing both calls, or every
     * field after it would be misread.
     */
    private long id;

    private double lowAmountRate;
    private double maxAmount;
    private double minAmount;
    private String remittanceType;
    private String segment;
    private double serviceFee;
    private int status;
    private String typeExtend;
    private long updateTime;
    private double yearAmount;
    private String paymentDate;
    /**
     * Kept as plain Strings, like paymentDate and paymentTime, so no parsing or format check
     * happens in this class.
     */
    private String tradinglimits;
    private String currencySymbol;
    private String currency;
    private String typeIcon;
    private String typeName;
    private String paymentTime;
    private String checkBankUrl;
    private String defaultMobilePrefix;


    /**
     * Leaves numeric fields at 0 and strings at null; the caller fills them through the setters.
     */
    public RemittanceConfigVO() {
    }

    /**
     * Each field is read with the reader matching its writer (readDouble, readInt, readLong,
     * readString). A mismatched width, such as readInt for a double, shifts every later field
     * because Parcel stores values back to back without tags.
     */
    protected RemittanceConfigVO(Parcel in) {
        boundaryAmount = in.readDouble();
        country = in.readString();
        countryName = in.readString();
        countryRete = in.readDouble();
        dayTimes = in.readInt();
        editUser = in.readString();
        feeType = in.readInt();
        highAmountRate = in.readDouble();
        icon = in.readString();
        id = in.readLong();
        lowAmountRate = in.readDouble();
        maxAmount = in.readDouble();
        minAmount = in.readDouble();
        remittanceType = in.readString();
        segment = in.readString();
        serviceFee = in.readDouble();
        status = in.readInt();
        typeExtend = in.readString();
        updateTime = in.readLong();
        yearAmount = in.readDouble();
        paymentDate = in.readString();
        tradinglimits = in.readString();
        currencySymbol = in.readString();
        currency = in.readString();
        typeIcon = in.readString();
        typeName = in.readString();
        paymentTime = in.readString();
        // checkBankUrl and defaultMobilePrefix come last here and in writeToParcel, though their
        // getters appear earlier; a new field should be appended after them on both sides.
        checkBankUrl = in.readString();
        defaultMobilePrefix = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array whose entries are null.
     */
    public static final Creator<RemittanceConfigVO> CREATOR = new Creator<RemittanceConfigVO>() {
        @Override
        public RemittanceConfigVO createFromParcel(Parcel in) {
            return new RemittanceConfigVO(in);
        }

        @Override
        public RemittanceConfigVO[] newArray(int size) {
            return new RemittanceConfigVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The accessors below are in alphabetical order, not parcel order; their order has no effect
     * on the wire format.
     */
    public double getBoundaryAmount() {
        return boundaryAmount;
    }

    public void setBoundaryAmount(double boundaryAmount) {
        this.boundaryAmount = boundaryAmount;
    }

    public String getCheckBankUrl() {
        return checkBankUrl;
    }

    public void setCheckBankUrl(String checkBankUrl) {
        this.checkBankUrl = checkBankUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public double getCountryRete() {
        return countryRete;
    }

    public void setCountryRete(double countryRete) {
        this.countryRete = countryRete;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(int dayTimes) {
        this.dayTimes = dayTimes;
    }

    public String getDefaultMobilePrefix() {
        return defaultMobilePrefix;
    }

    public void setDefaultMobilePrefix(String defaultMobilePrefix) {
        this.defaultMobilePrefix = defaultMobilePrefix;
    }

    public String getEditUser() {
        return editUser;
    }

    public void setEditUser(String editUser) {
        this.editUser = editUser;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public double getHighAmountRate() {
        return highAmountRate;
    }

    public void setHighAmountRate(double highAmountRate) {
        this.highAmountRate = highAmountRate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLowAmountRate() {
        return lowAmountRate;
    }

    public void setLowAmountRate(double lowAmountRate) {
        this.lowAmountRate = lowAmountRate;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getRemittanceType() {
        return remittanceType;
    }

    public void setRemittanceType(String remittanceType) {
        this.remittanceType = remittanceType;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTradinglimits() {
        return tradinglimits;
    }

    public void setTradinglimits(String tradinglimits) {
        this.tradinglimits = tradinglimits;
    }

    public String getTypeExtend() {
        return typeExtend;
    }

    public void setTypeExtend(String typeExtend) {
        this.typeExtend = typeExtend;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getYearAmount() {
        return yearAmount;
    }

    public void setYearAmount(double yearAmount) {
        this.yearAmount = yearAmount;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them; flags is not
     * needed because none of the fields is a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(boundaryAmount);
        dest.writeString(country);
        dest.writeString(countryName);
        dest.writeDouble(countryRete);
        dest.writeInt(dayTimes);
        dest.writeString(editUser);
        dest.writeInt(feeType);
        dest.writeDouble(highAmountRate);
        dest.writeString(icon);
        dest.writeLong(id);
        dest.writeDouble(lowAmountRate);
        dest.writeDouble(maxAmount);
        dest.writeDouble(minAmount);
        dest.writeString(remittanceType);
        dest.writeString(segment);
        dest.writeDouble(serviceFee);
        dest.writeInt(status);
        dest.writeString(typeExtend);
        dest.writeLong(updateTime);
        dest.writeDouble(yearAmount);
        dest.writeString(paymentDate);
        dest.writeString(tradinglimits);
        dest.writeString(currencySymbol);
        dest.writeString(currency);
        dest.writeString(typeIcon);
        dest.writeString(typeName);
        dest.writeString(paymentTime);
        dest.writeString(checkBankUrl);
        dest.writeString(defaultMobilePrefix);
    }
}
