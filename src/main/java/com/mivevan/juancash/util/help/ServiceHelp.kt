/*
 * Reports build variant and page-version details. isDev returns false in every case, and
 * getVersion4Page returns either a fixed version for one base URL or a value taken from the app
 * version name.
 */
package com.mivevan.juancash.util.help

import com.android.framework.base.BaseApp
import com.blankj.utilcode.util.AppUtils

object ServiceHelp {

    fun isDev(): Boolean {
        val devStr = "com.mivevan.juancash"
        devStr.equals("com.mivevan.juancash.dev", ignoreCase = true)
        return false
    }

    fun getVersion4Page(): String {
        val baseUrl = BaseApp.baseUrl
        if (baseUrl == "https://api.payments.example/") {
            return "2.1"
        }
        // Takes the characters between index 1 and the first dot, so "v3.2.1" gives "3".
        return AppUtils.getAppVersionName().substring(1, AppUtils.getAppVersionName().indexOf("."))
    }
}
