/*
 * Returns a country's name in the display language through ITranslate2CN. On a Chinese locale the
 * country list loads off the main thread and is matched by English name; otherwise the given name
 * comes straight back.
 */
package com.mivevan.juancash.util.common.language

import android.app.Activity
import com.sahooz.library.Country

object CountryHelp {
    interface ITranslate2CN {
        //获取到中文名称
        fun onCnTxtFinish(chineseName: String)
    }

    fun showChineseName(
        activity: Activity,
        enNameString: String,
        iTranslate2CN: ITranslate2CN
    ) {
        val isThisZh: Boolean = JuanCashLanguageUtils.isZh(activity)
        if (isThisZh) {
            // 国家列表在后台线程加载，结果回到主线程回调
            Thread {
                val cs =
                    Country.getAll(activity, null)
                activity.runOnUiThread {
                    if (cs != null) {
                        // Exact match: each matching entry fires one callback, and no match fires
                        // none.
                        for (country in cs) {
                            if (country.enName == enNameString) {
                                val cnName: String = country.zhName
                                iTranslate2CN.onCnTxtFinish(cnName)
                            }
                        }
                    }
                }
            }.start()
        } else {
            // Answers synchronously on the caller's thread, unlike the UI-thread reply above.
            iTranslate2CN.onCnTxtFinish(enNameString)
        }
    }
}
