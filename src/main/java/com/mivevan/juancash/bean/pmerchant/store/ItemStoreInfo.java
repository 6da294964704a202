/*
 * Describes one store as a Parcelable bundle: contact and address strings, a QR code URL, a nested
 * TodayData summary, rate and money amounts, ids, timestamps held as longs, state and type codes,
 * a photo, a list of StoreVerifyBean entries and three lists of image strings. writeToParcel emits
 * every field in one fixed order. The Parcel constructor and readFromParcel consume them in that
 * same order, so the three sequences form one layout that must change together. Outside parceling,
 * the class is plain mutable state with unchecked setters.
 */
package com.mivevan.juancash.bean.pmerchant.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean;

import java.util.List;

public class ItemStoreInfo implements Parcelable {
    private String email;
    /**
     * Timestamps such as handleTime, applyTime and createTime are plain longs; nothing here fixes
     * their unit or zone, and an unset one reads 0.
     */
    private long handleTime;
    private String contactNumber;
    private String refuseMark;
    private String storeAddress;
    private String qrcodeUrl;
    /**
     * Nested Parcelable written with writeParcelable, so it may be null: the class name is written
     * first, and a null object comes back as null.
     */
    private TodayData todayData;
    /**
     * Money amounts and the rate are doubles, so arithmetic on them can carry binary rounding
     * error; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double rate;
    private long id;
    private int state;
    private String storeName;
    private double totalAmount;
    private double settlementMoney;
    private long uid;
    private long applyTime;
    private long createTime;
    private int shopType;
    private String shopPhoto;
    /**
     * The list fields can be null; writeTypedList and writeStringList record a null list, so the
     * reading side recreates null rather than an empty list.
     */
    private List<StoreVerifyBean> applyDataVOS;
    private List<String> logoApplyImageList;
    private List<String> facadeApplyImageList;
    private List<String> environmentApplyImageList;

    public ItemStoreInfo() {
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; a
     * Parcel carries no field names, so a mismatch misreads every later value or fails.
     */
    protected ItemStoreInfo(Parcel in) {
        email = in.readString();
        handleTime = in.readLong();
        contactNumber = in.readString();
        refuseMark = in.readString();
        storeAddress = in.readString();
        qrcodeUrl = in.readString();
        // Passes TodayData's class loader so the nested object's class can be resolved when the
        // parcel is unmarshalled.
        todayData = in.readParcelable(TodayData.class.getClassLoader());
        rate = in.readDouble();
        id = in.readLong();
        state = in.readInt();
        storeName = in.readString();
        totalAmount = in.readDouble();
        settlementMoney = in.readDouble();
        uid = in.readLong();
        applyTime = in.readLong();
        createTime = in.readLong();
        shopType = in.readInt();
        shopPhoto = in.readString();
        // Builds each StoreVerifyBean through its CREATOR, which must read the same layout
        // StoreVerifyBean writes.
        applyDataVOS = in.createTypedArrayList(StoreVerifyBean.CREATOR);
        logoApplyImageList = in.createStringArrayList();
        facadeApplyImageList = in.createStringArrayList();
        environmentApplyImageList = in.createStringArrayList();

    }

    public List<StoreVerifyBean> getApplyDataVOS() {
        return applyDataVOS;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getEnvironmentApplyImageList() {
        return environmentApplyImageList;
    }

    public List<String> getFacadeApplyImageList() {
        return facadeApplyImageList;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public long getId() {
        return id;
    }

    public List<String> getLogoApplyImageList() {
        return logoApplyImageList;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public double getRate() {
        return rate;
    }

    public String getRefuseMark() {
        return refuseMark;
    }

    public double getSettlementMoney() {
        return settlementMoney;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public int getShopType() {
        return shopType;
    }

    public int getState() {
        return state;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public TodayData getTodayData() {
        return todayData;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Repeats the constructor's read sequence to refill this existing object; any change to the
     * field layout has to be made here, in the constructor and in writeToParcel alike.
     */
    public void readFromParcel(Parcel source) {
        email = source.readString();
        handleTime = source.readLong();
        contactNumber = source.readString();
        refuseMark = source.readString();
        storeAddress = source.readString();
        qrcodeUrl = source.readString();
        todayData = source.readParcelable(TodayData.class.getClassLoader());
        rate = source.readDouble();
        id = source.readLong();
        state = source.readInt();
        storeName = source.readString();
        totalAmount = source.readDouble();
        settlementMoney = source.readDouble();
        uid = source.readLong();
        applyTime = source.readLong();
        createTime = source.readLong();
        shopType = source.readInt();
        shopPhoto = source.readString();
        applyDataVOS = source.createTypedArrayList(StoreVerifyBean.CREATOR);
        logoApplyImageList = source.createStringArrayList();
        facadeApplyImageList = source.createStringArrayList();
        environmentApplyImageList = source.createStringArrayList();

    }

    public void setApplyDataVOS(List<StoreVerifyBean> applyDataVOS) {
        this.applyDataVOS = applyDataVOS;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnvironmentApplyImageList(List<String> environmentApplyImageList) {
        this.environmentApplyImageList = environmentApplyImageList;
    }

    public void setFacadeApplyImageList(List<String> facadeApplyImageList) {
        this.facadeApplyImageList = facadeApplyImageList;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogoApplyImageList(List<String> logoApplyImageList) {
        this.logoApplyImageList = logoApplyImageList;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRefuseMark(String refuseMark) {
        this.refuseMark = refuseMark;
    }

    public void setSettlementMoney(double settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTodayData(TodayData todayData) {
        this.todayData = todayData;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to create instances
     * and typed arrays.
     */
    public static final Creator<ItemStoreInfo> CREATOR = new Creator<ItemStoreInfo>() {
        @Override
        public ItemStoreInfo createFromParcel(Parcel in) {
            return new ItemStoreInfo(in);
        }

        @Override
        public ItemStoreInfo[] newArray(int size) {
            return new ItemStoreInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout read back by the constructor and readFromParcel; each write here is
     * matched by a read of the same type at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeLong(handleTime);
        dest.writeString(contactNumber);
        dest.writeString(refuseMark);
        dest.writeString(storeAddress);
        dest.writeString(qrcodeUrl);
        // Passes flags on so the nested TodayData is written with the same write context.
        dest.writeParcelable(todayData, flags);
        dest.writeDouble(rate);
        dest.writeLong(id);
        dest.writeInt(state);
        dest.writeString(storeName);
        dest.writeDouble(totalAmount);
        dest.writeDouble(settlementMoney);
        dest.writeLong(uid);
        dest.writeLong(applyTime);
        dest.writeLong(createTime);
        dest.writeInt(shopType);
        dest.writeString(shopPhoto);
        // Writes the list length followed by each element's own fields without class names, which
        // is why the reader must supply StoreVerifyBean.CREATOR.
        dest.writeTypedList(applyDataVOS);
        dest.writeStringList(logoApplyImageList);
        dest.writeStringList(facadeApplyImageList);
        dest.writeStringList(environmentApplyImageList);
    }
}
