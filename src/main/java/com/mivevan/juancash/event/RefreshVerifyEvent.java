package com.mivevan.juancash.event;

/**
 * Asks the certification page to reload the verify info. Carries no data; receivers react to the event type alone.
 */
public class RefreshVerifyEvent {
}
