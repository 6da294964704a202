/*
 * One config entry pairing emqKey with emqValue, plus an int id and a remark. The values stay
 * strings, so any conversion of emqValue is up to the reader.
 */
package com.mivevan.juancash.bean.global;

public class EmqSampleConfigListBean {

    private int id;
    private String remark;
    private String emqKey;
    private String emqValue;

    public String getEmqKey() {
        return emqKey;
    }

    public String getEmqValue() {
        return emqValue;
    }

    public int getId() {
        return id;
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
