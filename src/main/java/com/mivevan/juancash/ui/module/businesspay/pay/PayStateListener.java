package com.mivevan.juancash.ui.module.businesspay.pay;

/**
 * Reports progress per pay channel against a total count, and state changes with a pay result.
 */
public interface PayStateListener {
    public void onProgress(int channel, int totalCnt);
    public void onStateChanged(int state, boolean payResult);
}
