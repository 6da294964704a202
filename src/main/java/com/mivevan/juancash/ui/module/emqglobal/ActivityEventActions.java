package com.mivevan.juancash.ui.module.emqglobal;

/**
 * The screen's event settings a fill-info list may ask for (BaseActivity's): whether it registers
 * for events (setEvent), keeps them past onStop (clearEvent) and hides the keyboard on a tap
 * (clickHide).
 */
public interface ActivityEventActions extends EventSettable, EventClearable {
    boolean clickHide();
}
