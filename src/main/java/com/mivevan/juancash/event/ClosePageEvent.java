package com.mivevan.juancash.event;

/**
 * Closes the upgrade-reason page. Carries no data; receivers react to the event type alone.
 */
public class ClosePageEvent {
}
