package com.mivevan.juancash.ui.module.emqglobal;

/**
 * BaseActivity.setEvent: whether the screen registers for events.
 */
public interface EventSettable {
    boolean setEvent();
}
