/*
 * Runs a four-page onboarding pager and, when the screen opens, a privacy dialog on top of it.
 * Each page is a GuideFragment taken from the shared fragments list. When a page loads it calls
 * updateIndicator, which hides the dots on the last page. The last page's button calls
 * startExperience, which clears the first-install flag and moves on to login. The back key is
 * swallowed, so the dialog and the last page's button are the ways forward.
 */
package com.mivevan.juancash.ui.module.guide

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.framework.logger.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.SplashScreenActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseTitleActivity() {

    // Filled once in initView and read by both the adapter and updateIndicator. Its size of 4
    // makes index 3 the last page.
    val fragments: MutableList<Fragment> = ArrayList()

    override fun hideKeyBoard(): Boolean {
        return true
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initView()
    }

    private fun initView() {
        // The range 0..3 is inclusive, so it creates four pages with indexes 0 to 3, which match
        // the layout cases in GuideFragment.getLayoutId.
        for (i in 0..3) {
            val frag = GuideFragment.newInstance(i)
            fragments.add(frag)
        }
        // With this behavior only the current page's fragment is moved to RESUMED; the other pages
        // stop at STARTED.
        vp.adapter = GuidePagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        indicator.setViewPager(vp)

        // Dialog width is three quarters of ScreenUtils.getScreenWidth(); for example, 1080 gives 810.
        val width = ScreenUtils.getScreenWidth() * 3 / 4
        val dialog = JBaseDialog(this, width, 0, R.layout.dialog_content, R.style.Theme_Base_Dialog)
        val tvTitle = dialog.findViewById<TextView>(R.id.tv_dialog_title)
        val tvContent = dialog.findViewById<TextView>(R.id.tv_dialog_content)
        // If dpToPx(300) returns 900, a 2340-pixel screen caps the text at 1440 pixels. Longer
        // text then scrolls through the movement method on the next line.
        tvContent.maxHeight = AppUtils.getScreenHeight() - AppUtils.dpToPx(300)  // set a max height for scrolling
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        tvTitle.setOnClickListener {
            dialog.dismiss()
        }
        // Back and outside taps cannot close the dialog. Tapping the title view is what dismisses
        // it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Opens the privacy page without dismissing the dialog, so the dialog is still showing on
        // return.
        dialog.findViewById<TextView>(R.id.rb_cancel).setOnClickListener {
            privacyWebView()
        }

        dialog.setOnCancelListener {
            dialog.dismiss()
        }
        // Runs on every onInit, so the dialog appears each time this activity is created.
        dialog.show()
    }

    // Declared inner so it can read the activity's fragments list directly.
    inner class GuidePagerAdapter : FragmentPagerAdapter {

        constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

        // returns the page fragment at the given position
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }


    //  防止用户点击返回键
    override fun onBackPressed() {
    }

    /**
     * 隐私政策
     */
    val privacyUrl = BaseConfig.baseAppValue + "JuanCashPrivacyPolicy/"

    private fun privacyWebView() {
        // privacyUrl is built from BaseConfig.baseAppValue once, when the activity instance is
        // constructed.
        PayWebActivity1.startWithAutoTitle(this, null, privacyUrl, true)
    }

    //  记录渐变的小圆点
    fun updateIndicator(position: Int) {
        // With four pages, position 3 hides the dots. Any other position makes them visible again,
        // so swiping back from 3 to 2 brings them back.
        if (position == fragments.size - 1) {
            indicator.visibility = View.GONE
        } else {
            if (indicator.visibility == View.GONE || indicator.visibility == View.INVISIBLE)
                indicator.visibility = View.VISIBLE
        }
    }

    //点击立即体验
    fun startExperience() {
        // 我们将第一次打开App标志赋值为 false，表示非第一次打开App
        SharedPreferencesUtils.setBoolean("key_first_install", false)
        RegisterLoginActivity.startLoginAndFinish(this)
        // Passing 0 and 0 removes the enter and exit animations of the switch to login.
        overridePendingTransition(0, 0)
    }

    companion object {
        fun start(context: AppCompatActivity) {
            val intent = Intent(context, GuideActivity::class.java)
            // The caller gets onActivityResult back under SplashScreenActivity.retryRequestCode,
            // which is why an activity rather than a plain Context is required.
            context.startActivityForResult(intent, SplashScreenActivity.retryRequestCode)
        }
    }
}
