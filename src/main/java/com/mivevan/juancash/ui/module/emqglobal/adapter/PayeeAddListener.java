package com.mivevan.juancash.ui.module.emqglobal.adapter;

/**
 * The add-payee row.
 */
public interface PayeeAddListener {
    void openAddPayee();
}
