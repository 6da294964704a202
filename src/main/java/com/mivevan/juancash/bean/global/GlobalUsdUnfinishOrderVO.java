/*
 * Carries a remittance order summary plus an optional nested full order, so it can be passed
 * between Android components as a Parcelable or stored through Java serialization. writeToParcel
 * writes sixteen values in a fixed sequence. Either the Parcel constructor (reached through
 * CREATOR) or readFromParcel reads that same sequence back. The nested
 * GlobalUsdRemittanceOrderVODTO is embedded in that stream as a Parcelable and follows the same
 * three-method pattern for its own fields. Within each class the writer and both readers share one
 * field order, so any field added or moved has to change in all three together.
 */
package com.mivevan.juancash.bean.global;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Both interfaces are implemented, so an instance can be put in a Bundle either way. The
 * Parcelable path is spelled out below, while the Serializable path relies on default Java
 * serialization of every non-transient field, including the nested order and the two lists.
 */
public class GlobalUsdUnfinishOrderVO implements  Serializable, Parcelable {
    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Parcel stores values without
     * names, so each read must have the same type and position as the matching write. For example,
     * if writeToParcel wrote amount ahead of businessId while this still read businessId first,
     * readString would consume the double's bytes and every later field would come out wrong.
     */
    protected GlobalUsdUnfinishOrderVO(Parcel in) {
        businessId = in.readString();
        amount = in.readDouble();
        countryName = in.readString();
        segment = in.readString();
        destinationNameFirst = in.readString();
        destinationNameLast = in.readString();
        destinationCompanyName = in.readString();
        subject = in.readString();
        countryLogoUrl = in.readString();
        createTime = in.readLong();
        // readParcelable resolves the class name that writeParcelable put in the stream with this
        // loader, so the loader must be able to see the nested class. When the other side wrote a
        // null order, this returns null.
        globalUsdRemittanceOrderVO = in.readParcelable(GlobalUsdRemittanceOrderVODTO.class.getClassLoader());
        certificationLink = in.readString();
        pageType = in.readInt();
        netErrorPageType = in.readInt();
        // Mirrors writeTypedList: the element count is read first, then each element is built by
        // ParameterFillInfo.CREATOR. A null list, written as count -1, comes back as null rather
        // than as an empty list.
        sourceParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        destinationParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
    }

    /**
     * Parcel looks up this public static field by the exact name CREATOR when unmarshalling, so
     * its name and type must stay as they are.
     */
    public static final Creator<GlobalUsdUnfinishOrderVO> CREATOR = new Creator<GlobalUsdUnfinishOrderVO>() {
        @Override
        public GlobalUsdUnfinishOrderVO createFromParcel(Parcel in) {
            return new GlobalUsdUnfinishOrderVO(in);
        }

        @Override
        public GlobalUsdUnfinishOrderVO[] newArray(int size) {
            // Allocates an array of the requested length with every slot null, which the caller
            // then fills.
            return new GlobalUsdUnfinishOrderVO[size];
        }
    };

    private String businessId ;
    private double amount;
    private String countryName;
    private String segment;
    private String destinationNameFirst;
    private String destinationNameLast;
    private String destinationCompanyName;
    private String subject; // 订单描述
    private String countryLogoUrl; // 国家logo
    private long createTime;
    /**
     * The nested full order may be null. writeParcelable then records a null marker, and both
     * readers hand back null.
     */
    private GlobalUsdRemittanceOrderVODTO globalUsdRemittanceOrderVO;
    private String certificationLink; // 跳转到身份认证activity的link
    /**
     * pageType and netErrorPageType are plain ints parcelled after certificationLink. Nothing in
     * this class interprets them, and they default to 0.
     */
    private int pageType;
    private int netErrorPageType;
    /**
     * The two lists are assigned only by the Parcel constructor and readFromParcel, and are
     * written by writeTypedList. The class exposes no accessor for them, so a default-constructed
     * instance keeps them null.
     */
    private List<ParameterFillInfo> sourceParameterShow;
    private List<ParameterFillInfo> destinationParameterShow;

    public int getPageType() {
        return pageType;
    }

    public int getNetErrorPageType() {
        return netErrorPageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setNetErrorPageType(int netErrorPageType) {
        this.netErrorPageType = netErrorPageType;
    }

    /**
     * No-arg constructor that leaves every reference field null and every number 0, for callers
     * that fill the object through setters.
     */
    public GlobalUsdUnfinishOrderVO(){}

    /**
     * Returns 0 because none of the parcelled values is a file descriptor, which is the only case
     * the CONTENTS_FILE_DESCRIPTOR flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Full remittance order nested inside the summary. It implements Serializable and Parcelable,
     * and its layout is the 32 values in the order writeToParcel writes them.
     */
    public static class GlobalUsdRemittanceOrderVODTO implements  Serializable, Parcelable {
        /**
         * Reached through this class's CREATOR when the outer class calls readParcelable. It reads
         * the values in exactly the sequence of writeToParcel below.
         */
        protected GlobalUsdRemittanceOrderVODTO(Parcel in) {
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
            // The six money values are doubles read in a row, interleaved with strings at
            // supplement, couponCode and failReason. Swapping two adjacent doubles would raise no
            // error but would silently assign, say, serviceFee into rate, so this block needs
            // extra care when edited.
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
            // shopId and appId are 4-byte ints, unlike the 8-byte id, uid and payOrderId. A
            // readInt against a value written with writeLong would consume only half of it and
            // shift everything after it.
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
        }

        /**
         * The outer readParcelable finds this field on the class named in the stream and calls
         * createFromParcel with the same parcel.
         */
        public static final Creator<GlobalUsdRemittanceOrderVODTO> CREATOR = new Creator<GlobalUsdRemittanceOrderVODTO>() {
            @Override
            public GlobalUsdRemittanceOrderVODTO createFromParcel(Parcel in) {
                return new GlobalUsdRemittanceOrderVODTO(in);
            }

            @Override
            public GlobalUsdRemittanceOrderVODTO[] newArray(int size) {
                return new GlobalUsdRemittanceOrderVODTO[size];
            }
        };

        private long id;
        private String  businessId;
        private long uid;
        private String segment;
        private String country;
        private int status;
        private long payOrderId;
        private String source;
        private String destination;
        private String compliance;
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
         * The accessors below only read and assign fields. Setters store what they are given
         * without copying or validation, so a null string or any double passes straight into the
         * next writeToParcel; writeString accepts null and readString returns it.
         */
        public String getBusinessId() {
            return businessId;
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

        public String getCompliance() {
            return compliance;
        }

        public String getCountry() {
            return country;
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

        /**
         * Setters are listed alphabetically, not in parcel order. The parcel sequence is defined
         * only by writeToParcel and the two readers.
         */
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

        public void setCompliance(String compliance) {
            this.compliance = compliance;
        }

        public void setCountry(String country) {
            this.country = country;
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

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * No-arg constructor for building an empty order, with all fields at null or zero.
         */
        public GlobalUsdRemittanceOrderVODTO(){}

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument i is not used here. It arrives from the outer writeToParcel through
         * writeParcelable, and none of these fields needs it.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(businessId);
            parcel.writeLong(uid);
            parcel.writeString(segment);
            parcel.writeString(country);
            parcel.writeInt(status);
            parcel.writeLong(payOrderId);
            parcel.writeString(source);
            parcel.writeString(destination);
            parcel.writeString(compliance);
            parcel.writeDouble(amount);
            parcel.writeDouble(phpAmount);
            parcel.writeDouble(serviceFee);
            parcel.writeDouble(rate);
            parcel.writeDouble(discountAmount);
            parcel.writeString(supplement);
            parcel.writeDouble(payAmount);
            parcel.writeString(couponCode);
            parcel.writeString(failReason);
            parcel.writeDouble(returnFee);
            parcel.writeLong(createTime);
            parcel.writeLong(updateTime);
            parcel.writeInt(shopId);
            parcel.writeInt(appId);
            parcel.writeString(sourceNameFirst);
            parcel.writeString(sourceNameLast);
            parcel.writeString(sourceCompanyName);
            parcel.writeString(destinationNameFirst);
            parcel.writeString(destinationNameLast);
            parcel.writeString(destinationCompanyName);
            parcel.writeString(swiftCode);
            parcel.writeString(accountNumber);
        }

        /**
         * Refills an existing instance instead of creating one. It repeats the Parcel
         * constructor's reads step for step, so the two must be edited together. It is not part of
         * the Parcelable interface.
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
        }
    }

    /**
     * Outer accessors. businessId, amount, segment and the destination names duplicate fields of
     * the nested order. Nothing here keeps the two copies in step, so these setters change only
     * the summary.
     */
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getDestinationNameFirst() {
        return destinationNameFirst;
    }

    public String getDestinationNameLast() {
        return destinationNameLast;
    }

    public String getDestinationCompanyName() {
        return destinationCompanyName;
    }

    public void setDestinationNameFirst(String destinationNameFirst) {
        this.destinationNameFirst = destinationNameFirst;
    }

    public void setDestinationNameLast(String destinationNameLast) {
        this.destinationNameLast = destinationNameLast;
    }

    public void setDestinationCompanyName(String destinationCompanyName) {
        this.destinationCompanyName = destinationCompanyName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCountryLogoUrl() {
        return countryLogoUrl;
    }

    public void setCountryLogoUrl(String countryLogoUrl) {
        this.countryLogoUrl = countryLogoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null when the nested order was never set or arrived as null in the parcel.
     */
    public GlobalUsdRemittanceOrderVODTO getGlobalUsdRemittanceOrderVO() {
        return globalUsdRemittanceOrderVO;
    }

    public void setGlobalUsdRemittanceOrderVO(GlobalUsdRemittanceOrderVODTO globalUsdRemittanceOrderVO) {
        this.globalUsdRemittanceOrderVO = globalUsdRemittanceOrderVO;
    }

    public String getCertificationLink() {
        return certificationLink;
    }

    public void setCertificationLink(String certificationLink) {
        this.certificationLink = certificationLink;
    }

    /**
     * Writes the summary's sixteen values. The flags argument i is passed on to writeParcelable,
     * so the nested order receives the same flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(businessId);
        parcel.writeDouble(amount);
        parcel.writeString(countryName);
        parcel.writeString(segment);
        parcel.writeString(destinationNameFirst);
        parcel.writeString(destinationNameLast);
        parcel.writeString(destinationCompanyName);
        parcel.writeString(subject);
        parcel.writeString(countryLogoUrl);
        parcel.writeLong(createTime);
        // writeParcelable writes the nested object's class name and then calls its writeToParcel,
        // so the nested order's values sit in the middle of this stream. certificationLink and
        // everything after it line up only if the nested reader consumes exactly what the nested
        // writer produced.
        parcel.writeParcelable(globalUsdRemittanceOrderVO, i);
        parcel.writeString(certificationLink);
        parcel.writeInt(pageType);
        parcel.writeInt(netErrorPageType);
        // writeTypedList writes the element count and then each element, with a marker for null
        // entries. A null list is written as count -1.
        parcel.writeTypedList(sourceParameterShow);
        parcel.writeTypedList(destinationParameterShow);
    }

    /**
     * Performs the same reads as the Parcel constructor, applied to this instance. Every field is
     * overwritten, and the nested order and both lists are replaced by newly built objects.
     */
    public void readFromParcel(Parcel in) {
        businessId = in.readString();
        amount = in.readDouble();
        countryName = in.readString();
        segment = in.readString();
        destinationNameFirst = in.readString();
        destinationNameLast = in.readString();
        destinationCompanyName = in.readString();
        subject = in.readString();
        countryLogoUrl = in.readString();
        createTime = in.readLong();
        globalUsdRemittanceOrderVO = in.readParcelable(GlobalUsdRemittanceOrderVODTO.class.getClassLoader());
        certificationLink = in.readString();
        pageType = in.readInt();
        netErrorPageType = in.readInt();
        sourceParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
        destinationParameterShow = in.createTypedArrayList(ParameterFillInfo.CREATOR);
    }


}
