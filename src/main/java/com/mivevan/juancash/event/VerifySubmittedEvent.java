package com.mivevan.juancash.event;

/**
 * Posted once a verification application is submitted; the large-trades screen closes. Carries no data; receivers react to the event type alone.
 */
public class VerifySubmittedEvent {
}
