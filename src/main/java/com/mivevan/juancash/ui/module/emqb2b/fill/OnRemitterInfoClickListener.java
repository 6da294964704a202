package com.mivevan.juancash.ui.module.emqb2b.fill;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * Fired with the row item whose remitter info was tapped.
 */
public interface OnRemitterInfoClickListener {
    void onRemitterInfoClick(FillInfoB2BBean item);
}
