/*
 * Declares no members, so every field, accessor and Parcel method comes from ProductBase.
 */
package com.mivevan.juancash.bean.market.release;

public class ReleaseProduct extends ProductBase {}
