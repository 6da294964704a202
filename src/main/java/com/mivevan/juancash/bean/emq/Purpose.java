package com.mivevan.juancash.bean.emq;

/**
 * A remittance purpose to choose from, sent by its code.
 */
public class Purpose {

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
