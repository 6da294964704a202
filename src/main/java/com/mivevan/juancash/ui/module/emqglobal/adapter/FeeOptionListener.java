package com.mivevan.juancash.ui.module.emqglobal.adapter;

/**
 * Toggles the fee detail row of the check-info list.
 */
public interface FeeOptionListener {
    void toggleFee();
}
