/*
 * Shows a home-page ad popup at most once per interval. loadAd reads the last show time from
 * shared preferences and requests an ad only when none was shown yet or the interval has passed.
 * AdLoadCallback then waits through DelayUtils, showAd has Glide fetch the image, and
 * AdImageListener builds the dialog on the UI thread once the drawable is ready. The shared dialog
 * field lets a new popup dismiss one still showing.
 */
package com.mivevan.juancash.ui.module.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.android.framework.base.BaseApp
import com.zeus.framwork.callback.TaskManager
import com.mivevan.juancash.GlideApp
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

object HomeAdManager {
    /**
     * These sizes are computed once when the object is first used, so the screen width must already
     * be set. Multiplying before dividing keeps precision. For example, maxWidth 520 gives
     * dialogWidth 780 and dialogHeight 648.
     */
    val maxWidth = JuanCashApplication.getCachedScreenWidth() - ConvertUtils.dp2px(9f + 53 + 18f + 36)
    val dialogWidth = maxWidth * 390 / 260
    val dialogHeight = maxWidth * 324 / 260
    /**
     * Holds the current ad dialog across listeners; showDialog replaces it, and the close and
     * click handlers dismiss whichever one is stored.
     */
    var dialog: Dialog? = null
    fun loadAd(requestManager: TaskManager, context: Activity) {
        //是否展示过广告
        val adTime = SharedPreferencesUtils.getLong(context, "key_rd_ad_time", 0)
        //是否超过展示间隔
        val curTime = System.currentTimeMillis()
        // The interval is 180000 ms when BaseApp.hostIndex is below 2, otherwise 3600000 ms; for
        // example, a last show 200000 ms ago passes with hostIndex 0 but not with hostIndex 2.
        if (adTime == 0L || curTime - adTime > if (BaseApp.hostIndex < 2) 180000L else 3600000L) {
            requestManager.enqueue(AdsRepository.loadAds(), AdLoadCallback(context))
        }
    }

    @SuppressLint("CheckResult")
    fun showAd(activity: Activity?, data: HomePageAds.ListBean) {
        // Skips when there is no image or the activity is null or finishing, since the dialog
        // needs a live activity to attach to.
        if (!TextUtils.isEmpty(data.image) && activity != null && !activity.isFinishing) {
            // submit() fetches without a target view, so the dialog appears only through
            // AdImageListener.onResourceReady, and a failed load shows nothing.
            GlideApp.with(activity).load(data.image).placeholder(R.mipmap.ljj_logo)
                .error(R.mipmap.ljj_logo).fallback(R.mipmap.ljj_logo).listener(AdImageListener(activity, data)).submit()
        }
    }

    /**
     * request 完成后延迟展示广告
     */
    class AdLoadCallback internal constructor(private val activity: Activity) : LoginValidCallback<HomePageAds.ListBean?>(activity) {
        override fun onSuccess(bean: HomePageAds.ListBean?) {
            super.onSuccess(bean)
            // A null bean is still passed on; AdDelayListener drops it when the delay fires.
            DelayUtils.delayAction(AdDelayListener(bean, activity), null)
        }

        class AdDelayListener internal constructor(private val bean: HomePageAds.ListBean?, private val activity: Activity) : DelayUtils.IDelayListener {
            override fun onExecute() {
                if (bean != null) {
                    showAd(activity, bean)
                }
            }
        }
    }

    /**
     * 图片加载完成展示
     */
    class AdImageListener internal constructor(private val activity: Activity, private val data: HomePageAds.ListBean) : RequestListener<Drawable?> {
        private fun showDialog(activity: Activity, drawable: Drawable?, data: HomePageAds.ListBean) {
            // Any exception from dismissing the previous dialog is swallowed, so the new one is
            // still built.
            if (dialog != null && dialog!!.isShowing) {
                try {
                    dialog?.dismiss()
                } catch (ignored: Exception) {
                }
            }
            dialog = JBaseDialog(activity, maxWidth, dialogWidth, R.layout.dialog_ad, R.style.dialog_full_screen)
            // Not cancelable, so the back key does not close it; only the cancel image or a tap on
            // the ad does.
            dialog?.setCancelable(false)
            val cancel = dialog?.findViewById<ImageView>(R.id.cancel_img)
            cancel?.setOnClickListener { v -> closeDialog(v) }
            val content = dialog?.findViewById<ImageView>(R.id.center_img)
            val lp = content?.layoutParams
            lp?.height = dialogHeight
            lp?.width = maxWidth
            content?.layoutParams = lp
            ImageLoader.DisplayOption()
            content?.setImageDrawable(drawable)
            content?.setOnClickListener { v -> onAdClick(data, activity, v) }
            // Recording the time here, when the dialog is built, starts the interval that loadAd
            // checks.
            SharedPreferencesUtils.setLong(activity, "key_rd_ad_time", System.currentTimeMillis())
            dialog?.show()
        }

        private fun closeDialog(view: View) {
            dialog?.dismiss()
        }

        private fun onAdClick(data: HomePageAds.ListBean, activity: Activity, views: View) {
            dialog?.dismiss()
            // A configured page takes priority over the link; a link not starting with http only
            // dismisses the dialog.
            if (data.commonPageVO != null) {
                ConfigPageHelp.pageJumps(activity, data.commonPageVO)
            } else if (!TextUtils.isEmpty(data.link)) {
                if (data.link.startsWith("http")) {
                    PayWebActivity1.startWithUrl(activity, data.name, data.link)
                }
            }
        }

        @SuppressLint("CheckResult")
        override fun onResourceReady(drawable: Drawable?, o: Any?, target: Target<Drawable?>?, dataSource: DataSource?, b: Boolean): Boolean {
            if (drawable != null) {
                activity.runOnUiThread { showDialog(activity, drawable, data) }
            }
            // Returning false lets Glide deliver the drawable to its target as usual.
            return false
        }

        @SuppressLint("CheckResult")
        override fun onLoadFailed(e: GlideException?, o: Any?, target: Target<Drawable?>?, b: Boolean): Boolean {
            return false
        }

    }
}
