/*
 * Parcelable holder of basic certificate data: real name, ID number, photo path, a status code and
 * a private verified flag. The fields go into and out of a Parcel in one fixed order, with the
 * boolean as a single byte (1 for true, 0 for false). The Parcel constructor must read in exactly
 * the order writeToParcel writes.
 */
package com.mivevan.juancash.ui.module.certifacate.basic;

import android.os.Parcel;
import android.os.Parcelable;

public class CerDataBasic implements Parcelable {

    /**
     * The public strings start empty rather than null and status starts at 0. Callers may still
     * assign null, which writeString and readString carry through.
     */
    public String realName = "";
    public String idNumber = "";
    public String photoPath = "";
    public int status = 0;
    private boolean verified;

    public CerDataBasic() {
    }

    protected CerDataBasic(Parcel in) {
        realName = in.readString();
        idNumber = in.readString();
        photoPath = in.readString();
        status = in.readInt();
        verified = in.readByte() != 0;
    }

    public static final Creator<CerDataBasic> CREATOR = new Creator<CerDataBasic>() {
        @Override
        public CerDataBasic createFromParcel(Parcel in) {
            return new CerDataBasic(in);
        }

        @Override
        public CerDataBasic[] newArray(int size) {
            return new CerDataBasic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(idNumber);
        dest.writeString(photoPath);
        dest.writeInt(status);
        dest.writeByte((byte) (verified ? 1 : 0));
    }
}
