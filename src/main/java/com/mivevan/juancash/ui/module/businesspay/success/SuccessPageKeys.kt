/*
 * Builds string keys by joining a fixed prefix to business type values from ConfigValues. Only
 * prepayCardPage can be used from outside, as a compile-time constant.
 */
package com.mivevan.juancash.ui.module.businesspay.success

import com.mivevan.juancash.config.ConfigValues

/**
 * Success page keys: prefix plus business type
 */
object SuccessPageKeys {
    /**
     * This prefix is shared by every key below, so changing it renames them all.
     */
    private const val keyPrefix: String = "SUCCESS_PAGE_"

    const val prepayCardPage: String = keyPrefix + "PREPAY_CARD"
    private val successPageKey1 = keyPrefix + ConfigValues.businessType3
    private val successPageKey2 = keyPrefix + ConfigValues.businessType9
    private val successPageKey3 = keyPrefix + ConfigValues.businessType1
    private val successPageKey4 = keyPrefix + ConfigValues.businessType7
    private val successPageKey5 = keyPrefix + ConfigValues.businessType8
    private val successPageKey6 = keyPrefix + ConfigValues.businessType5
    private val successPageKey7 = keyPrefix + ConfigValues.businessType6
    private val successPageKey8 = keyPrefix + ConfigValues.businessType2
    private val successPageKey9 = keyPrefix + ConfigValues.businessType4
    private val successPageKey10 = keyPrefix + ConfigValues.businessType10
}
