/*
 * Has no fields or methods; instances hold no state of their own.
 */
package com.mivevan.juancash.bean.pages.dpay;

public class DPayData {
}
