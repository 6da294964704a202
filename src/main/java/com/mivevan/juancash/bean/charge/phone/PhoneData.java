/*
 * Carries one set of phone charge offers, a phoneCharge list and a combo list of PhoneChargeBean,
 * as a Parcelable. Both lists are rebuilt through PhoneChargeBean.CREATOR, so a change to that
 * class's parcel layout affects this one too.
 */
package com.mivevan.juancash.bean.charge.phone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneData implements Parcelable {
    private List<PhoneChargeBean> combo;
    private List<PhoneChargeBean> phoneCharge;

    public PhoneData() {
    }

    /**
     * Reads phoneCharge before combo, matching writeToParcel. Swapping the order on one side alone
     * would put each list into the other's field.
     */
    protected PhoneData(Parcel in) {
        phoneCharge = in.createTypedArrayList(PhoneChargeBean.CREATOR);
        combo = in.createTypedArrayList(PhoneChargeBean.CREATOR);
    }

    public static final Creator<PhoneData> CREATOR = new Creator<PhoneData>() {
        @Override
        public PhoneData createFromParcel(Parcel in) {
            return new PhoneData(in);
        }

        @Override
        public PhoneData[] newArray(int size) {
            return new PhoneData[size];
        }
    };

    public List<PhoneChargeBean> getCombo() {
        return combo;
    }

    public List<PhoneChargeBean> getPhoneCharge() {
        return phoneCharge;
    }

    public void setCombo(List<PhoneChargeBean> combo) {
        this.combo = combo;
    }

    public void setPhoneCharge(List<PhoneChargeBean> phoneCharge) {
        this.phoneCharge = phoneCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes phoneCharge first and then combo, the order the constructor reads them.
        dest.writeTypedList(phoneCharge);
        dest.writeTypedList(combo);
    }
}
