package com.mivevan.juancash.event.batch;

/**
 * Closes the batch phone charge page once a batch is done. Carries no data.
 */
public class BatchFinishEvent {
}
