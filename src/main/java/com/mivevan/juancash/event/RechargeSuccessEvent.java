package com.mivevan.juancash.event;

/**
 * Posted after a card recharge succeeded. Carries no data; receivers react to the event type alone.
 */
public class RechargeSuccessEvent {
}
