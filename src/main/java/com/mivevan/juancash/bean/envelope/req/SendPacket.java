/*
 * Holds the values of one sent-record item as a mutable bean. Every accessor is a plain read or
 * write of one field with no checks, and all fields start at Java defaults (0 or null) until set.
 */
package com.mivevan.juancash.bean.envelope.req;

/**
 *  卷包转账记录 bean
 */

public class SendPacket {

    /**
     * amount, retainAmount and singleAmount are separate doubles. No code here computes one from
     * the others, so any relation between them holds only if whoever fills the bean keeps it.
     */
    private double amount;
    private String bannerUrl;
    /**
     * createTime, createTimeStr and outTimeStr are set independently, and none is derived from
     * another here.
     */
    private long createTime;
    private String createTimeStr;
    /**
     * id is a long, while userId below is an int limited to 2,147,483,647.
     */
    private long id;
    /**
     * invalid is a String, not a boolean, so it holds whatever text is set, including null.
     */
    private String invalid;
    private String outTimeStr;
    /**
     * Setting redBagState leaves redBagStateStr as it was; each of the two changes only through
     * its own setter.
     */
    private int redBagState;
    private String redBagStateStr;
    private double retainAmount;
    private double singleAmount;
    /**
     * stock and total are independent ints, and nothing here checks that stock stays between 0 and
     * total.
     */
    private int stock;
    /**
     * targetMobile and targetUserName are stored as given, with no format check on the mobile
     * string.
     */
    private String targetMobile;
    private String targetUserName;
    private String title;
    private String titleContent;
    /**
     * The four title fields are kept separately, so setting titleId does not change title,
     * titleContent or titleUrl.
     */
    private int titleId;
    private String titleUrl;
    private int total;
    private int type;
    /**
     * This is an int, so values above 2,147,483,647 cannot be stored, and setUserId takes an int
     * as well.
     */
    private int userId;
    private String userName;
    private String userPhoto;

    public double getAmount() {
        return amount;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public long getId() {
        return id;
    }

    public String getInvalid() {
        return invalid;
    }

    public String getOutTimeStr() {
        return outTimeStr;
    }

    public int getRedBagState() {
        return redBagState;
    }

    public String getRedBagStateStr() {
        return redBagStateStr;
    }

    public double getRetainAmount() {
        return retainAmount;
    }

    public double getSingleAmount() {
        return singleAmount;
    }

    public int getStock() {
        return stock;
    }

    public String getTargetMobile() {
        return targetMobile;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * Takes a long, matching the field, with no range check.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setOutTimeStr(String outTimeStr) {
        this.outTimeStr = outTimeStr;
    }

    public void setRedBagState(int redBagState) {
        this.redBagState = redBagState;
    }

    public void setRedBagStateStr(String redBagStateStr) {
        this.redBagStateStr = redBagStateStr;
    }

    public void setRetainAmount(double retainAmount) {
        this.retainAmount = retainAmount;
    }

    public void setSingleAmount(double singleAmount) {
        this.singleAmount = singleAmount;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTargetMobile(String targetMobile) {
        this.targetMobile = targetMobile;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
