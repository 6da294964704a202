/*
 * Declares an empty class with no fields or methods.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.p0;

public class EmptyPlaceholder {
}
