/*
 * Wraps a single public mutable boolean flag, set at construction, in an object.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.event;

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
