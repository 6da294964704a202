/*
 * Holds a product's title, trade, product and type numbers, an order state, a product type code
 * string and a guarantee flag, and moves them across Android Parcels. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds objects through that
 * constructor, so a new field must be added to both at the same position. The STATE_ constants
 * name order-state numbers 1 to 8.
 */
package com.mivevan.juancash.bean.market.release;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductBase implements Parcelable {
    private String title;

    private int tradeType;
    private int productType;
    //及时验货的标签
    private boolean isGuarantee;
    private int orderState;
    private String mProductTypeCode;

    private int typeId;

    /**
     * Order-state numbers run from 1 to 8 with no zero, so an orderState left at the int default
     * of 0 matches none of them.
     */
    public static int STATE_TO_RELEASED=1;
    public static int STATE_TO_VERIFY=2;
    public static int STATE_VERIFY_FAILED=3;
    public static int STATE_TO_CONFIRM =4;
    public static int STATE_TO_PAY=5;
    public static int STATE_COMPLETE=6;
    public static int STATE_CANCELED=7;
    public static int STATE_OUT_DATE=8;

    public ProductBase() {
    }

    /**
     * Reads must follow writeToParcel step for step: tradeType, productType, orderState and typeId
     * are all ints, so swapping two reads would not fail but would silently exchange their values.
     */
    protected ProductBase(Parcel in) {
        title = in.readString();
        tradeType = in.readInt();
        productType = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isGuarantee = in.readByte() != 0;
        orderState = in.readInt();
        mProductTypeCode = in.readString();
        typeId = in.readInt();
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild objects; newArray returns an array of the
     * requested size filled with null.
     */
    public static final Creator<ProductBase> CREATOR = new Creator<ProductBase>() {
        @Override
        public ProductBase createFromParcel(Parcel in) {
            return new ProductBase(in);
        }

        @Override
        public ProductBase[] newArray(int size) {
            return new ProductBase[size];
        }
    };

    public String getmProductTypeCode() {
        return mProductTypeCode;
    }

    public void setmProductTypeCode(String mProductTypeCode) {
        this.mProductTypeCode = mProductTypeCode;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public boolean isGuarantee() {
        return isGuarantee;
    }

    public void setGuarantee(boolean guarantee) {
        isGuarantee = guarantee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(tradeType);
        dest.writeInt(productType);
        dest.writeByte((byte) (isGuarantee ? 1 : 0));
        dest.writeInt(orderState);
        dest.writeString(mProductTypeCode);
        dest.writeInt(typeId);
    }
}
