package com.mivevan.juancash.ui.module.emqglobal;

/**
 * BaseActivity.clearEvent: whether the screen keeps its event subscription past onStop.
 */
public interface EventClearable {
    boolean clearEvent();
}
