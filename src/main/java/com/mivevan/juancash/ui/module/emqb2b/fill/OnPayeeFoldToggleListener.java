package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the payee section's fold is toggled. It carries no data.
 */
public interface OnPayeeFoldToggleListener {
    void onPayeeFoldToggle();
}
