/*
 * Holds one enabled flag, and its separate type keeps it distinct from ButtonStateEvent.
 */
package com.mivevan.juancash.ui.module.emqb2b.state;

public class ButtonStateEvent2 {
    public boolean enabled;

    public ButtonStateEvent2(boolean enabled) {
        this.enabled = enabled;
    }
}
