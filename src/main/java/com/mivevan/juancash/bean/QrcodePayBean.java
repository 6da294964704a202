/*
 * Holds one QR code payment request: the scanned URL, the amount as a double, a timestamp, the
 * payment password and a free-form supplement map.
 */
package com.mivevan.juancash.bean;

import java.util.Map;

public class QrcodePayBean {
    private String url;
    private double money;
    private long time;
    private String payPwd;
    /**
     * Values are typed Object, so readers must cast them. The map is stored as given and stays
     * null until set.
     */
    private Map<String,Object> supplement;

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
