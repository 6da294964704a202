package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the add-remitter row is tapped. It carries no data.
 */
public interface OnAddRemitterClickListener {
    void onAddRemitterClick();
}
