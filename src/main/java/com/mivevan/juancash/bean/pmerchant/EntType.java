package com.mivevan.juancash.bean.pmerchant;

import java.io.Serializable;

/**
 * An enterprise type of the merchant form: its shown name and its type code.
 */
public class EntType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int type;

    public EntType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
