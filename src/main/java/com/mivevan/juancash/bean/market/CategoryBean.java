/*
 * Holds one category's id, code, name and a selected flag kept as an int. Nothing here checks that
 * selected is 0 or 1, so any int set comes back unchanged.
 */
package com.mivevan.juancash.bean.market;

/**
 * A market category; selected is 1 for the chosen one, else 0.
 */
public class CategoryBean {

    private int id;
    private String code;
    private String name;
    private int selected;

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

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
