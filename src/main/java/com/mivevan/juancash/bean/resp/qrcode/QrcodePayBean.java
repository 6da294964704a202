/*
 * Gathers an amount, a password string, a long time value, a URL and a map of extra values for one
 * payment call, with plain accessors. money and time are primitives and read 0 when unset.
 */
package com.mivevan.juancash.bean.resp.qrcode;

import java.util.Map;

public class QrcodePayBean {

    private double money;
    private String payPwd;
    /**
     * setSupplement stores the caller's map reference as is, so later changes to that map show
     * through getSupplement.
     */
    private Map<String, Object> supplement;
    private long time;
    private String url;

    public double getMoney() {
        return money;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public Map<String, Object> getSupplement() {
        return supplement;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setSupplement(Map<String, Object> supplement) {
        this.supplement = supplement;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
