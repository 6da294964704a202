/*
 * Carries the parameters of a WeChat pay request: amount, pay type, an optional supplement map and
 * an optional page URL. The class does not check that payType is one of the listed values.
 */
package com.mivevan.juancash.bean.pay.wx;

import java.util.Map;

/**
 * 微信支付请求参数
 */

public class WxPayRequest {
    private  double  money       ;         //double	必须	支付金额。
    private  String  payType ;             //String	必须	支付类型，APP，H5，NATIVE，JSAPI。
    /**
     * The map is stored and returned as the same reference, so changes the caller makes to it
     * after setSupplement are seen through getSupplement.
     */
    private  Map<String,Object>  supplement  ; //	Object	可选	附加信息，v2的账单信息。
    private String url;                   ///url	String	可选	指定的支付页面地址。


    public double getMoney() {
        return money;
    }

    public String getPayType() {
        return payType;
    }

    public Map<String, Object> getSupplement() {
        return supplement;
    }

    public String getUrl() {
        return url;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSupplement(Map<String, Object> supplement) {
        this.supplement = supplement;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
