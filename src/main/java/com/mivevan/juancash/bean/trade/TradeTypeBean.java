/*
 * Pairs a numeric trade type id with the text shown for it, with no logic beyond getters and
 * setters.
 */
package com.mivevan.juancash.bean.trade;

public class TradeTypeBean {
    private int id;
    private String nameShow;

    public int getId() {
        return id;
    }

    public String getNameShow() {
        return nameShow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameShow(String nameShow) {
        this.nameShow = nameShow;
    }
}
