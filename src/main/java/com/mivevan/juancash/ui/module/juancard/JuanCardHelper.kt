/*
 * Helpers for the card screens. They read card ids and review status from a JuanCardInfo, choose
 * the web page that matches that status, and size the card layout from its width. The object holds
 * no state, so the calls can be made in any order.
 */
package com.mivevan.juancash.ui.module.juancard

import android.content.Context
import android.widget.RelativeLayout
import com.mivevan.juancash.bean.juancard.JuanCardInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.module.web.PayWebActivity1

object JuanCardHelper {

    fun cardIdOf(card: JuanCardInfo.UserCardVo?): Int = card?.id ?: 0

    /**
     * Returns 0 when info is null or its card list is null or empty. Otherwise it returns the id
     * of the first card only.
     */
    fun firstCardId(info: JuanCardInfo?): Int {
        if (info == null) return 0
        val list = info.cardVOList
        if (list.isNullOrEmpty()) return 0
        return list[0].id
    }

    fun isReviewStatus(info: JuanCardInfo?): Boolean {
        val status = info?.checkStatus
        // Status values 11 through 14 count as review. A null info gives a null status, which
        // makes the result false.
        return status == 11 || status == 12 || status == 13 || status == 14
    }

    fun openCardInfoPage(context: Context, info: JuanCardInfo) {
        val base = BaseConfig.baseAppValue
        // Status 12 opens the address route with checkStatus fixed to 12. Statuses 11, 13 and 14
        // pass their own value in the query. Any other value opens the page root with no query.
        val url = when (info.checkStatus) {
            11, 13, 14 -> "${base}juancardUserInfo/#/?checkStatus=${info.checkStatus}"
            12 -> "${base}juancardUserInfo/#/address?checkStatus=12"
            else -> "${base}juancardUserInfo/#/"
        }
        PayWebActivity1.startWithUrl(context, "", url)
    }

    // Keeps the card layout at a fixed height-to-width ratio
    fun adjustLayoutHeight(view: RelativeLayout) {
        val layoutParams = view.layoutParams
        // Example: a view 670 px wide gets 670 × 0.45373136 ≈ 304.00 px, which truncates to a
        // height of 304.
        val height = view.width * 0.45373136f
        layoutParams.height = height.toInt()
        view.layoutParams = layoutParams
    }
}
