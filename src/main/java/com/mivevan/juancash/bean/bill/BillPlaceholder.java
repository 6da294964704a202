/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.mivevan.juancash.bean.bill;

public class BillPlaceholder {
}
