/*
 * Plain serializable holder for the fields shared by order payments: the payment password, a
 * product item id, a timestamp and the amount. PayForOrder extends it to add its own request
 * details.
 */
package com.mivevan.juancash.bean;

import java.io.Serializable;

/**
 * 描述:基础支付对象
 */
public class BasePayForOrder implements Serializable {

    private String payPwd;//支付密码
    private int proItemId;//商品Id
    private long time;
    /**
     * Stored as text, so this class does no numeric parsing or rounding of the amount.
     */
    private String amount;//金额

    public String getAmount() {
        return amount;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public int getProItemId() {
        return proItemId;
    }

    public long getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setProItemId(int proItemId) {
        this.proItemId = proItemId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
