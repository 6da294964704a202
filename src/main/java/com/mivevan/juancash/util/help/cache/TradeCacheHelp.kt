/*
 * Holds trade limits and payment rates in the in-process memory cache: limits are stored as one
 * value per key, and rates as a single list searched by pay method and scene. Reads return 0.0
 * until the matching save has run.
 */
package com.mivevan.juancash.util.help.cache

import com.blankj.utilcode.util.CacheMemoryUtils
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.pay.RateDataNew

object TradeCacheHelp {

    /**
     * Each amount goes under its own key and overwrites any earlier value; read them back through
     * getMinLimit with the same key.
     */
    fun saveMinLimit(amount: MinLimitAmount) {
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_ATM_MIN_LIMIT, amount.atmMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_BANK_MIN_LIMIT, amount.bankMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_ATM_MAX_LIMIT, amount.atmMaxAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_ATM_MAX_MONTH_LIMIT, amount.atmMonthMaxAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_CREDIT_RECHARGE_MIN_LIMIT, amount.creditRechargeMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_S711_RECHARGE_MIN_LIMIT, amount.s711RechargeMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_REMITTANCE_MIN_LIMIT, amount.offlineRemittanceMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_EMQ_MIN_LIMIT, amount.emqMinAmount)
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_EMQ_MAX_LIMIT, amount.emqMaxAmount)
    }

    /**
     * The argument is a cache key; a missing key gives 0.0, which a caller cannot tell apart from
     * a stored zero.
     */
    fun getMinLimit(type: String): Double = CacheMemoryUtils.getInstance().get(type, 0.0)


    fun saveRate(data: List<RateDataNew>) {
        data.forEach {
            it.payMethod
        }
        // The whole list is cached as one entry and replaces any previous list.
        CacheMemoryUtils.getInstance().put(CachesKey.KEY_WECHAT_RATE, data)
    }

    /**
     * Keeps entries whose payMethod matches, then returns the rate of the first of those whose
     * sceneType matches. With entries (payMethod 1, scene 2, rate 0.5) and (1, 3, 0.6), a call
     * with 1 and 3 returns 0.6. An empty cache or no match gives 0.0.
     */
    fun getWechatRate(payMethod: Int, sceneType: Int): Double {
        val list = CacheMemoryUtils.getInstance().get<List<RateDataNew>>(CachesKey.KEY_WECHAT_RATE, null)

        if (!list.isNullOrEmpty()) {
            val newList = arrayListOf<RateDataNew>()

            list.forEach {
                if (it.payMethod == payMethod) {
                    newList.add(it)
                }
            }

            newList.forEach {
                if (it.sceneType == sceneType) {
                    return it.rate
                }
            }
        }

        return 0.0
    }
}
