/*
 * Callbacks from the six-digit pay pad: a finished entry, or a close.
 */
package com.mivevan.juancash.ui.module.pay.paytype;

public interface PayClickListener {
    void onPasswordEntered(String keyString);
    void onClose();
}
