/*
 * Holds one configuration entry as an id, a key, a raw string value and a remark, with plain
 * getters and setters and no behavior of its own.
 */
package com.mivevan.juancash.bean.emqb2b;

public class EmqB2BCpnfigInfo {


    /**
     * id : 1
     * emqKey : support_currency
     * emqValue : USD,EUR,GBP,AUD,CAD,PHP,SGD,IDR,JPY,CNY,HKD,MYR,LAK,MMK,INR,CHF,KHR,THB
     * remark :
     */

    private int id;
    private String emqKey;
    /**
     * emqValue is kept exactly as received; splitting a comma-separated list such as "USD,EUR"
     * into items is left to the caller.
     */
    private String emqValue;
    private String remark;

    public int getId() {
        return id;
    }

    public String getEmqKey() {
        return emqKey;
    }

    public String getEmqValue() {
        return emqValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmqKey(String emqKey) {
        this.emqKey = emqKey;
    }

    public void setEmqValue(String emqValue) {
        this.emqValue = emqValue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
