/*
 * Holds request values in a plain bean in which each setter stores its argument unchanged and each
 * getter returns it, with no checks. uid and shopId are long, so an unset instance reports 0,
 * while the three strings start as null.
 */
package com.mivevan.juancash.bean.pmerchant.apply;

public class StoreApplyReq {

    private long uid;
    /**
     * Stored as a String, so characters such as a leading zero or a plus sign in the number are
     * kept.
     */
    private String contactNumber;
    private String storeAddress;
    private long shopId;
    private String storeName;

    public String getContactNumber() {
        return contactNumber;
    }

    public long getShopId() {
        return shopId;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getUid() {
        return uid;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
