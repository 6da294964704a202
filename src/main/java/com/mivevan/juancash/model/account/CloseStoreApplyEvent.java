package com.mivevan.juancash.model.account;

/**
 * Posted on EventBus when the store application flow is left; the merchant create and verify
 * screens close on it. Carries no data.
 */
public class CloseStoreApplyEvent {
}
