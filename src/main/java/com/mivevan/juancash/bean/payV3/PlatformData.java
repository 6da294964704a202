/*
 * Holds the account balance text and the list of pay channels offered for a payment. Each
 * PlatformBean describes one channel, with its name, icon, key, RMB total, exchange rate and fee
 * texts, a local click state and a list of PayInfoDetail lines. Both classes are Parcelable:
 * PlatformData writes its channels as a typed list, and each channel writes its detail lines as a
 * plain list. On each side the write order must match the read order.
 */
package com.mivevan.juancash.bean.payV3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道相关参数
 */

public class PlatformData implements Parcelable {

    /**
     * accountAmount : 账户余额
     * items : 支付渠道列表
     */

    private String accountAmount;
    /**
     * Parcelled with writeTypedList and read back with createTypedArrayList, so each entry is
     * rebuilt through PlatformBean.CREATOR.
     */
    private List<PlatformBean> items;

    public PlatformData() {
    }

    /**
     * Reads the balance first and then the channel list, matching writeToParcel; the list is
     * recreated as a new ArrayList.
     */
    protected PlatformData(Parcel in) {
        accountAmount = in.readString();
        items = in.createTypedArrayList(PlatformBean.CREATOR);
    }

    public static final Creator<PlatformData> CREATOR = new Creator<PlatformData>() {
        @Override
        public PlatformData createFromParcel(Parcel in) {
            return new PlatformData(in);
        }

        @Override
        public PlatformData[] newArray(int size) {
            return new PlatformData[size];
        }
    };

    public String getAccountAmount() {
        return accountAmount;
    }


    public List<PlatformBean> getItems() {
        return items;
    }


    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }


    public void setItems(List<PlatformBean> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountAmount);
        // writeTypedList is paired with createTypedArrayList in the parcel constructor; changing
        // one to a different list method requires changing the other.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * name : 微信
     * key : WeixinMobile
     * rmbAmountText : 转账 ￥2498.00 RMB
     * exchangeRate :  1美元 = 6.9220 RMB（含手续费）
     * userServiceFee : (含5.00 用户手续费。)
     * ll_state : 0
     */

    public static class PlatformBean implements Parcelable {


        private String name;//String 支付渠道名
        private String icon;//String 支付渠道图标
        private String key;//String 支付渠道key
        private String rmbAmountText;//String 人民币总数（含手续费）
        private String exchangeRate;//String 汇率
        private String userServiceFee;//String 用户手续费



        /**
         * Not one of the channel's data fields; it is kept on the client side to mark which entry
         * was clicked, starts at 0, and is still written to and read from the parcel, so it
         * survives passing between screens.
         */
        private int ll_state = 0;//点击位置 本地增加
        /**
         * May be null when built by the empty constructor and never set, but after unparcelling it
         * is always a non-null list.
         */
        private ArrayList<PayInfoDetail> detailList;


        public PlatformBean() {
        }

        protected PlatformBean(Parcel in) {
            name = in.readString();
            icon = in.readString();
            key = in.readString();
            rmbAmountText = in.readString();
            exchangeRate = in.readString();
            userServiceFee = in.readString();
            ll_state = in.readInt();
            // The list is created here before readList fills it, and PayInfoDetail's class loader
            // lets the elements be rebuilt as PayInfoDetail objects.
            in.readList(detailList = new ArrayList<>(), PayInfoDetail.class.getClassLoader());

        }

        public static final Creator<PlatformBean> CREATOR = new Creator<PlatformBean>() {
            @Override
            public PlatformBean createFromParcel(Parcel in) {
                return new PlatformBean(in);
            }

            @Override
            public PlatformBean[] newArray(int size) {
                return new PlatformBean[size];
            }
        };

        public ArrayList<PayInfoDetail> getDetailList() {
            return detailList;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public String getIcon() {
            return icon;
        }

        public String getKey() {
            return key;
        }

        public int getLl_state() {
            return ll_state;
        }

        public String getName() {
            return name;
        }

        public String getRmbAmountText() {
            return rmbAmountText;
        }

        public String getUserServiceFee() {
            return userServiceFee;
        }

        public void setDetailList(ArrayList<PayInfoDetail> detailList) {
            this.detailList = detailList;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLl_state(int ll_state) {
            this.ll_state = ll_state;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRmbAmountText(String rmbAmountText) {
            this.rmbAmountText = rmbAmountText;
        }

        public void setUserServiceFee(String userServiceFee) {
            this.userServiceFee = userServiceFee;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(key);
            dest.writeString(rmbAmountText);
            dest.writeString(exchangeRate);
            dest.writeString(userServiceFee);
            dest.writeInt(ll_state);
            // The detail list is written last, after ll_state, and read last in the parcel
            // constructor; it is written with writeList, so each element goes in as a Parcelable
            // value.
            dest.writeList(detailList);
        }
    }


}
