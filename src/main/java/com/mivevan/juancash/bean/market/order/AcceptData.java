/*
 * Holds one accept reply and moves it between Android components as a Parcelable. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them. The nested TipsBean list
 * goes through writeTypedList and createTypedArrayList using TipsBean.CREATOR. Any field added to
 * one side must be added at the same place on the other, or every later read picks up the wrong
 * data.
 */
package com.mivevan.juancash.bean.market.order;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Reply of accepting a demand, handed to the trade page: inputPrice 0 = fixed price, 1 = typed amount up to price.
 */
public class AcceptData implements Parcelable {

    private long id;
    private double price;
    /**
     * price and rate are doubles and travel through the parcel with writeDouble and readDouble, so
     * no rounding happens on the way.
     */
    private double rate;
    /**
     * inputPrice is an int with no range check, and it reads 0 until set.
     */
    private int inputPrice;
    private String priceTitle;
    private String currencyTitle;
    private String remark;
    private String remarkTips;
    private List<TipsBean> tips;

    /**
     * A trade tip; selected 1 shows it highlighted.
     */
    public static class TipsBean implements Parcelable {

        private String name;
        private int selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public TipsBean() {
        }

        /**
         * Reads name, then selected, the same order writeToParcel writes them; swapping the two
         * reads would misread both slots.
         */
        protected TipsBean(Parcel in) {
            name = in.readString();
            selected = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(selected);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        /**
         * createTypedArrayList in AcceptData needs this creator to rebuild each tip from the
         * parcel.
         */
        public static final Creator<TipsBean> CREATOR = new Creator<TipsBean>() {
            @Override
            public TipsBean createFromParcel(Parcel in) {
                return new TipsBean(in);
            }

            @Override
            public TipsBean[] newArray(int size) {
                return new TipsBean[size];
            }
        };
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getInputPrice() {
        return inputPrice;
    }

    public void setInputPrice(int inputPrice) {
        this.inputPrice = inputPrice;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getCurrencyTitle() {
        return currencyTitle;
    }

    public void setCurrencyTitle(String currencyTitle) {
        this.currencyTitle = currencyTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkTips() {
        return remarkTips;
    }

    public void setRemarkTips(String remarkTips) {
        this.remarkTips = remarkTips;
    }

    public List<TipsBean> getTips() {
        return tips;
    }

    public void setTips(List<TipsBean> tips) {
        this.tips = tips;
    }

    /**
     * The no-argument constructor leaves every field at its default: 0 for numbers, null for
     * strings and for tips.
     */
    public AcceptData() {
    }

    /**
     * Reads id, price, rate and inputPrice as long, double, double and int before the four
     * strings, so each read must match the type of its paired write.
     */
    protected AcceptData(Parcel in) {
        id = in.readLong();
        price = in.readDouble();
        rate = in.readDouble();
        inputPrice = in.readInt();
        priceTitle = in.readString();
        currencyTitle = in.readString();
        remark = in.readString();
        remarkTips = in.readString();
        // createTypedArrayList builds a new list of TipsBean. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        tips = in.createTypedArrayList(TipsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(price);
        dest.writeDouble(rate);
        dest.writeInt(inputPrice);
        dest.writeString(priceTitle);
        dest.writeString(currencyTitle);
        dest.writeString(remark);
        dest.writeString(remarkTips);
        dest.writeTypedList(tips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AcceptData> CREATOR = new Creator<AcceptData>() {
        @Override
        public AcceptData createFromParcel(Parcel in) {
            return new AcceptData(in);
        }

        @Override
        public AcceptData[] newArray(int size) {
            return new AcceptData[size];
        }
    };
}
