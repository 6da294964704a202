package com.mivevan.juancash.ui.module.businesspay.pay;

/**
 * Moves the pay dialog between its pages (1 pay method, 2 pay type list, 3 pay password): to a
 * target page from the current one, or on from the current page.
 */
public interface PayStateListener {
    public void onProgress(int targetPage, int currentPage);
    public void onStateChanged(int pageType, boolean flag);
}
