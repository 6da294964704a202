package com.mivevan.juancash.model.account;

/**
 * Posted on the event bus when the merchant application flow is left from its review page, so
 * the earlier screens of the flow close too.
 */
public class AccountItem {
}
