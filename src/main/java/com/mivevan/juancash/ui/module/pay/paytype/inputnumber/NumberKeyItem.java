package com.mivevan.juancash.ui.module.pay.paytype.inputnumber;

/**
 * One key of the number keyboard: the key code sent to onKey and the label shown on the key.
 */
public class NumberKeyItem {
    private final int code;
    private final String label;

    public NumberKeyItem(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
