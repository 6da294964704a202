/*
 * Holds the values of one record item as a mutable bean. Each getter returns its field and each
 * setter stores its argument with no check, so null strings and any int or double are accepted.
 */
package com.mivevan.juancash.bean.envelope.req;

/**
 * 红包记录详情Item项
 */

public class ReceivePacket {

    /**
     * Kept as a double, so a decimal amount like 0.1 is held as the nearest binary fraction; round
     * it before showing it or comparing totals.
     */
    private double amount;
    private String bannerUrl;
    /**
     * createTime and createTimeStr are set separately, and nothing here derives one from the
     * other, so they agree only if the caller sets both.
     */
    private long createTime;
    private String createTimeStr;
    private String note;
    private long redBagId;
    /**
     * redBagState and redBagStateStr are independent in the same way: setting the int does not
     * update the string.
     */
    private int redBagState;
    private String redBagStateStr;
    /**
     * sender is an int, which holds values up to 2,147,483,647, unlike the long redBagId.
     */
    private int sender;
    private String senderMobile;
    private String senderName;
    private String senderPhoto;
    private String title;
    /**
     * title, titleContent, titleId and titleUrl are four separate fields, and the bean does not
     * tie the id to the text or the link.
     */
    private String titleContent;
    private int titleId;
    private String titleUrl;
    /**
     * Stored as given; OpenReq has a field of the same name, but nothing here links the two.
     */
    private String tokenContent;
    private int type;


    /**
     * Returns the stored double without rounding.
     */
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

    public String getNote() {
        return note;
    }

    public long getRedBagId() {
        return redBagId;
    }

    public int getRedBagState() {
        return redBagState;
    }

    public String getRedBagStateStr() {
        return redBagStateStr;
    }

    public int getSender() {
        return sender;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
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

    public String getTokenContent() {
        return tokenContent;
    }

    public int getType() {
        return type;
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

    public void setNote(String note) {
        this.note = note;
    }

    public void setRedBagId(long redBagId) {
        this.redBagId = redBagId;
    }

    public void setRedBagState(int redBagState) {
        this.redBagState = redBagState;
    }

    public void setRedBagStateStr(String redBagStateStr) {
        this.redBagStateStr = redBagStateStr;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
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

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
