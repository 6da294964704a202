package com.mivevan.juancash.ui.module.emqb2b.fill;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * Fired with the remitter row item whose edit action was tapped.
 */
public interface OnEditRemitterClickListener {
    void onEditRemitterClick(FillInfoB2BBean item);
}
