package com.mivevan.juancash.bean.market.release.init;

/**
 * A trade type of the market filters; id -1 is the local "all" entry.
 */
public class BehaviorBean {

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
