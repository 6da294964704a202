package com.mivevan.juancash.ui.module.emqglobal;

/**
 * A payee row's delete button, with the payee's id.
 */
public interface PayeeDeleteListener {
    void deletePayee(long id);
}
