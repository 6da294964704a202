/*
 * Holds one page of unused recharge cards plus the total page count, and nests the card type that
 * Android can pass between components through Parcelable. The outer class is not Parcelable. Only
 * single UnUsedRecharge items travel in parcels, written and read field by field in the order
 * cardId, money, pwd.
 */
package com.mivevan.juancash.bean.charge.recharge;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A page of the user's bought recharge cards not used yet.
 */
public class UnUsedData {

    private List<UnUsedRecharge> list;
    /**
     * Stays 0 when setPageCount is never called.
     */
    private int pageCount;

    /**
     * A bought recharge card: its number, value and password.
     */
    public static class UnUsedRecharge implements Parcelable {

        private String cardId;
        private double money;
        private String pwd;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public UnUsedRecharge() {
        }

        /**
         * Must read in writeToParcel's order: a string, a double, a string. Reading money before
         * cardId would misread the bytes.
         */
        protected UnUsedRecharge(Parcel in) {
            cardId = in.readString();
            money = in.readDouble();
            pwd = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardId);
            dest.writeDouble(money);
            dest.writeString(pwd);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name to rebuild items; newArray returns an array of nulls.
         */
        public static final Creator<UnUsedRecharge> CREATOR = new Creator<UnUsedRecharge>() {
            @Override
            public UnUsedRecharge createFromParcel(Parcel in) {
                return new UnUsedRecharge(in);
            }

            @Override
            public UnUsedRecharge[] newArray(int size) {
                return new UnUsedRecharge[size];
            }
        };
    }

    public List<UnUsedRecharge> getList() {
        return list;
    }

    public void setList(List<UnUsedRecharge> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
