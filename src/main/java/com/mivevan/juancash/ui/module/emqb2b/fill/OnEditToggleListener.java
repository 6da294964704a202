package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the edit state is toggled. It carries no data.
 */
public interface OnEditToggleListener {
    void onEditToggle();
}
