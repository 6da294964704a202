package com.mivevan.juancash.event;

/**
 * Asks the home screen to reload its page. Final and field-free; only the class itself acts as the signal.
 */
public final class ReloadHomeEvent {
}
