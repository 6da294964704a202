package com.mivevan.juancash.bean.trade.info;

/**
 * The head part of an order info module; no field of it is read by the app yet.
 */
public class TopDTO {
}
