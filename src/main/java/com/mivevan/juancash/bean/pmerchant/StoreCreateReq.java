/*
 * Collects request values in a plain bean whose setters store their arguments unchanged. Nothing
 * is checked, so an unset uid or shopType reads as 0 and an unset string reads as null.
 */
package com.mivevan.juancash.bean.pmerchant;

public class StoreCreateReq {

    private long uid;

    private String storeName;
    private String fullName;
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others.
     */
    private int shopType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getShopType() {
        return shopType;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }
}
