package com.mivevan.juancash.ui.module.emqglobal;

/**
 * Asked by a fill-info list how its rows treat touches: setEvent, clearEvent and whether a tap
 * hides the keyboard (clickHide).
 */
public interface ActivityEventActions extends EventSettable {
    boolean clickHide();

    default boolean clearEvent() {
        return false;
    }
}
