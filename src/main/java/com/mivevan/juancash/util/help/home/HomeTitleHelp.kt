/*
 * Sets an activity's status bar color through BarUtils, picking the target window from the
 * Context, Activity or Fragment the caller passes in. It also decides whether a log upload is due
 * by comparing the current time with a timestamp stored in SharedPreferences.
 */
package com.mivevan.juancash.util.help.home

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.luck.picture.lib.R
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.util.SharedPreferencesUtils

/**
 * HomeActivity标题变化时，染色辅助类
 */
    object HomeTitleHelp {

        /**
         * Below API M, a HomeActivity always gets blue_common from the R class imported from
         * com.luck.picture.lib and the color argument is ignored, while other activities get the
         * color argument. From M upward, both cases go through modifyStatusBar. A context of any
         * other type does nothing, and any exception is only printed.
         */
        fun modifyColor(context: Context?, color: Int) {
            try {
                val sdkVersion = Build.VERSION.SDK_INT

                if (context is HomeActivity) {
                    if (sdkVersion < Build.VERSION_CODES.M) {
                        BarUtils.setStatusBarColor(context, ContextCompat.getColor(context, R.color.blue_common))
                    } else {
                        modifyStatusBar(context, color)
                    }
                } else if (context is Activity) {
                    if (sdkVersion < Build.VERSION_CODES.M) {
                        BarUtils.setStatusBarColor(context, ContextCompat.getColor(context, color))
                    } else {
                        modifyStatusBar(context, color)
                    }
                } else if (context is Fragment) {
                    val activity = context.activity ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
                    if (sdkVersion < Build.VERSION_CODES.M) {
                        val ctx = context.context ?: return
                        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(ctx, R.color.blue_common))
                    } else {
                        modifyStatusBar(activity, color)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun modifyColor2(fragment: Fragment, color: Int) {
            try {


                // The cast throws when the fragment's activity is null or not a HomeActivity. The
                // catch below only prints the exception, so the bar color stays as it was.
                modifyStatusBar(fragment.activity as HomeActivity, color)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * color is a color resource id resolved by ContextCompat.getColor, not an ARGB value. An
         * unknown id throws Resources.NotFoundException.
         */
        fun modifyStatusBar(activity: Activity, color: Int) {
            BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, color))
        }

        /**
         * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
         */
        const val UPLOAD_LOG_INTERVAL_TIME: Long = 2 * 60 * 1000

        /**
         * Returns true when no positive time is stored (the default is 0) or when strictly more
         * than timeV milliseconds have passed since it. For example, with stored 1000, timeV
         * 120000 and now 121001, the interval is 120000, so the result is false. The stored time
         * is only read here, never updated.
         */
        fun judgeUploadLogTimeHour(context: Context?, timeV: Long): Boolean {
            val preUploadLogTime = SharedPreferencesUtils.getLong(context, "key_upload_log_time", 0)
            val currentTime = System.currentTimeMillis()
            val intervalTimeValue = currentTime - preUploadLogTime
            return if (preUploadLogTime <= 0) {
                true
            } else if (preUploadLogTime > 0 && intervalTimeValue > timeV) {
                true
            } else {
                false
            }

        }
    }
