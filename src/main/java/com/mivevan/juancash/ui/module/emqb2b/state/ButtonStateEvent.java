/*
 * An event object carrying one public enabled flag, set at construction.
 */
package com.mivevan.juancash.ui.module.emqb2b.state;

public class ButtonStateEvent {
    public boolean enabled;

    public ButtonStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
