package com.mivevan.juancash.ui.module.pay.detail;

/**
 * One key/value row of a details list. A highlighted row gets its value coloured by the adapter.
 */
public class DetailItem {

    private String key = "";
    private String value = "";
    private boolean highlight;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
