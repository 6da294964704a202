package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the first row is toggled. It carries no data.
 */
public interface OnFirstRowToggleListener {
    void onFirstRowToggle();
}
