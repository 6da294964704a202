package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the remitter section's fold is toggled. It carries no data.
 */
public interface OnRemitterFoldToggleListener {
    void onRemitterFoldToggle();
}
