/*
 * Extends RemittanceConfigVO with an integer selectState that travels through a Parcel after the
 * superclass's own fields.
 */
package com.mivevan.juancash.bean.emqb2b;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeConfigVo extends RemittanceConfigVO {
    private int selectState;

    public TypeConfigVo() {}

    protected TypeConfigVo(Parcel in) {
        super(in);
        // Read last because writeToParcel appends selectState after super.writeToParcel; reading
        // it at any other position would misalign the stream.
        selectState = in.readInt();
    }

    /**
     * Rebuilds a TypeConfigVo, selectState included, from a parcel written by writeToParcel below.
     */
    public static final Parcelable.Creator<TypeConfigVo> CREATOR = new Parcelable.Creator<TypeConfigVo>() {
        @Override
        public TypeConfigVo createFromParcel(Parcel in) {
            return new TypeConfigVo(in);
        }

        @Override
        public TypeConfigVo[] newArray(int size) {
            return new TypeConfigVo[size];
        }
    };

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectState);
    }
}
