/*
 * Holds one entry of the list kept in ChannelData: codes, ids, names, a sort key, a type, a value
 * and an attribute. All are plain fields with no checks or conversions; ints default to 0 and
 * references to null until set.
 */
package com.mivevan.juancash.bean.withdraw.supply;

public class ChannelSupplierParams {
    private String channelCode;
    private String channelId;
    /**
     * An int here, while ChannelConfigVo keeps productId as a long, so comparing the two widens
     * this one to long.
     */
    private int productId;
    private String showNameEn;
    /**
     * Plain int; nothing in this class orders entries by it, so any sorting must be done by
     * callers.
     */
    private int sort;
    private String note;
    private int id;
    private String imgUrl;
    private String digit;
    private String showNameCn;
    private int paramType;
    /**
     * Stored as a String whatever paramType holds; no conversion happens here.
     */
    private String value;
    private String paramName;
    /**
     * A boxed Integer, so unlike the int fields it can be null; unboxing a null from getAttribute
     * throws NullPointerException.
     */
    private Integer attribute;
    private String lastContent;

    public Integer getAttribute() {
        return attribute;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDigit() {
        return digit;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getParamName() {
        return paramName;
    }

    public int getParamType() {
        return paramType;
    }

    public int getProductId() {
        return productId;
    }

    public String getShowNameCn() {
        return showNameCn;
    }

    public String getShowNameEn() {
        return showNameEn;
    }

    public int getSort() {
        return sort;
    }

    public String getValue() {
        return value;
    }

    public void setAttribute(Integer attribute) {
        this.attribute = attribute;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setShowNameCn(String showNameCn) {
        this.showNameCn = showNameCn;
    }

    public void setShowNameEn(String showNameEn) {
        this.showNameEn = showNameEn;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
