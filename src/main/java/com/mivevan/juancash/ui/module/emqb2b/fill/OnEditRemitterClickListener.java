package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the remitter edit action is tapped. It carries no data.
 */
public interface OnEditRemitterClickListener {
    void onEditRemitterClick();
}
