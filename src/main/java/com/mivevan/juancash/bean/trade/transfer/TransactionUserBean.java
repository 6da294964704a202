/*
 * Describes a transfer counterpart: name, phone number, photo and receipt-code URLs, plus the
 * product id and account number kept for paying again. It moves between Android components as a
 * Parcelable. It writes six Strings in a fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.mivevan.juancash.bean.trade.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionUserBean implements Parcelable {
    private String photoUrl;

    // The account TransferEWalletAndBankFixedActivity pays out to again.
    private String productId = "";
    /**
     * productId and accountNumber start as empty strings, so a bean built with the no-arg
     * constructor returns non-null values for them; a null that was parcelled, though, is read
     * back as null.
     */
    private String accountNumber = "";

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public TransactionUserBean() {
    }

    /**
     * Reads in write order, which differs from declaration order: the four contact fields come
     * first, then productId and accountNumber. Reordering either side without the other would
     * shift every value.
     */
    protected TransactionUserBean(Parcel in) {
        photoUrl = in.readString();
        mobile = in.readString();
        receiptCodeUrl = in.readString();
        userName = in.readString();
        productId = in.readString();
        accountNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoUrl);
        dest.writeString(mobile);
        dest.writeString(receiptCodeUrl);
        dest.writeString(userName);
        dest.writeString(productId);
        dest.writeString(accountNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionUserBean> CREATOR = new Creator<TransactionUserBean>() {
        @Override
        public TransactionUserBean createFromParcel(Parcel in) {
            return new TransactionUserBean(in);
        }

        @Override
        public TransactionUserBean[] newArray(int size) {
            return new TransactionUserBean[size];
        }
    };
}
