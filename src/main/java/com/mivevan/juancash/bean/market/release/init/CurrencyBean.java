/*
 * Holds one form field's settings and entry as plain Strings with no logic of its own, so amounts
 * and flags stay text and any parsing or formatting by format is left to the code that reads them.
 */
package com.mivevan.juancash.bean.market.release.init;

/**
 * An amount field of the release form ("price", "rate", "isBatch"...); value holds what was typed.
 */
public class CurrencyBean {

    private String id;
    private String name;
    private String defaultValue;
    private String format;
    /**
     * Starts as null; nothing here copies defaultValue into it.
     */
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
