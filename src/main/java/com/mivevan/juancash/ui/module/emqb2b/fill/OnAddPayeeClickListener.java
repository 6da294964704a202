package com.mivevan.juancash.ui.module.emqb2b.fill;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * Fired with the row item whose add-payee action was tapped.
 */
public interface OnAddPayeeClickListener {
    void onAddPayeeClick(FillInfoB2BBean item);
}
