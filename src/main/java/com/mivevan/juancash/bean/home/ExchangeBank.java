package com.mivevan.juancash.bean.home;

/**
 * A bank to exchange with, shown by its name in the pick list.
 */
public class ExchangeBank {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
