package com.mivevan.juancash.bean.market.release.init;

/**
 * A city of the market filters and of the release form; id -1 is the local "all" entry.
 */
public class CityBean {

    private int id;
    private String code;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
