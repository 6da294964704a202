package com.mivevan.juancash.ui.module.emqb2b.fill;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * Fired with the payee row item that was tapped to select it.
 */
public interface OnPayeeSelectListener {
    void onPayeeSelect(FillInfoB2BBean item);
}
