/*
 * Shows past coupons in two tabs, one for TYPE_PAID and one for TYPE_EXPIRED, each backed by a
 * CouponListFragment in a swipeable pager. Tapping a tab moves the pager and swiping a page moves
 * the tab, so the two stay in step whichever one the user touches. Both fragments are built once
 * in initViews and handed to HistoryPagerAdapter in tab order.
 */
package com.mivevan.juancash.ui.module.businesspay.coupon

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.tab.TabEntity
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.history.HistoryPagerAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.CustomViewPager

class HistoryCouponActivity : BaseTitleCompatRequestActivity() {

    /**
     * Updated by tab taps: position 0 maps to TYPE_PAID and any other position to TYPE_EXPIRED.
     */
    private var pageType = TYPE_PAID
    private lateinit var fragmentA: CouponListFragment
    private lateinit var fragmentB: CouponListFragment

    companion object {
        /**
         * Passed to CouponListFragment.newInstance, one value per page, in the same order as the
         * tab titles.
         */
        val TYPE_PAID = 1
        val TYPE_EXPIRED = 2
        private const val paySuccessKey = "KEY_PAY_SUCCESS"
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_history_coupon)
        applyStatusBarStyle(R.id.title_bar)
        initViews()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ finish() })
        val titles = arrayOf(getString(R.string.coupon_paid), getString(R.string.coupon_expired))
        val mTabEntities = ArrayList<CustomTabEntity>()
        for (title in titles) {
            // Titles are added in the same order as the fragments below, so each tab index matches
            // its page index.
            mTabEntities.add(TabEntity(title, 0, 0))
        }
        findViewById<CommonTabLayout>(R.id.title_tab).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.title_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                pageType = if (position == 0) TYPE_PAID else TYPE_EXPIRED
                findViewById<CustomViewPager>(R.id.viewPagerContent).setCurrentItem(if (position == 0) 0 else 1)
                findViewById<CustomViewPager>(R.id.viewPagerContent).setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        val fragments = ArrayList<CouponListFragment>()
        fragmentA = CouponListFragment.newInstance(TYPE_PAID)
        fragmentB = CouponListFragment.newInstance(TYPE_EXPIRED)
        fragments.add(fragmentA)
        fragments.add(fragmentB)
        // Order matters: index 0 is the paid list and index 1 the expired list, matching the tab
        // titles.
        val cardPagerAdapter = HistoryPagerAdapter(supportFragmentManager, fragments.toList())
        findViewById<CustomViewPager>(R.id.viewPagerContent).setAdapter(cardPagerAdapter)
        // A limit of 2 covers both pages, so the pager keeps both fragments' views while the other
        // page is shown.
        findViewById<CustomViewPager>(R.id.viewPagerContent).setOffscreenPageLimit(2)
        findViewById<CustomViewPager>(R.id.viewPagerContent).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Moves the tab indicator when the page changes by a swipe.
                findViewById<CommonTabLayout>(R.id.title_tab).setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Tab and pager both start at index 0, which matches pageType's initial value of
        // TYPE_PAID.
        findViewById<CommonTabLayout>(R.id.title_tab).setCurrentTab(0)
        findViewById<CustomViewPager>(R.id.viewPagerContent).setCurrentItem(0)
    }

}
