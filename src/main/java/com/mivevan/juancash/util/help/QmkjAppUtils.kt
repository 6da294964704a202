/*
 * Sizes title and status-bar views from the device status-bar height, and checks whether this
 * app's process is in the foreground. It can also bring this app's task back to the front when
 * AppBackHelp reports that the app is running in the background.
 */
package com.mivevan.juancash.util.help

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.tools.ScreenUtils

object QmkjAppUtils {

    /**
     * The view height is set to exactly the status-bar height in pixels, which suits a spacer
     * under a translucent status bar.
     */
    fun setTitleStatusBarHeight(context: Context, layoutParams: ViewGroup.LayoutParams) {
        var statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        layoutParams.height = statusBarHeight//设置当前控件布局的高度
    }

    private fun getTitleHeight(context: Context):Int {
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        // Adds a 48dp bar to the status bar. At density 3 with a 72px status bar, this gives 144 +
        // 72 = 216px.
        return SizeUtils.dp2px(48f) + statusBarHeight
    }

    fun setTitleHeight(context: Context, layoutParams: ViewGroup.LayoutParams) {
        val titleHeight = getTitleHeight(context)
        layoutParams.height = titleHeight//设置当前控件布局的高度
    }

    @SuppressLint("ServiceCast")
    fun isRunningForeground(context: Context): Boolean {
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
        val appProcessInfoList = activityManager.getRunningAppProcesses();
        // Returns true only for a process that has foreground importance and the same name as this
        // app's process.
        for (info in appProcessInfoList) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName.equals(context.applicationInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将当前活动拉回到前台
     */
    @SuppressLint("ServiceCast")
    fun setTopApp(context: Context) {
        // 获取运行时APP的信息
        if (AppBackHelp.isRunInBackground) {
            // Runs only while AppBackHelp.isRunInBackground is set; otherwise the method does
            // nothing.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Looks at up to 100 running tasks and picks the first one whose top activity belongs
            // to this package.
            for (appTask in activityManager.getRunningTasks(100)) {
                //此为app的包名
                if (appTask.topActivity?.packageName == context.getPackageName()) {
                    //将此应用移至前台
                    activityManager.moveTaskToFront(appTask.id, 0)
                    // The loop stops after moving one task, so at most one task is brought to the
                    // front.
                    break
                }
            }
        }
    }

}
