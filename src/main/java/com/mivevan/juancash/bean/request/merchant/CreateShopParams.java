/*
 * Groups the fields that describe a shop: contact details, address, name, type, an id, an invite
 * id and three lists of image strings. It holds data only. Each setter stores the given value as
 * is and each getter returns it, so nothing here validates or combines fields.
 */
package com.mivevan.juancash.bean.request.merchant;

import java.util.List;

public class CreateShopParams {

    private String contactNumber;
    private String email;
    private String inviteId;
    /**
     * Like the other two image lists, this one is stored by reference, so the getter hands back
     * the caller's own list and later changes to it show through here.
     */
    private List<String> logoApplyImageList;
    /**
     * This field is boxed, so it is null until setShopId is called; shopType below is a primitive
     * and reads 0 instead.
     */
    private Long shopId;
    private int shopType;
    private String storeAddress;
    private String storeName;
    private List<String> environmentApplyImageList;
    private List<String> facadeApplyImageList;

    public String getContactNumber() {
        return contactNumber;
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

    public String getInviteId() {
        return inviteId;
    }

    public List<String> getLogoApplyImageList() {
        return logoApplyImageList;
    }

    public Long getShopId() {
        return shopId;
    }

    public int getShopType() {
        return shopType;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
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

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setLogoApplyImageList(List<String> logoApplyImageList) {
        this.logoApplyImageList = logoApplyImageList;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
