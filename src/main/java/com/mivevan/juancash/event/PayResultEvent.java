package com.mivevan.juancash.event;

import c.g.a.a.e.c_2;

/**
 * Posted by WXPayEntryActivity. extData stays null unless the setter is called.
 */
public class PayResultEvent {

    c_2 payResp;
    private String extData;

    public c_2 getPayResp() {
        return payResp;
    }

    public String getExtData() {
        return extData;
    }

    public void setPayResp(c_2 payResp) {
        this.payResp = payResp;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
