package com.mivevan.juancash.ui.module.emqglobal;

/**
 * The add-payee row.
 */
public interface PayeeAddListener {
    void openAddPayee();
}
