/*
 * Removes duplicate contacts by passing them through a HashSet, so equality follows JContact's
 * equals and hashCode, and list order is not kept.
 */
package com.mivevan.juancash.util.help.cache

import com.mivevan.juancash.bean.contact.JContact

object ContactHelp {
    fun removeDupliteData(list: List<JContact>): List<JContact> {
        val set = HashSet<JContact>(list.size)
        set.addAll(list)
        return ArrayList<JContact>(set)
    }
}
