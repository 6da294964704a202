/*
 * Runs the in-app update flow. It fetches the latest version record from the server and compares
 * its versionCode with the installed one. When the server version is newer it shows an
 * AppUpdateDialog, and the title, cancelability and close button depend on whether updateType is 1
 * (forced). Optional prompts are limited to one a day: judgeTime reads a timestamp stored under
 * KEY_APP_UPDATE_TIME, and each dialog path rewrites it just before showing. Confirming the dialog
 * either calls GoogleUtils or the market, or passes through a storage permission check to
 * localUpdate, which reuses a downloaded APK or starts DownloadService. doDownload is a separate
 * path that fetches an APK with FileDownloader and installs it when done.
 */
package com.mivevan.juancash.util.help.home

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.download.lib.event.DownloadFileEvent
import com.download.lib.event.FileEvent
import com.download.lib.util.ApkUtils
import com.android.framework.base.BaseApp
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.android.bean.FileInfo
import com.mivevan.android.service.DownloadService
import com.mivevan.android.ui.AppUpdateActivity
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.update.AppUpdate
import com.mivevan.juancash.ui.view.dialog.AppUpdateDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.GoogleUtils
import com.mivevan.juancash.util.MarketUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

object UpdateHelp {
    /**
     * Holds the last non-null record fetched by checkGooleIsForceUpdate; no other method here
     * reads or writes it.
     */
    var appUpdata: AppUpdate? = null
    /**
     * Appended to the version name in doDownload to form the file name, so "2.1.0" becomes
     * "2.1.0.apk".
     */
    var fileSuffix = ".apk"

    /**
     * Result callback for checkUpdateCallBack, which calls only onSuccessed and only with a
     * non-null record.
     */
    interface CheckCallBack {
        fun onSuccessed(appUpdate: AppUpdate?)
        fun onFailured(appUpdate: AppUpdate)
        fun onError(e: java.lang.Exception)
    }

    /**
     * Fetches the version record and, if it is newer, shows the update dialog; confirming it calls
     * utils.updateGoogleInit with request code 9001 and then dismisses the dialog.
     */
    fun checkGooleIsForceUpdate(
        context: Activity,
        utils: GoogleUtils?, flag: Int
    ) {

        TaskManagerImpl().enqueue(UserApiHelper.getAppVersion(),
            object : LoginValidCallback<AppUpdate>(context) {
                override fun onSuccess(appUpdate: AppUpdate?) {
                    super.onSuccess(appUpdate)
                    if (appUpdate != null) {
                        appUpdata = appUpdate
                        // Joins each contents entry followed by a newline, so ["Fix A", "Fix B"]
                        // gives "Fix A\nFix B\n"; a null list gives an empty body.
                        val builder = StringBuilder()
                        val enums = appUpdate.contents
                        if (enums != null) {
                            for (stringEnum in enums!!) {
                                builder.append(stringEnum)
                                builder.append("\n")
                            }

                        }
                        // Only a strictly higher server versionCode leads to a dialog; an equal or
                        // lower one ends the callback silently.
                        if (appUpdate.versionCode > AppUtils.getAppVersionCode()) {
                            val appUpdateDialog = AppUpdateDialog(context)
                            // updateType 1 makes the dialog immune to back presses and outside
                            // touches and skips the daily limit.
                            if (appUpdate.updateType == 1) {
                                appUpdateDialog.setCancelable(false)
                                appUpdateDialog.setCanceledOnTouchOutside(false)
                            } else {
                                // An optional prompt returns here if the last one was under a day
                                // ago. Otherwise the current time is saved before showing, so
                                // ignoring the dialog still postpones the next optional prompt by
                                // a day.
                                if (!judgeTime(context)) {
                                    return
                                } else {
                                    SharedPreferencesUtils.setLong(
                                        context,
                                        "KEY_APP_UPDATE_TIME",
                                        System.currentTimeMillis()
                                    )

                                    appUpdateDialog.setCancelable(true)
                                }
                            }
                            appUpdateDialog.setListener(object : InputDialogCallback {
                                override fun onBtnConfirm(view: View) {
                                    utils?.updateGoogleInit(context, 9001)
                                    appUpdateDialog.dismiss()
                                }

                                override fun onBtnCancel(view: View) {
                                }


                            })
                            appUpdateDialog.show()
                            appUpdateDialog.setVersion(appUpdate.versionName)
                            appUpdateDialog.setContent(builder.toString())
                            // The title and close button follow the same forced/optional split
                            // that set cancelability above.
                            if (appUpdate.updateType == 1) {
                                appUpdateDialog
                                    .setTitle(context.getString(R.string.str_app_forced_update))
                                appUpdateDialog.setIsVisibileCloseButton(false)
                            } else {
                                appUpdateDialog
                                    .setTitle(context.getString(R.string.str_updateapp_tip))
                                appUpdateDialog.setIsVisibileCloseButton(true)
                            }
                        }
                    }
                }

            })


    }


    /**
     * Shows LoadDialog, downloads downUrl to DownloadService.downloadDir as appVName plus
     * fileSuffix, and installs the file on completion. Only completed and error act; the other
     * listener callbacks do nothing.
     */
    fun doDownload(context: Context, downUrl: String, appVName: String) {
        LoadDialog.show(context)
        val dir = DownloadService.downloadDir
        // True if the directory already existed or was created; on false the dialog is dismissed
        // and a toast shown instead of downloading.
        val hasDir: Boolean = FileUtils.createOrExistsDir(dir)
        if (hasDir) {
            val mDownloadPath = File(dir, appVName + fileSuffix).absolutePath; //apk下载路径
            FileDownloader.getImpl().create(downUrl)
                .setPath(mDownloadPath)
                .setListener(object : FileDownloadListener() {

                    override fun blockComplete(task: BaseDownloadTask?) {
                    }

                    override fun completed(task: BaseDownloadTask) {
                        ToastUtils.makeText("completed")
                        LoadDialog.dismiss(context)
                        // The file's existence is checked again before installApp is called; if it
                        // is missing, only a toast follows.
                        if(!File(mDownloadPath).exists()){
                            ToastUtils.makeText("file - not exists")
                        }else{
                            AppUtils.installApp(mDownloadPath)
                        }
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }

                    override fun connected(
                        task: BaseDownloadTask?,
                        etag: String?,
                        isContinue: Boolean,
                        soFarBytes: Int,
                        totalBytes: Int
                    ) {
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    // Dismisses the loading dialog on failure so it does not stay up.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        LoadDialog.dismiss(context)
                        ToastUtils.makeText("download apk error")
                    }


                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun retry(
                        task: BaseDownloadTask?,
                        ex: Throwable?,
                        retryingTimes: Int,
                        soFarBytes: Int
                    ) {
                    }

                }).start()
        } else {
            LoadDialog.dismiss(context)
            ToastUtils.makeText("Create download dir failed")
        }
    }


    /**
     * 获取下载地址的文件名
     */
    fun getDownloadName(downloadUrl: String): String {
        // Keeps the text after the last '/', so "a/b/app.apk" gives "app.apk". With no '/' the
        // whole string comes back (index -1 + 1 = 0), and a trailing '/' gives an empty name.
        return downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)
    }

    fun isGoogleApk(): Boolean {
        // A build type of 3 sends showupdateDialog's confirm to MarketUtils instead of
        // localUpdate.
        return BaseApp.buildType == 3
    }

    /**
     * True when no time is stored (default 0) or more than AlarmManager.INTERVAL_DAY (86,400,000
     * ms) has passed. For example, last = 1,000 and now = 86,401,001 gives 86,400,001 elapsed,
     * which returns true. A stored time later than now gives a negative difference, which returns
     * false.
     */
    fun judgeTime(context: Context): Boolean {
        val lastUpdateTime =
            SharedPreferencesUtils.getLong(context, "KEY_APP_UPDATE_TIME", 0)
        val time: Long = System.currentTimeMillis() - lastUpdateTime
        return lastUpdateTime <= 0 || lastUpdateTime > 0 && time > AlarmManager.INTERVAL_DAY
    }

    /**
     * A null url becomes an empty string; the local file name comes from getDownloadName, and
     * resourceType selects which event is posted for an existing file.
     */
    fun localUpdate(url: String?, context: Activity, resourceType: Int) {
        (url ?: "").let {
            val requestInfo = FileInfo(0, it, getDownloadName(it), 0, 0, resourceType)
            val apkFile = File(DownloadService.downloadDir, requestInfo.fileName)
            // If the file exists and ApkUtils.isApkFile accepts it, type 0 posts DownloadFileEvent
            // and type 1 posts FileEvent. Any other type posts nothing, yet still returns without
            // downloading.
            if (apkFile.exists()) {
                val installed =
                    ApkUtils.isApkFile(context, apkFile!!.absolutePath)
                if (installed) {
                    when (resourceType) {
                        0 -> {
                            EventBus.getDefault().post(
                                DownloadFileEvent(
                                    apkFile
                                )
                            )
                        }
                        1 -> {
                            EventBus.getDefault()
                                .post(FileEvent(apkFile)
                                )
                        }
                        else -> {
                        }
                    }

                    return
                }
            }
            // Otherwise starts DownloadService with ACTION_START and the FileInfo under
            // "fileinfo", then opens AppUpdateActivity with the same url.
            val intent = Intent(context, DownloadService::class.java)
            intent.action = "ACTION_START"
            intent.putExtra(
                "fileinfo",
                requestInfo
            )
            context.startService(intent)
            val additent =
                Intent(context, AppUpdateActivity::class.java)
            additent.putExtra("url", it)
            context.startActivity(additent)

        }
    }


    /**
     * Forwards a non-null record to callBack.onSuccessed; a null record never reaches callBack,
     * and onFailured and onError are never called here.
     */
    fun checkUpdateCallBack(
        context: Context,
        callBack: CheckCallBack
    ) {

        TaskManagerImpl().enqueue(UserApiHelper.getAppVersion(),
            object : LoginValidCallback<AppUpdate>(context) {
                override fun onSuccess(appUpdate: AppUpdate?) {
                    super.onSuccess(appUpdate)
                    if (appUpdate != null) {
                        callBack?.onSuccessed(appUpdate)
                    }
                }
            })
    }


    /**
     * With back null, copies fields from the fetched record into the given appUpdate, then shows
     * the dialog if the version is newer or else shows an optional toast. With back set, it only
     * forwards the record.
     */
    fun checkUpdate(
        context: Context,
        back: CheckCallBack? = null, isForceShow: Boolean, isShowToast: Boolean,
        flag: Int,
        permissionCode: Int,
        appUpdate: AppUpdate
    ) {

        checkUpdateCallBack(context, object : CheckCallBack {
            override fun onSuccessed(appUpdate_: AppUpdate?) {
                if (back == null) {
                    // This local name refers to the parameter, so the caller's object is changed
                    // in place; a null fetched record would reset updateType to 0.
                    val appUpdate = appUpdate
                    appUpdate.contents = appUpdate_?.contents
                    appUpdate.downUrl = appUpdate_?.downUrl
                    appUpdate.updateType = appUpdate_?.updateType ?: 0

                    if ((appUpdate_?.versionCode ?: 0) > AppUtils.getAppVersionCode()) {
                        // The dialog receives the fetched record appUpdate_, not the caller's
                        // object filled in above.
                        showupdateDialog(context, appUpdate_, isForceShow, flag, permissionCode)
                    } else {
                        if (isShowToast) {
                            ToastUtils.makeText(context.getString(R.string.str_details_line))
                        }

                    }

                } else {
                    back?.onSuccessed(appUpdate_)
                }

            }

            override fun onFailured(appUpdate: AppUpdate) {

            }

            override fun onError(e: java.lang.Exception) {
            }
        })

    }


    fun checkUpdateFromGoogle(context: Context) {

        TaskManagerImpl().enqueue(UserApiHelper.getAppVersion(),
            object : LoginValidCallback<AppUpdate>(context) {
                override fun onSuccess(appUpdate: AppUpdate?) {
                    super.onSuccess(appUpdate)
                    if (appUpdate != null) {
                        if (appUpdate.updateType == 1) {
                        }
                    }

                }
            })
    }

    /**
     * context is cast to Activity, so any other Context throws ClassCastException; nothing is
     * shown while the activity is finishing.
     */
    fun showupdateDialog(
        context: Context,
        appUpdate: AppUpdate?,
        isForceShow: Boolean,
        flag: Int,
        permissionCode: Int
    ) {
        val builder = StringBuilder()
        val enums = appUpdate?.contents
        if (enums != null) {
            for (stringEnum in enums!!) {
                builder.append(stringEnum)
                builder.append("\n")
            }

        }
        var appUpdateDialog: AppUpdateDialog = AppUpdateDialog(context)
        if (!(context as Activity).isFinishing()) {
            if (appUpdate != null && appUpdate.updateType == 1) {
                appUpdateDialog.setCancelable(false)
                appUpdateDialog.setCanceledOnTouchOutside(false)
            } else {
                // A null record counts as optional. isForceShow bypasses the daily limit, but the
                // timestamp is still rewritten, so a forced manual check also starts a new one-day
                // wait.
                if (!judgeTime(context) && !isForceShow) {
                    return
                }
                SharedPreferencesUtils.setLong(
                    context,
                    "KEY_APP_UPDATE_TIME",
                    System.currentTimeMillis()
                )
                appUpdateDialog.setCancelable(true)
                appUpdateDialog.setCanceledOnTouchOutside(true)
            }
            appUpdateDialog.setListener(object : InputDialogCallback {
                override fun onBtnConfirm(view: View) {
                    // Confirming needs WRITE_EXTERNAL_STORAGE. Without it, EasyPermissions asks
                    // using permissionCode and the dialog stays open, so the user can press
                    // confirm again after granting.
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (EasyPermissions.hasPermissions(context, *permissions)) {
                        if (isGoogleApk()) {
                            MarketUtils.gotoMarket(context)
                        } else {
                            // flag is used as localUpdate's resourceType, which decides which
                            // EventBus event an existing APK triggers.
                            localUpdate(appUpdate?.downUrl, context as Activity, flag)
                        }
                        appUpdateDialog.dismiss()
                    } else {
                        EasyPermissions.requestPermissions(
                            context as Activity, context.getString(R.string.tip_permissions),
                            permissionCode, *permissions
                        )
                    }
                }

                override fun onBtnCancel(view: View) {
                }


            })
            appUpdateDialog.show()
            // A forced update hides the close button and uses the forced title; every other case,
            // including a null record, shows it.
            if (appUpdate != null && appUpdate.updateType == 1) {
                appUpdateDialog.setTitle(context.getString(R.string.str_app_forced_update))
                appUpdateDialog.setIsVisibileCloseButton(false)
            } else {
                appUpdateDialog.setTitle(context.getString(R.string.str_updateapp_tip))
                appUpdateDialog.setIsVisibileCloseButton(true)
            }
            appUpdateDialog.setVersion(appUpdate?.versionName)
            appUpdateDialog.setContent(builder.toString())

        }

    }

}
