/*
 * Checks Google Play for a newer app version and either starts the immediate in-app update flow or
 * opens the store. updateGoogleInit must run first, because it creates the AppUpdateManager that
 * pageResumeToFindIsInstallUpdate later reuses to install an update that has finished downloading.
 * The two wrapper methods call their worker only when UpdateHelp.judgeTime passes. Results arrive
 * asynchronously through Play task listeners, and any started flow reports back to the activity
 * under the given requestCode.
 */
package com.mivevan.juancash.util

import android.app.Activity
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.mivevan.juancash.util.help.home.UpdateHelp

/**
 * 应用内更新Utils
 */
class GoogleUtils {
    /**
     * Null until updateGoogleInit runs, and while it is null pageResumeToFindIsInstallUpdate
     * returns without doing anything.
     */
    var m_appUpdateManager: AppUpdateManager? = null

    /**
     * app启动查询是否有新版本
     */
    fun onPageResumeToFindIsInstallUpdate(activity: Activity, requestCode: Int) {
        if (UpdateHelp.judgeTime(activity)) {
            SharedPreferencesUtils.setLong(activity, "KEY_APP_UPDATE_TIME", System.currentTimeMillis())
            pageResumeToFindIsInstallUpdate(activity, requestCode)
        }
    }

    //查询新版本
    fun pageResumeToFindIsInstallUpdate(activity: Activity, requestCode: Int) {
        // The worker records the time itself, so a direct call that bypasses the wrapper's
        // judgeTime check still updates the stored time.
        SharedPreferencesUtils.setLong(activity, "KEY_APP_UPDATE_TIME", System.currentTimeMillis())
        //判断是否有新版本已经下载到本地
        val task = m_appUpdateManager?.appUpdateInfo
        if (task == null) return
        task.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> {
            try {
                // Only an update already in the DOWNLOADED state is acted on; any other install
                // status makes the listener return without action.
                if (it.installStatus() != InstallStatus.DOWNLOADED) return@OnSuccessListener
                Log.w("GPUpdate", "下载完毕，开始执行安装")
                m_appUpdateManager?.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 初始化查询是否有新版本
     */
    fun updateFromGoogleInit(activity: Activity, requestCode: Int) {
        if (UpdateHelp.judgeTime(activity)) {
            SharedPreferencesUtils.setLong(activity, "KEY_APP_UPDATE_TIME", System.currentTimeMillis())
            updateGoogleInit(activity, requestCode)
        }
    }

    /**
     * 谷歌应用内更新
     */
    fun updateGoogleInit(activity: Activity, requestCode: Int) {
        SharedPreferencesUtils.setLong(activity, "KEY_APP_UPDATE_TIME", System.currentTimeMillis())

        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        m_appUpdateManager = appUpdateManager

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // The listener fires on failure as well as on success, so isSuccessful is checked before
        // task.result is read.
        appUpdateInfoTask.addOnCompleteListener(OnCompleteListener<AppUpdateInfo> { task ->

            //首先判断检查的结果是否可以进入判定
            if (task.isSuccessful) {
                val appUpdateInfo = task.result

                /**
                 * [com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE] 有新版本
                 * com.google.android.play.core.install.model.UpdateAvailability.UPDATE_NOT_AVAILABLE 没有新版本
                 * com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS 开发者触发的更新正在进行中
                 *
                 */
                if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
                    || appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                activity,
                                requestCode
                            )
                            // Returning here keeps a started flow, or one that threw, from also
                            // opening the store below.
                            return@OnCompleteListener
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@OnCompleteListener
                        }
                    }
                } else if (requestCode != 9001) {
                    // 9001 is UpdateHelp's dialog for a version the server announced, which still goes to the store.
                    return@OnCompleteListener
                }
            }
            // The store opens in three cases: the query failed, an update exists but IMMEDIATE is
            // not allowed, or there is no update and requestCode is 9001.
            MarketUtils.gotoMarket(activity)
        })
    }
}
