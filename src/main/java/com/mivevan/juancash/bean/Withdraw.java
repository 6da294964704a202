/*
 * Plain bean carrying one withdrawal request: bank card id, amount, pay password, a supplement
 * object and a time value. It has no logic, and its setters store whatever they are given without
 * checks.
 */
package com.mivevan.juancash.bean;

//提现对象
public class Withdraw {

    private String bankCardId;
    private double money;
    private String payPwd;
    private SupplementBean supplement;
    private long time;

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public SupplementBean getSupplement() {
        return supplement;
    }

    public void setSupplement(SupplementBean supplement) {
        this.supplement = supplement;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Declares no fields, so a supplement instance carries no data of its own.
     */
    public static class SupplementBean {
    }
}
