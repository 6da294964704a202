package com.mivevan.juancash.ui.module.emqglobal.adapter;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * A payee row tapped to select it, or its edit button.
 */
public interface PayeeItemListener {
    void openEditPayee(FillInfoB2BBean bean);

    void selectPayee(FillInfoB2BBean bean);
}
