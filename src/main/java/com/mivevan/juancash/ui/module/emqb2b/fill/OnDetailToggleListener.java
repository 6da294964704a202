/*
 * A single no-argument callback, so no toggle state is passed along.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill;

public interface OnDetailToggleListener {
    void onDetailToggle();
}
