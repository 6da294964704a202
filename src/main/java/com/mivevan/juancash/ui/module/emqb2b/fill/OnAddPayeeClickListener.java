package com.mivevan.juancash.ui.module.emqb2b.fill;

/**
 * Fired when the add-payee row or button is tapped. It carries no data.
 */
public interface OnAddPayeeClickListener {
    void onAddPayeeClick();
}
