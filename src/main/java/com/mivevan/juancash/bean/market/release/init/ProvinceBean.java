package com.mivevan.juancash.bean.market.release.init;

/**
 * A province of the market filters and of the release form, sent by its code.
 */
public class ProvinceBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
