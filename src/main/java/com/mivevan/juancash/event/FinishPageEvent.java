package com.mivevan.juancash.event;

/**
 * Finishes the user-level upgrade page. Carries no data; receivers react to the event type alone.
 */
public class FinishPageEvent {
}
