package com.mivevan.juancash.event;

/**
 * Closes the account-upgrade verify screens. Carries no data; receivers react to the event type alone.
 */
public class CloseVerifyEvent {
}
