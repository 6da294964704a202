/*
 * Remembers the last default payment platform as a Parcelable in CacheDoubleUtils. getDefault
 * rebuilds it through the bean's CREATOR and returns null when nothing was saved.
 */
package com.mivevan.juancash.util.help.cache

import com.blankj.utilcode.util.CacheDoubleUtils
import com.mivevan.juancash.bean.payV3.PlatformData

object PayBusinessHelp {
    fun saveDefaultPay(payType: PlatformData.PlatformBean) {
        CacheDoubleUtils.getInstance().put("key_last_default_pay", payType)
    }

    fun getDefault(): PlatformData.PlatformBean? {
        return CacheDoubleUtils.getInstance().getParcelable("key_last_default_pay",
            PlatformData.PlatformBean.CREATOR)
    }
}
