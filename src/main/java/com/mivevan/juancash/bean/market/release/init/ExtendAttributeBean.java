/*
 * A plain holder: every field is read and written only through its getter and setter, and nothing
 * checks one field against another.
 */
package com.mivevan.juancash.bean.market.release.init;

/**
 * An extra requirement field of the release form; value holds what was typed and is sent under id.
 */
public class ExtendAttributeBean {

    private String id;
    private String name;
    /**
     * Defaults to 0 when unset; nothing here trims or limits value to this length, so that check
     * sits with the code that fills value.
     */
    private int length;
    private String defaultValue;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
