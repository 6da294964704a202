/*
 * Runs a phone top-up screen with two tabs. Each tab shows a PhoneChargeFragment, created with
 * argument 0 or 1, and both fragments are bound to the same phone input and type icon. On a fresh
 * start, onInit creates the fragments, builds the tabs and title bar, prefills the number and
 * requests coupon thresholds. After the system recreates the activity, it finds the fragments
 * again by tag, rebinds them and restores the tab that was selected. Selecting a tab sets
 * currentTag, which onSaveInstanceState stores, and swaps which fragment is visible.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.BatchPhoneChargeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.text.PhoneEditText
import com.mivevan.juancash.util.net.LoginValidCallback

class PhoneChargeOldActivity : RequestActivity() {

    companion object {
        /**
         * Each tag has two uses: the fragment-manager tag of a fragment and the value kept in
         * currentTag.
         */
        private const val TAG_LOAD = "1"
        private const val TAG_PROMOTION = "2"
        /**
         * Bundle keys used by onSaveInstanceState to save state and by onInit to read it back.
         */
        private const val STATE_PHONE_NUM = "phoneNum"
        private const val STATE_TAG = "mTag"
    }

    //要显示的fragment，的tag
    private var currentTag: String = TAG_LOAD

    /**
     * load fragment 负载
     */
    private lateinit var fragmentLoad: PhoneChargeFragment
    /**
     * promotion fragment 促销
     */
    private lateinit var fragmentProm: PhoneChargeFragment

    //表示几个个优惠劵阈值
    private var mCouponThresholds: List<Int>? = null

    /**
     * The bundle decides the path: null means a fresh screen, non-null means a restore from saved
     * state.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(com.mivevan.juancash.R.layout.zybi_pay_phone_activity)
        val et_phone = findViewById<PhoneEditText>(id.et_phone)
        val iv_type = findViewById<ImageView>(id.iv_type)

        if (savedInstanceState == null) {
            // The limit leaves room for the two spaces that initView inserts, so a 10-character
            // suffix fills exactly 12 characters.
            et_phone.setMaxLength(12)
            initFragments()
            initView()
            requestCouponCount()
        } else {
            //activity被系统强杀后恢复
            val fragmentOne = supportFragmentManager.findFragmentByTag(TAG_LOAD)
            val fragmentTwo = supportFragmentManager.findFragmentByTag(TAG_PROMOTION)
            val isOne = fragmentOne != null
            val isTwo = fragmentTwo != null
            if (isOne) {
                fragmentLoad = fragmentOne as PhoneChargeFragment
                // The activity's views are new instances after recreation, so the fragment must be
                // bound to them again.
                fragmentLoad.bindViews(et_phone, iv_type)
            }
            if (isTwo) {
                fragmentProm = fragmentTwo as PhoneChargeFragment
                fragmentProm.bindViews(et_phone, iv_type)
            } else if (!::fragmentProm.isInitialized) {
                fragmentProm = PhoneChargeFragment.newInstance(1)
                fragmentProm.bindViews(et_phone, iv_type)
            }
            if (savedInstanceState.getString(STATE_PHONE_NUM) != null) {
                et_phone.setText(savedInstanceState.getString(STATE_PHONE_NUM) ?: UserInfo.getInstance().mobile)
            }
            initView()
            // initView has just selected tab 0, so selecting tab 1 here fires the listener, which
            // swaps in the promotion fragment.
            if (savedInstanceState.getString(STATE_TAG) != null) {
                currentTag = savedInstanceState.getString(STATE_TAG) ?: ""
                if (currentTag == TAG_PROMOTION) {
                    findViewById<TabLayout>(id.tab_layout)?.getTabAt(1)?.select()
                }
            }
        }
    }

    /**
     * On success, a non-empty list is stored and each fragment gets its own mutable copy and shows
     * its coupon view. A null or empty list is passed on as a copy, or as null, and each fragment
     * resets its coupon tips instead.
     */
    private fun requestCouponCount() {
        execute(TradeRepository.getEffectCouponCount2("TELEPHONE_FEE"),
                LoginValidCallback.wrap(this, object : LoginValidCallback<List<Int>>(this@PhoneChargeOldActivity) {
                    override fun onSuccess(list: List<Int>?) {
                        super.onSuccess(list)
                        // Both fragments are updated together 200 ms after the result arrives,
                        // through a Handler.
                        Handler().postDelayed({
                            if (list != null && list.isNotEmpty()) {
                                mCouponThresholds = list
                                fragmentLoad.couponThresholds = list.toMutableList()
                                fragmentLoad.showCouponView()
                                fragmentProm.couponThresholds = list.toMutableList()
                                fragmentProm.showCouponView()
                            } else {
                                fragmentLoad.couponThresholds = list?.toMutableList()
                                fragmentLoad.resetCouponTips()
                                fragmentProm.couponThresholds = list?.toMutableList()
                                fragmentProm.resetCouponTips()
                            }
                        }, 200)
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }
                })
        )
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    override fun getNav(): Boolean {
        return false
    }

    /**
     * Must run before initView, because selecting a tab there calls selectTab, which uses both
     * fragments.
     */
    private fun initFragments() {
        fragmentLoad = PhoneChargeFragment.newInstance(0)
        fragmentProm = PhoneChargeFragment.newInstance(1)
        val et_phone = findViewById<PhoneEditText>(id.et_phone)
        val iv_type = findViewById<ImageView>(id.iv_type)
        fragmentLoad.bindViews(et_phone, iv_type)
        fragmentProm.bindViews(et_phone, iv_type)
    }

    private fun initTabs() {
        val tab_layout = findViewById<TabLayout>(id.tab_layout)
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE)
        tab_layout.setTabMode(TabLayout.MODE_FIXED)
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL)
        tab_layout.setTabTextColors(resources.getColor(R.color.gray999Text), Color.BLACK)
        tab_layout.setSelectedTabIndicatorColor(resources.getColor(R.color.bgBlueColor))
        tab_layout.addTab(tab_layout.newTab().setText(getString(com.mivevan.juancash.R.string.str_home_phone_charge_load)))
        tab_layout.addTab(tab_layout.newTab().setText(getString(com.mivevan.juancash.R.string.str_home_phone_charge_combo)))

        // The first addTab on an empty TabLayout selects that tab before this listener exists.
        // initView's later select() of tab 0 therefore arrives as a reselection, which is why
        // reselecting also calls selectTab.
        tab_layout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab) {
                selectTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTab(tab)
            }
        })
    }

    /**
     * Hides the current fragment only if it is added and visible. It shows the target if it is
     * already added; otherwise it adds the target under its tag so a restore can find it. Each
     * step is a separate transaction, and commitAllowingStateLoss lets them run even after state
     * has been saved.
     */
    private fun switchFragment(target: Fragment, current: Fragment, tag: String) {
        if (current.isAdded && current.isVisible) {
            supportFragmentManager.beginTransaction().hide(current).commitAllowingStateLoss()
        }
        if (target.isAdded) {
            supportFragmentManager.beginTransaction().show(target).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().add(id.layout_content, target, tag).commitAllowingStateLoss()
        }
    }

    private fun selectTab(tab: TabLayout.Tab) {
        // Only positions 0 and 1 map to fragments; any other position changes nothing.
        when (tab.position) {
            0 -> {
                //load
                currentTag = TAG_LOAD
                switchFragment(fragmentLoad, fragmentProm, TAG_LOAD)
            }
            1 -> {
                //promotion
                currentTag = TAG_PROMOTION
                switchFragment(fragmentProm, fragmentLoad, TAG_PROMOTION)
            }
        }
    }

    private fun initView() {
        initTabs()

        initTitleView()

        val tab_layout = findViewById<TabLayout>(id.tab_layout)
        tab_layout.selectedTabPosition
        tab_layout.getTabAt(0)?.select()

        // Spaces go after the 4th and 8th characters. For example, "1234567890" becomes "1234 5678
        // 90", an 8-character suffix ends with a trailing space, and an empty suffix leaves the
        // field empty.
        val phoneSuffix: String = PhoneNumberHelper.getUserMobileSuffix()
        val sb = StringBuffer()
        var i = 0
        val max = phoneSuffix.length
        // 按 4-4-x 的格式插入空格
        while (i < max) {
            sb.append(phoneSuffix[i])
            if (i == 3 || i == 7) {
                sb.append(" ")
            }
            i++
        }
        findViewById<PhoneEditText>(id.et_phone).setText(sb.toString())
    }

    /**
     * 标题栏初始化
     */
    private fun initTitleView() {
        val title_bar = findViewById<TitleBar>(id.title_bar)
        title_bar.setBackListener {
            finish()
        }

        // The add button opens batch charging, and the back button closes this screen.
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener {
            BatchPhoneChargeActivity.launch(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the field text and the current tab so onInit can read them back after the
        // activity is recreated.
        outState.putString(STATE_PHONE_NUM, findViewById<PhoneEditText>(id.et_phone)?.text?.toString())
        outState.putString(STATE_TAG, currentTag)
    }
}
