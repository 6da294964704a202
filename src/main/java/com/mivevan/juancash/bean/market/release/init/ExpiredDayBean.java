package com.mivevan.juancash.bean.market.release.init;

/**
 * A choice of how many days a released demand stays valid: id is the number of days.
 */
public class ExpiredDayBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
