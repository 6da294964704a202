package com.mivevan.juancash.bean.trade.transfer;

/**
 * Stores each value as given with no checks, so null or empty strings pass through unchanged.
 */
public class TransactionUserBean {
    private String photoUrl;

    private String mobile;//联系人电话
    private String receiptCodeUrl;//个人收款二维码地址
    private String userName;//联系人名字

    public String getMobile() {
        return mobile;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReceiptCodeUrl() {
        return receiptCodeUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setReceiptCodeUrl(String receiptCodeUrl) {
        this.receiptCodeUrl = receiptCodeUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
