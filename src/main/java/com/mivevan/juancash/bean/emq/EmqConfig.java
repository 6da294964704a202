/*
 * Holds one configuration entry: a key with its value, an int id and a remark, each with a plain
 * getter and setter and no logic, so unset strings stay null.
 */
package com.mivevan.juancash.bean.emq;

public class EmqConfig {
    private int id;
    private String emqKey;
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

    public void setEmqKey(String emqKey) {
        this.emqKey = emqKey;
    }

    public void setEmqValue(String emqValue) {
        this.emqValue = emqValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
