/*
 * Declares an empty type that has no fields or methods.
 */
package com.mivevan.juancash.bean.home;

public class HomeAdsWithPage {
}
