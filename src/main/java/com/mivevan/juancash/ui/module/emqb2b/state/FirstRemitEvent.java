/*
 * An event object with one public enabled flag, given at construction.
 */
package com.mivevan.juancash.ui.module.emqb2b.state;

public class FirstRemitEvent {
    public boolean enabled;

    public FirstRemitEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
