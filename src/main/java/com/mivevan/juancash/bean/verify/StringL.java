package com.mivevan.juancash.bean.verify;

/**
 * A choice shown in Chinese or English, as the app language is.
 */
public class StringL {

    private String cnName;
    private String enName;

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
