package com.mivevan.juancash.model.wallet;

/**
 * Posted on EventBus once a batch charge is being paid; the batch selection screens close on it.
 * Carries no data.
 */
public class CloseBatchSelectEvent {
}
