package com.mivevan.juancash.bean.trade.info;

/**
 * A row of an order info list module; no field of it is read by the app yet.
 */
public class OrderColumnVO {
}
