package com.mivevan.juancash.ui.module.emqglobal;

import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

/**
 * The remitter row's edit button, or the add-remitter row when none is stored.
 */
public interface RemitterEditListener {
    void openEditRemitter(FillInfoB2BBean bean);

    void openAddRemitter();
}
