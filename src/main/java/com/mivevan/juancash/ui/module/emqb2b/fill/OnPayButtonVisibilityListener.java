/*
 * Reports the pay button's new visibility as one boolean flag.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill;

public interface OnPayButtonVisibilityListener {
    void onPayButtonVisibilityChanged(boolean isVisible);
}
