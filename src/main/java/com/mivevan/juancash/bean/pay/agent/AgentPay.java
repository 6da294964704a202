/*
 * Holds the inputs of a pay-on-behalf request: invite code, amount, pay password and a time value.
 * The fields use boxed types, but the getters return primitives and so unbox on every read.
 */
package com.mivevan.juancash.bean.pay.agent;

/**
 * 代付
 */

public class AgentPay {

    private String invideCode;
    private Double money;
    private String payPwd;
    private Long time;

    public String getInvideCode() {
        return invideCode;
    }

    /**
     * This getter unboxes the Double field, so calling it before setMoney throws
     * NullPointerException; getTime behaves the same way for time.
     */
    public double getMoney() {
        return money;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public long getTime() {
        return time;
    }

    public void setInvideCode(String invideCode) {
        this.invideCode = invideCode;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
