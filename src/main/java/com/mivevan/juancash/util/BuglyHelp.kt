/*
 * Starts crash reporting with one of two app ids, the first when BaseApp.hostIndex is above 1. It
 * reports the version name cut to its last six characters, so 1.10.105 becomes 10.105; shorter or
 * null names pass unchanged.
 */
package com.mivevan.juancash.util

import android.content.Context
import com.android.framework.base.BaseApp
import com.blankj.utilcode.util.AppUtils
import com.tencent.bugly.crashreport.CrashReport

object BuglyHelp {
    fun InitBugly(applicationContext: Context) {
        val appId = if (BaseApp.hostIndex > 1) "YOUR_BUGLY_APP_ID_A" else "YOUR_BUGLY_APP_ID_B"
        val strategy = CrashReport.UserStrategy(applicationContext)
        var version: String? = AppUtils.getAppVersionName()
        if ((version?.length ?: 0) > 6) {
            version =
                version?.substring(version.length - 6)
        }
        strategy.setAppVersion(version)
        CrashReport.initCrashReport(applicationContext, appId, true, strategy)
    }
}
