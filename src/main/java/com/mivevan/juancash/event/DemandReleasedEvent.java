package com.mivevan.juancash.event;

/**
 * Posted once a market demand is released; the market reloads its list. Carries no data; receivers react to the event type alone.
 */
public class DemandReleasedEvent {
}
