package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when a payee is to be chosen. It carries no data.
 */
public interface OnPayeeSelectListener {
    void onPayeeSelect();
}
