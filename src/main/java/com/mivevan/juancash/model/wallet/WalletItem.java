package com.mivevan.juancash.model.wallet;

/**
 * Posted on the event bus when a batch top-up is being paid, so the selection screens before it
 * close.
 */
public class WalletItem {
}
