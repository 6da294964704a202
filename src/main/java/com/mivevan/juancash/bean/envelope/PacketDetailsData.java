/*
 * Serializable holder for one packet's details: amounts and counts, title and image URLs, sender
 * and recipient fields, state codes, time strings, and a list of open records kept in the nested
 * RedBagOpenRecordsBean. Every member is a plain getter or setter with no checks and no derived
 * values, so the fields agree with each other only as far as whoever fills them keeps them
 * consistent. Because the class is Serializable, the whole object, nested list included, can be
 * written with Java serialization as one value.
 */
package com.mivevan.juancash.bean.envelope;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field changes it, and objects serialized before such a change fail to
 * deserialize with InvalidClassException.
 */
public class PacketDetailsData implements Serializable
{

    /**
     * The doubles amount, openAmount, retainAmount and singleAmount default to 0.0, and no
     * relation between them is enforced; nothing here computes retainAmount from amount and the
     * open records.
     */
    private double amount;
    private boolean canShare;
    private String backGroundUrl;
    private String bannerUrl;
    private long createTime;
    /**
     * This is a long, while userId and titleId are ints and RedPacketInfo holds ids as Long, so
     * copying between the classes needs a conversion, and a null Long has no int form.
     */
    private long id;
    /**
     * Read through isInvalid, and false when it was never set.
     */
    private boolean invalid;
    private String note;
    private double openAmount;
    private long outTime;
    private String titleContent;
    private int titleId;
    private String titleUrl;
    private String tokenContent;
    private String title;
    /**
     * total and stock are separate ints, and nothing in this class decrements stock.
     */
    private int total;
    /**
     * An int here, whereas RedPacketInfo stores type as a String.
     */
    private int type;
    private String url;
    private String qrCodeUrl;  //二维码url
    private String posterUrl;   //红包封面url
    private int stock;         //剩余红包个数
    private double retainAmount; //剩余金额
    private double singleAmount; //单个红包金额
    private int userId;
    private String userMobile;
    private String userName;
    private String userPhoto;
    private String targetMobile; //领取红包的user的账号
    private String targetUserName; //领取红包的user的名字
    /**
     * Null until setRedBagOpenRecords is called; the getter returns the stored list itself, so
     * changes made through it show up in this object.
     */
    private List<RedBagOpenRecordsBean> redBagOpenRecords;
    /**
     * redBagState and redBagStateStr are independent fields, and setting one does not update the
     * other.
     */
    private int redBagState;
    private String redBagStateStr;
    /**
     * Held as given, separately from createTime and outTime; no formatting or parsing happens in
     * this class, so the string and long forms can disagree.
     */
    private String createTimeStr;
    private String outTimeStr;

    public String getOutTimeStr() {
        return outTimeStr;
    }

    public void setOutTimeStr(String outTimeStr) {
        this.outTimeStr = outTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public int getRedBagState() {
        return redBagState;
    }

    public String getRedBagStateStr() {
        return redBagStateStr;
    }

    public void setRedBagStateStr(String redBagStateStr) {
        this.redBagStateStr = redBagStateStr;
    }

    public void setRedBagState(int redBagState) {
        this.redBagState = redBagState;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public List<RedBagOpenRecordsBean> getRedBagOpenRecords() {
        return redBagOpenRecords;
    }

    public void setRedBagOpenRecords(List<RedBagOpenRecordsBean> redBagOpenRecords) {
        this.redBagOpenRecords = redBagOpenRecords;
    }

    public String getTargetMobile() {
        return targetMobile;
    }

    public void setTargetMobile(String targetMobile) {
        this.targetMobile = targetMobile;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public double getOpenAmount() {
        return openAmount;
    }

    public void setOpenAmount(double openAmount) {
        this.openAmount = openAmount;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public double getRetainAmount() {
        return retainAmount;
    }

    public void setRetainAmount(double retainAmount) {
        this.retainAmount = retainAmount;
    }

    public double getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(double singleAmount) {
        this.singleAmount = singleAmount;
    }


    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * Returns the stored int, not a value derived from total minus the size of redBagOpenRecords.
     */
    public int getStock() {
        return stock;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getAmount()
    {
        return amount;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public long getOutTime()
    {
        return outTime;
    }

    public void setOutTime(long outTime)
    {
        this.outTime = outTime;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }



    public int getTitleId()
    {
        return titleId;
    }

    public void setTitleId(int titleId)
    {
        this.titleId = titleId;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getType()
    {
        return type;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getUserMobile()
    {
        return userMobile;
    }

    public void setUserMobile(String userMobile)
    {
        this.userMobile = userMobile;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUserPhoto()
    {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto)
    {
        this.userPhoto = userPhoto;
    }

    /**
     * This class is static, so it serializes without an enclosing PacketDetailsData instance. It
     * must stay Serializable because serializing the outer object writes each element of
     * redBagOpenRecords, and a non-serializable element makes writing fail with
     * NotSerializableException.
     */
    public static class RedBagOpenRecordsBean implements Serializable
    {
        private int uid; //领取红包的用户的id
        private String userName;//领取红包的用户的名字
        private String userPhoto;//领取红包的用户的头像
        private long createTime;//领取红包的时间戳
        /**
         * This amount belongs to one record, and no code in this class sums the records' amounts
         * into openAmount or retainAmount.
         */
        private double amount; //领取红包的金额


        public int getUid()
        {
            return uid;
        }

        public void setUid(int uid)
        {
            this.uid = uid;
        }

        public double getAmount()
        {
            return amount;
        }

        public void setAmount(double amount)
        {
            this.amount = amount;
        }

        public long getCreateTime()
        {
            return createTime;
        }

        public void setCreateTime(long createTime)
        {
            this.createTime = createTime;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        public String getUserPhoto()
        {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto)
        {
            this.userPhoto = userPhoto;
        }
    }
}
