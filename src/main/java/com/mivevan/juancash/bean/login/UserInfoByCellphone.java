/*
 * Bundles an account's type, status, user and shop ids, shop name and type, a refuse mark and two
 * lists of ShopApplyVo entries. It supports Java serialization and Parcelable. writeToParcel fixes
 * the order as four ints, the two lists, shopName, certifiedShopId and refuseMark, and the Parcel
 * constructor and readFromParcel repeat that order. Each list element is parceled through
 * ShopApplyVo's own writeToParcel and CREATOR, which in turn parcel its ImageUrlBean list, so the
 * whole tree travels in one parcel.
 */
package com.mivevan.juancash.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserInfoByCellphone implements Serializable, Parcelable {
    /**
     * Field declarations are spread through the class between accessors; status, userId and
     * userVerifityApplyVOList are declared further down.
     */
    private int accountType;
    private int certifiedShopId;
    private String refuseMark;
    /**
     * Both lists hold ShopApplyVo and are stored and returned as the caller's reference, without
     * copying.
     */
    private List<ShopApplyVo> shopApplyDataList;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private String shopName;

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    private int shopType;

    /**
     * Leaves int fields at 0 and reference fields null.
     */
    public UserInfoByCellphone() {
    }

    public int getAccountType() {
        return accountType;
    }

    public int getCertifiedShopId() {
        return certifiedShopId;
    }

    public String getRefuseMark() {
        return refuseMark;
    }

    public List<ShopApplyVo> getShopApplyDataList() {
        return shopApplyDataList;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public List<ShopApplyVo> getUserVerifityApplyVOList() {
        return userVerifityApplyVOList;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCertifiedShopId(int certifiedShopId) {
        this.certifiedShopId = certifiedShopId;
    }

    public void setRefuseMark(String refuseMark) {
        this.refuseMark = refuseMark;
    }

    public void setShopApplyDataList(List<ShopApplyVo> shopApplyDataList) {
        this.shopApplyDataList = shopApplyDataList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserVerifityApplyVOList(List<ShopApplyVo> userVerifityApplyVOList) {
        this.userVerifityApplyVOList = userVerifityApplyVOList;
    }

    private int status;
    private int userId;
    private List<ShopApplyVo> userVerifityApplyVOList;

    /**
     * The sequence mixes ints, lists and strings; reading any item with the wrong type or out of
     * turn shifts every later read, so it must match writeToParcel step for step.
     */
    protected UserInfoByCellphone(Parcel in) {
        accountType = in.readInt();
        shopType = in.readInt();
        status = in.readInt();
        userId = in.readInt();
        // Returns null when a null list was written, so both lists can be null after unparceling.
        userVerifityApplyVOList = in.createTypedArrayList(ShopApplyVo.CREATOR);
        shopApplyDataList = in.createTypedArrayList(ShopApplyVo.CREATOR);
        shopName = in.readString();
        certifiedShopId = in.readInt();
        refuseMark = in.readString();
    }

    public static final Creator<UserInfoByCellphone> CREATOR = new Creator<UserInfoByCellphone>() {
        @Override
        public UserInfoByCellphone createFromParcel(Parcel in) {
            return new UserInfoByCellphone(in);
        }

        @Override
        public UserInfoByCellphone[] newArray(int size) {
            return new UserInfoByCellphone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Applies the same reads as the constructor to an existing instance.
     */
    public void readFromParcel(Parcel dest) {
        this.accountType = dest.readInt();
        this.shopType = dest.readInt();
        this.status = dest.readInt();
        this.userId = dest.readInt();
        this.userVerifityApplyVOList = dest.createTypedArrayList(ShopApplyVo.CREATOR);
        this.shopApplyDataList = dest.createTypedArrayList(ShopApplyVo.CREATOR);
        this.shopName = dest.readString();
        this.certifiedShopId = dest.readInt();
        this.refuseMark = dest.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.accountType);
        dest.writeInt(this.shopType);
        dest.writeInt(this.status);
        dest.writeInt(this.userId);
        // Lists go in the order the constructor reads them: userVerifityApplyVOList before
        // shopApplyDataList.
        dest.writeTypedList(this.userVerifityApplyVOList);
        dest.writeTypedList(this.shopApplyDataList);
        dest.writeString(this.shopName);
        dest.writeInt(this.certifiedShopId);
        dest.writeString(this.refuseMark);
    }
}
