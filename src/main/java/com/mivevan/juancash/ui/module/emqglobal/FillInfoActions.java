package com.mivevan.juancash.ui.module.emqglobal;

/**
 * The buttons of a fill-info list: submit and the example ("case") link. The remitter list calls
 * submit and openCaseActivity, the payee list onSubmitClick and onFillInfoCaseClick.
 */
public interface FillInfoActions {
    default void submit() {
    }

    default void openCaseActivity() {
    }

    default void onSubmitClick() {
    }

    default void onFillInfoCaseClick() {
    }
}
