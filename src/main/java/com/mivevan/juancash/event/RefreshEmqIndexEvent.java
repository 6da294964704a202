package com.mivevan.juancash.event;

/**
 * Asks the remittance page to reload, as after a remittance is paid. Carries no data; receivers react to the event type alone.
 */
public class RefreshEmqIndexEvent {
}
