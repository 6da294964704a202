package com.mivevan.juancash.bean.emq;

/**
 * A remittance purpose to choose from, shown by its name.
 */
public class Purpose {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
