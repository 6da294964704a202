/*
 * Orders ConfigPages by orderId, with nulls first through compareValues; any other element type
 * fails the cast.
 */
package com.mivevan.juancash.ui.module.cashout

import com.mivevan.juancash.bean.pages.ConfigPages

class OrderIdComparator<T> : Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        return compareValues((t as ConfigPages).orderId, (t1 as ConfigPages).orderId)
    }
}
