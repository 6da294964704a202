/*
 * Order record that crosses Android component boundaries as a Parcelable and also supports Java
 * serialization. The parcel constructor and writeToParcel walk the fields in one fixed order.
 * Scalars and strings come first, then the two string maps as a count followed by key and value
 * pairs, then the nested ClientShowVOBean list. Several pay fields come as an int code plus En,
 * Show and ZhCN string variants, all stored as given with no lookups between them.
 */
package com.mivevan.juancash.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNewBean implements Serializable, Parcelable {

    /**
     * Timestamps here and in paymentTime and processingTime are raw longs; the class neither
     * converts nor compares them.
     */
    private long creationTime;
    private String description;
    private int id;
    /**
     * Amounts here, in realMoney and in userNewMoney are doubles sent with writeDouble and
     * readDouble, so a parcel round trip returns the same bits.
     */
    private double money;
    /**
     * Unlike id, which is an int, the order id is a long and is parceled with writeLong;
     * PayForOrderReqBody holds its orderId as a String.
     */
    private long orderId;
    private String payDisplayStatusShow;
    private String payIcon;
    private int payMethod;
    private String payMethodEn;
    private String payMethodShow;
    private String payMethodZhCN;
    private String paySource;
    private String paySourceEn;
    private String paySourceShow;
    private String paySourceZhCN;
    /**
     * Status code as an int; its text forms payStatusEn, payStatusShow and payStatusZhCN are set
     * separately and nothing keeps them in step.
     */
    private int payStatus;
    private String payStatusEn;
    private String payStatusShow;
    private String payStatusZhCN;
    private int payType;
    private String payTypeEn;
    private String payTypeShow;
    private String payTypeZhCN;
    private long paymentTime;
    private long processingTime;
    /**
     * This and supplement are String-to-String maps; for Java serialization the map objects stored
     * through the setters must themselves be serializable.
     */
    private Map<String, String> promotionSupplement;
    private double realMoney;
    private Map<String, String> supplement;
    private int tccId;
    private String timeStr;
    private int uid;
    private double userNewMoney;
    /**
     * List of key and value pairs; null after the no-arg constructor, but never null after the
     * parcel constructor, which always creates a list.
     */
    private List<ClientShowVOBean> clientShowVO;

    public OrderNewBean() {
    }

    /**
     * Every read must match the type and position of the matching write in writeToParcel; a Parcel
     * has no field names, so one mismatch shifts all later values.
     */
    protected OrderNewBean(Parcel in) {
        creationTime = in.readLong();
        description = in.readString();
        id = in.readInt();
        money = in.readDouble();
        orderId = in.readLong();
        payDisplayStatusShow = in.readString();
        payIcon = in.readString();
        payMethod = in.readInt();
        payMethodEn = in.readString();
        payMethodShow = in.readString();
        payMethodZhCN = in.readString();
        paySource = in.readString();
        paySourceEn = in.readString();
        paySourceShow = in.readString();
        paySourceZhCN = in.readString();
        payStatus = in.readInt();
        payStatusEn = in.readString();
        payStatusShow = in.readString();
        payStatusZhCN = in.readString();
        payType = in.readInt();
        payTypeEn = in.readString();
        payTypeShow = in.readString();
        payTypeZhCN = in.readString();
        paymentTime = in.readLong();
        processingTime = in.readLong();
        // Reads the count written by writeToParcel and then that many key and value strings. A
        // count of 0 yields an empty HashMap, so a map that was null before parceling comes back
        // empty, not null. For {"a"="1","b"="2"} the parcel holds 2, "a", "1", "b", "2", in the
        // sending map's iteration order.
        int promotionSupplementLength = in.readInt();
        promotionSupplement = new HashMap<>(promotionSupplementLength);
        for (int i = 0; i < promotionSupplementLength; i++) {
            String key = in.readString();
            String value = in.readString();
            promotionSupplement.put(key, value);

        }
        realMoney = in.readDouble();
        // Same count-then-pairs layout as promotionSupplement, read after realMoney because that
        // is where writeToParcel puts it.
        int supplementLength = in.readInt();
        supplement = new HashMap<>(supplementLength);
        for (int i = 0; i < supplementLength; i++) {
            String key = in.readString();
            String value = in.readString();
            supplement.put(key, value);

        }
        tccId = in.readInt();
        timeStr = in.readString();
        uid = in.readInt();
        userNewMoney = in.readDouble();
        // readList appends into the list passed in, so a fresh list is created first; the
        // ClientShowVOBean class loader lets readList find that class's CREATOR for each element.
        clientShowVO = new ArrayList<>();
        in.readList(clientShowVO, OrderNewBean.ClientShowVOBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild an OrderNewBean from a parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<OrderNewBean> CREATOR = new Creator<OrderNewBean>() {
        @Override
        public OrderNewBean createFromParcel(Parcel in) {
            return new OrderNewBean(in);
        }

        @Override
        public OrderNewBean[] newArray(int size) {
            return new OrderNewBean[size];
        }
    };

    /**
     * Returns the stored list itself, so a caller's changes appear in this bean and in the next
     * parcel written.
     */
    public List<ClientShowVOBean> getClientShowVO() {
        return clientShowVO;
    }

    /**
     * Keeps the given reference without copying.
     */
    public void setClientShowVO(List<ClientShowVOBean> clientShowVO) {
        this.clientShowVO = clientShowVO;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getPayDisplayStatusShow() {
        return payDisplayStatusShow;
    }

    public void setPayDisplayStatusShow(String payDisplayStatusShow) {
        this.payDisplayStatusShow = payDisplayStatusShow;
    }

    public String getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(String payIcon) {
        this.payIcon = payIcon;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayMethodEn() {
        return payMethodEn;
    }

    public void setPayMethodEn(String payMethodEn) {
        this.payMethodEn = payMethodEn;
    }

    public String getPayMethodShow() {
        return payMethodShow;
    }

    public void setPayMethodShow(String payMethodShow) {
        this.payMethodShow = payMethodShow;
    }

    public String getPayMethodZhCN() {
        return payMethodZhCN;
    }

    public void setPayMethodZhCN(String payMethodZhCN) {
        this.payMethodZhCN = payMethodZhCN;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public String getPaySourceEn() {
        return paySourceEn;
    }

    public void setPaySourceEn(String paySourceEn) {
        this.paySourceEn = paySourceEn;
    }

    public String getPaySourceShow() {
        return paySourceShow;
    }

    public void setPaySourceShow(String paySourceShow) {
        this.paySourceShow = paySourceShow;
    }

    public String getPaySourceZhCN() {
        return paySourceZhCN;
    }

    public void setPaySourceZhCN(String paySourceZhCN) {
        this.paySourceZhCN = paySourceZhCN;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusEn() {
        return payStatusEn;
    }

    public void setPayStatusEn(String payStatusEn) {
        this.payStatusEn = payStatusEn;
    }

    public String getPayStatusShow() {
        return payStatusShow;
    }

    public void setPayStatusShow(String payStatusShow) {
        this.payStatusShow = payStatusShow;
    }

    public String getPayStatusZhCN() {
        return payStatusZhCN;
    }

    public void setPayStatusZhCN(String payStatusZhCN) {
        this.payStatusZhCN = payStatusZhCN;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeEn() {
        return payTypeEn;
    }

    public void setPayTypeEn(String payTypeEn) {
        this.payTypeEn = payTypeEn;
    }

    public String getPayTypeShow() {
        return payTypeShow;
    }

    public void setPayTypeShow(String payTypeShow) {
        this.payTypeShow = payTypeShow;
    }

    public String getPayTypeZhCN() {
        return payTypeZhCN;
    }

    public void setPayTypeZhCN(String payTypeZhCN) {
        this.payTypeZhCN = payTypeZhCN;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public long getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(long processingTime) {
        this.processingTime = processingTime;
    }

    /**
     * Returns the live map, not a copy; edits through it change what writeToParcel sends.
     */
    public Map<String, String> getPromotionSupplement() {
        return promotionSupplement;
    }

    public void setPromotionSupplement(Map<String, String> promotionSupplement) {
        this.promotionSupplement = promotionSupplement;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * Same as promotionSupplement: the live map, or null if never set on an object built with the
     * no-arg constructor.
     */
    public Map<String, String> getSupplement() {
        return supplement;
    }

    public void setSupplement(Map<String, String> supplement) {
        this.supplement = supplement;
    }

    public int getTccId() {
        return tccId;
    }

    public void setTccId(int tccId) {
        this.tccId = tccId;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getUserNewMoney() {
        return userNewMoney;
    }

    public void setUserNewMoney(double userNewMoney) {
        this.userNewMoney = userNewMoney;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the parcel constructor reads them; any change here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(creationTime);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeDouble(money);
        dest.writeLong(orderId);
        dest.writeString(payDisplayStatusShow);
        dest.writeString(payIcon);
        dest.writeInt(payMethod);
        dest.writeString(payMethodEn);
        dest.writeString(payMethodShow);
        dest.writeString(payMethodZhCN);
        dest.writeString(paySource);
        dest.writeString(paySourceEn);
        dest.writeString(paySourceShow);
        dest.writeString(paySourceZhCN);
        dest.writeInt(payStatus);
        dest.writeString(payStatusEn);
        dest.writeString(payStatusShow);
        dest.writeString(payStatusZhCN);
        dest.writeInt(payType);
        dest.writeString(payTypeEn);
        dest.writeString(payTypeShow);
        dest.writeString(payTypeZhCN);
        dest.writeLong(paymentTime);
        dest.writeLong(processingTime);

        // A null promotionSupplement is written as an empty map. The no-arg constructor leaves it
        // null.
        dest.writeInt(promotionSupplement == null ? 0 : promotionSupplement.size());
        // Entries are written only when the map exists, so the count above always matches the
        // number of pairs that follow.
        if (promotionSupplement != null) {
            for (Map.Entry<String, String> entry : promotionSupplement.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeDouble(realMoney);
        // A null supplement is likewise written as an empty map.
        dest.writeInt(supplement == null ? 0 : supplement.size());
        if (supplement != null) {
            for (Map.Entry<String, String> entry : supplement.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeInt(tccId);
        dest.writeString(timeStr);
        dest.writeInt(uid);
        dest.writeDouble(userNewMoney);
        // writeList sends the size and then each element through writeValue, which for a
        // Parcelable records its class name before its own writeToParcel output.
        dest.writeList(clientShowVO);
    }

    /**
     * Key and value display pair, parceled as two strings, showKey then value, by both the
     * constructor and writeToParcel.
     */
    public static class ClientShowVOBean implements Serializable, Parcelable {

        private String showKey;
        private String value;

        public ClientShowVOBean() {
        }

        /**
         * Reads showKey before value, matching writeToParcel below.
         */
        protected ClientShowVOBean(Parcel in) {
            showKey = in.readString();
            value = in.readString();
        }

        /**
         * Rebuilds a pair from a parcel; readList reaches it through the ClientShowVOBean class
         * loader.
         */
        public static final Creator<ClientShowVOBean> CREATOR = new Creator<ClientShowVOBean>() {
            @Override
            public ClientShowVOBean createFromParcel(Parcel in) {
                return new ClientShowVOBean(in);
            }

            @Override
            public ClientShowVOBean[] newArray(int size) {
                return new ClientShowVOBean[size];
            }
        };

        public String getShowKey() {
            return showKey;
        }

        public void setShowKey(String showKey) {
            this.showKey = showKey;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(showKey);
            dest.writeString(value);
        }
    }

}
