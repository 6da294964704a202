package com.mivevan.juancash.ui.module.emqglobal.adapter;

/**
 * Toggles the tax detail row of the check-info list.
 */
public interface TaxOptionListener {
    void toggleTax();
}
