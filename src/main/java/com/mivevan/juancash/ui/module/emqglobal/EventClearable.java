package com.mivevan.juancash.ui.module.emqglobal;

/**
 * Asked by the list whether a row's touch handler is cleared.
 */
public interface EventClearable {
    boolean clearEvent();
}
