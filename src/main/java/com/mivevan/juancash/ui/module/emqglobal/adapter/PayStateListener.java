package com.mivevan.juancash.ui.module.emqglobal.adapter;

/**
 * Told by the check-info list whether the pay button (true) or the verify button (false) shows.
 */
public interface PayStateListener {
    void setPayMode(boolean payMode);
}
