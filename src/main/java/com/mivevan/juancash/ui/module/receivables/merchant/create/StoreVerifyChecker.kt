/*
 * Finds the first required store-verification item that has no images and builds a
 * language-dependent prompt for it, or returns an empty string when nothing is missing.
 * getMissingMessage chooses which lists findFirstMissing scans and in what order.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.create

import android.content.Context

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

object StoreVerifyChecker {

    /**
     * Scans in list order and stops at the first item whose isRequired is 1 and whose imageUrls is
     * null or empty; other isRequired values are skipped. The name comes from zh_name for Chinese
     * and from en_name otherwise, and an empty list returns "".
     */
    private fun findFirstMissing(
        context: Context,
        list: List<StoreVerifyBean>
    ): String {
        for (item in list) {
            if (item.isRequired == 1 && item.imageUrls.isNullOrEmpty()) {
                val name = if (JuanCashLanguageUtils.isZh(context)) {
                    item.zh_name
                } else {
                    item.en_name
                }
                return context.getString(R.string.tip_please_enter) + name
            }
        }
        return ""
    }

    /**
     * 校验必填项是否都有图片。
     *
     * @param context              上下文，用于文案与语言
     * @param checkPaidAfterPayInfo 为 true：先检查 list1，无缺项时再检查 list2；
     *                              为 false：只检查 list1
     * @return 第一个缺项的提示文案（已按语言拼好）；全部完整返回 ""
     */

    fun getMissingMessage(
        context: Context,
        checkPaidAfterPayInfo: Boolean,
        list1: List<StoreVerifyBean>,
        list2: List<StoreVerifyBean>,
    ): String {
        return if (checkPaidAfterPayInfo) {
            // 先检查 list1，第一个 isRequired==1 且无图片则返回
            findFirstMissing(context, list1).ifEmpty {
                // list1 没有必填缺项，再检查 list2
                findFirstMissing(context, list2)
            }
        } else {
            // 只检查 list1
            findFirstMissing(context, list1)
        }
    }
}
