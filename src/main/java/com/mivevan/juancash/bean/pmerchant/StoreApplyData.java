/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.mivevan.juancash.bean.pmerchant;

public class StoreApplyData {
}
