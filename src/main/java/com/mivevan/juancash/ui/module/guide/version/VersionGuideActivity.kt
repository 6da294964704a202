/*
 * Shows a full-screen, two-step guide overlay. Before super.onCreate it removes the title and
 * action bars, sets the fullscreen flag and hides the navigation bar. onInit then sets the layout
 * and, if one was passed, uses the Bitmap in the extras as the background. It picks Chinese or
 * English images and wires two buttons: the first swaps the first guide panel for the second, and
 * the second finishes the activity. The back key is ignored, so the second button is the only
 * shown way to close the screen.
 */
package com.mivevan.juancash.ui.module.guide.version

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.home.HomeTitleHelp

class VersionGuideActivity : RequestActivity() {
    private fun hideSystemUi() {
        // This first branch covers API 12 to 18, and API 19 and above hides the navigation bar.
        // API 11 and below changes nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            window.decorView.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    private fun hideActionBar() {
        // requestWindowFeature must run before any content is added, which is why onCreate calls
        // this before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both the support and the framework action bar are hidden, and each one is skipped when
        // it is null.
        with(supportActionBar) { this?.hide() }
        actionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideActionBar()
        hideSystemUi()
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        //设置布局文件
        setContentView(R.layout.activity_version_guide)

        // If the extras are missing or hold no Bitmap under bitmapKey, the layout's own background
        // stays.
        intent.extras?.getParcelable<Bitmap>(bitmapKey)?.also {
            val background = BitmapDrawable(it)
            this.findViewById<RelativeLayout>(R.id.rl_container).setBackgroundDrawable(background)
        }

        initView()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // The status bar color is reapplied on every resume, not only once in onInit.
        HomeTitleHelp.modifyColor(this, com.luck.picture.lib.R.color.transparent)
    }

    private fun bindClickListeners() {
        // bt_confirm1 moves to the second panel and bt_confirm2 closes the screen, so the buttons
        // are meant to be used in that order.
        findViewById<RoundButton>(R.id.bt_confirm1).setOnClickListener { v: View ->
            showSecondGuide(this@VersionGuideActivity, v)
        }

        findViewById<RoundButton>(R.id.bt_confirm2).setOnClickListener { v: View ->
            closeGuide(this@VersionGuideActivity, v)
        }
    }

    /**
     *  展示第二页引导
     */
    private fun showSecondGuide(activity: VersionGuideActivity, v: View) {
        // Only visibility changes here; both panels stay in the layout, and nothing shown returns
        // to the first one.
        activity.findViewById<LinearLayout>(R.id.ll_guide1).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.ll_guide2).visibility = View.VISIBLE
    }

    /**
     *  关闭引导
     */
    private fun closeGuide(activity: VersionGuideActivity, v: View) {
        // Finishing here is the exit, since onBackPressed does nothing.
        activity.finish()
    }

    /**
     *  初始化界面 根据语言设置图片
     */
    private fun initView() {
        // Any language for which isZh returns false gets the English images.
        if (JuanCashLanguageUtils.isZh(this)) {
            findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.icon_home_per_zh)
            findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.icon_home_stop_zh)
        } else {
            findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.icon_home_per_en)
            findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.icon_home_stop_en)
        }
    }

    companion object {
        /**
         * A caller must store the Bitmap in the extras under this exact string for it to be used
         * as the background.
         */
        private val bitmapKey = "key_bitmap"
    }
}
