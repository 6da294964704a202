/*
 * Parcelable record of one packet with its title, image URLs, sender and target user, amounts,
 * counts, times and status flags, so it can be passed between Android components. The parcel
 * constructor and writeToParcel walk the same fields in the same order, and CREATOR hands parcel
 * data to that constructor. Boxed Long and Double fields go through writeValue and readValue,
 * which record a type tag and so restore a null as null. Primitive fields go through writeInt,
 * writeLong and writeByte, so they always come back with a value.
 */
package com.mivevan.juancash.bean.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

public class RedPacketInfo implements Parcelable {

    /**
     * Boxed, so it can be null, and a caller unboxing getId into a long gets a
     * NullPointerException in that case.
     */
    private Long id;
    private int titleId;
    private String title;
    private String titleContent;
    private String titleUrl;
    private String bannerUrl;
    private String backGroundUrl;
    private Long userId;
    private String userMobile;
    private String userName;
    private String userPhoto;
    private String type;
    private String note;
    private Long targetUid;
    private String targetUserName;
    private String targetMobile;
    private Double amount;
    private Double retainAmount;
    /**
     * total is a Double here, while stock is an int and PacketDetailsData keeps total as an int.
     */
    private Double total;
    private int stock;
    private Double singleAmount;
    private long createTime;
    private long outTime;
    private int version;
    /**
     * refunded and readed default to false and travel as one byte each, 1 for true and 0 for
     * false.
     */
    private boolean refunded;
    private boolean readed;
    private int redBagOrderId;
    private String redBagUrl;
    private String qrCodeUrl;
    // not written to the parcel
    private JsonElement randomRedBags;

    public JsonElement getRandomRedBags() {
        return randomRedBags;
    }

    public void setRandomRedBags(JsonElement randomRedBags) {
        this.randomRedBags = randomRedBags;
    }

    public RedPacketInfo(){}

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel keeps no field names.
     * Skipping or swapping a read shifts every later field, for example putting titleContent into
     * title, or reading a string's bytes as an int.
     */
    protected RedPacketInfo(Parcel in) {
        // readValue returns null when writeValue stored a null, so the cast yields a null Long
        // rather than 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        titleId = in.readInt();
        title = in.readString();
        titleContent = in.readString();
        titleUrl = in.readString();
        bannerUrl = in.readString();
        backGroundUrl = in.readString();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userMobile = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        type = in.readString();
        note = in.readString();
        targetUid = (Long) in.readValue(Long.class.getClassLoader());
        targetUserName = in.readString();
        targetMobile = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        retainAmount = (Double) in.readValue(Double.class.getClassLoader());
        total = (Double) in.readValue(Double.class.getClassLoader());
        stock = in.readInt();
        singleAmount = (Double) in.readValue(Double.class.getClassLoader());
        createTime = in.readLong();
        outTime = in.readLong();
        version = in.readInt();
        // Any nonzero byte counts as true, and writeToParcel writes only 1 or 0.
        refunded = in.readByte() != 0;
        readed = in.readByte() != 0;
        redBagOrderId = in.readInt();
        redBagUrl = in.readString();
        qrCodeUrl = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild one instance and newArray to allocate arrays
     * when unparceling arrays of this type.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Long getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleContent() {
        return titleContent;
    }


    public String getTitleUrl() {
        return titleUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public Long getTargetUid() {
        return targetUid;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetMobile() {
        return targetMobile;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getRetainAmount() {
        return retainAmount;
    }

    public Double getTotal() {
        return total;
    }

    public int getStock() {
        return stock;
    }

    public Double getSingleAmount() {
        return singleAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public boolean isReaded() {
        return readed;
    }

    public int getRedBagOrderId() {
        return redBagOrderId;
    }

    public String getRedBagUrl() {
        return redBagUrl;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTargetUid(Long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setTargetMobile(String targetMobile) {
        this.targetMobile = targetMobile;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setRetainAmount(Double retainAmount) {
        this.retainAmount = retainAmount;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSingleAmount(Double singleAmount) {
        this.singleAmount = singleAmount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setRedBagOrderId(int redBagOrderId) {
        this.redBagOrderId = redBagOrderId;
    }

    public void setRedBagUrl(String redBagUrl) {
        this.redBagUrl = redBagUrl;
    }



    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag ahead of the value, which is what lets a null id be written
        // and told apart on read.
        dest.writeValue(id);
        dest.writeInt(titleId);
        dest.writeString(title);
        dest.writeString(titleContent);
        dest.writeString(titleUrl);
        dest.writeString(bannerUrl);
        dest.writeString(backGroundUrl);
        dest.writeValue(userId);
        dest.writeString(userMobile);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(type);
        dest.writeString(note);
        dest.writeValue(targetUid);
        dest.writeString(targetUserName);
        dest.writeString(targetMobile);
        dest.writeValue(amount);
        dest.writeValue(retainAmount);
        dest.writeValue(total);
        // stock is a primitive int written with writeInt, so it always comes back as a number, 0
        // when unset.
        dest.writeInt(stock);
        dest.writeValue(singleAmount);
        // createTime and outTime are primitive longs, so an unset time arrives as 0 rather than
        // null.
        dest.writeLong(createTime);
        dest.writeLong(outTime);
        dest.writeInt(version);
        // Booleans go in as one byte because the constructor reads them with readByte; changing
        // one side alone breaks every field read after it.
        dest.writeByte((byte) (refunded ? 1 : 0));
        dest.writeByte((byte) (readed ? 1 : 0));
        dest.writeInt(redBagOrderId);
        dest.writeString(redBagUrl);
        // This is the last field written. A new field added to the class must be written here and
        // read at the matching position in the parcel constructor, or it is lost across a parcel
        // round trip.
        dest.writeString(qrCodeUrl);
    }
}
