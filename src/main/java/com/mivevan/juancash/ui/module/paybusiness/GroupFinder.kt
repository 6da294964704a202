/*
 * Returns the first group with isGroupX set, or null when no group is flagged or the list is
 * empty.
 */
package com.mivevan.juancash.ui.module.paybusiness

import com.mivevan.juancash.bean.bill.UserAccountGroupVo

object GroupFinder {

    fun findSelectedGroup(groupList: ArrayList<UserAccountGroupVo>): UserAccountGroupVo? {
        for (vo in groupList) {
            if (vo.isGroupX) {
                return vo
            }
        }
        return null
    }
}
