/*
 * Carries the response to a WeChat pay request. The order id, pay type and total fee are always
 * expected, while the H5 URL and the APP pay data may be absent. Which of those two optional parts
 * is filled depends on the pay type.
 */
package com.mivevan.juancash.bean.pay.wx;

/**
 * 微信支付请求返回
 */

public class WxReqData {

    private long orderId;  //long	必返	支付单号。
    private String payType;  //String	必返	支付类型，APP，H5，NATIVE，JSAPI。
    /**
     * A whole count in fen, so a value of 1234 means 12.34 in the main unit; divide by 100 before
     * showing it.
     */
    private long  totalFee;    //long	必返	支付金额，单位：分
    private String h5PayUrl; //	String	可能返回	H5支付跳转信息。
    private AppPayDataBean appPayData;  // Object	可能返回	APP支付信息。




    public AppPayDataBean getAppPayData() {
        return appPayData;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setAppPayData(AppPayDataBean appPayData) {
        this.appPayData = appPayData;
    }

    public void setH5PayUrl(String h5PayUrl) {
        this.h5PayUrl = h5PayUrl;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }
}
