package com.mivevan.juancash.event;

/**
 * Sent to the card recharge page about a recharge card. Carries no data; receivers react to the event type alone.
 */
public class RechargeCardEvent {
}
