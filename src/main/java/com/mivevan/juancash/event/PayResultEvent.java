/*
 * Carries a WeChat PayResp and its extData; WXPayEntryActivity fills both before posting. payResp
 * is package-visible, while extData is private.
 */
package com.mivevan.juancash.event;

import com.tencent.mm.opensdk.modelpay.PayResp;

public class PayResultEvent {

    PayResp payResp;
    private String extData;

    public PayResp getPayResp() {
        return payResp;
    }

    public String getExtData() {
        return extData;
    }

    public void setPayResp(PayResp payResp) {
        this.payResp = payResp;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
