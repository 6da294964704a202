/*
 * Callback pair reporting a card name on success, or a bare failure.
 */
package com.mivevan.juancash.ui.view.text.bank;

public interface BankCardListener {

    void success(String bankCardName);

    void failure();
}
