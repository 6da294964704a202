/*
 * Holds six nullable strings (card number, phone, ID number, code, token and image URL) and
 * carries them through a Parcel between Android components. Callers fill it through its setters.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, and CREATOR
 * rebuilds instances from that stream.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp.check;

import android.os.Parcel;
import android.os.Parcelable;

public class DragonCheckParams implements Parcelable {
    private String cardNo;

    private String phone;
    private String idNo;
    private String code;
    private String token;
    private String imageUrl;

    public DragonCheckParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: cardNo, phone, idNo, code,
     * token, imageUrl. A field added or moved in one method must match in the other, or every later field is
     * read into the wrong slot.
     */
    protected DragonCheckParams(Parcel in) {
        cardNo = in.readString();

        phone = in.readString();
        idNo = in.readString();
        code = in.readString();
        token = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android finds this field by its name when unparcelling, so it must stay public, static and
     * final and keep the name CREATOR.
     */
    public static final Creator<DragonCheckParams> CREATOR = new Creator<DragonCheckParams>() {
        @Override
        public DragonCheckParams createFromParcel(Parcel in) {
            return new DragonCheckParams(in);
        }

        @Override
        public DragonCheckParams[] newArray(int size) {
            // Gives an array of nulls of the requested size; the framework fills it element by
            // element.
            return new DragonCheckParams[size];
        }
    };

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }



    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getIdNo() {
        return idNo;
    }

    public String getCardNo() {
        return cardNo;
    }


    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * writeString accepts null, so an unset field comes back as null after a round trip. flags is
     * not used because every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(phone);
        dest.writeString(idNo);
        dest.writeString(code);
        dest.writeString(token);
        dest.writeString(imageUrl);
    }
}
