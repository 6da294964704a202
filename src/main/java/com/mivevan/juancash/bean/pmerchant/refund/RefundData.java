/*
 * Declares an empty type with no fields or behaviour.
 */
package com.mivevan.juancash.bean.pmerchant.refund;

public class RefundData {

}
