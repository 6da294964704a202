package com.mivevan.juancash.event;

/**
 * Asks the recharge history to reload from page 1. Carries no data; receivers react to the event type alone.
 */
public class RefreshRechargeHistoryEvent {
}
