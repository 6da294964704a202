/*
 * Shows batch payment history in three pages (all, success and failed), each a
 * BatchHistoryFragment built for one type code, under a tab bar kept in step with a swipeable
 * pager. Selecting a tab moves the pager, and selecting a page moves the tab, so either control
 * can drive the other. When started with the pay-success extra set to true, both open on the
 * success page instead of the first. The companion exposes the type codes through getter
 * functions.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.history

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.tab.TabEntity
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.CustomViewPager

class BatchPhoneHistoryActivity : RequestActivity() {
    /**
     * Type code of the selected tab; it starts at TYPE_ALL to match the first tab.
     */
    private var currentType = 0
    private lateinit var fragmentA: BatchHistoryFragment
    private lateinit var fragmentB: BatchHistoryFragment
    private lateinit var fragmentC: BatchHistoryFragment
    private var paySuccess = false
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_history_batch_phone)
        paySuccess = intent.getBooleanExtra(EXTRA_PAY_SUCCESS, false)
        setupViews()

    }

    companion object {
        private val EXTRA_PAY_SUCCESS = "KEY_PAY_SUCCESS"
        private val TYPE_NONE = -1

        /**
         * Type codes passed to the fragments, which differ from tab positions: success is 2 and
         * failed is 3, while their tabs sit at 1 and 2.
         */
        private val TYPE_ALL = 0
        private val TYPE_SUCCESS = 2
        private val TYPE_FAILED = 3

        fun getAllType(): Int {
            return TYPE_ALL
        }

        fun getSuccessType(): Int {
            return TYPE_SUCCESS
        }

        fun getFailedType(): Int {
            return TYPE_FAILED
        }

    }

    private fun setupViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        // Tab order must match the fragment order added below, because the tab position and the
        // pager item are used as the same index.
        val tabs = arrayOf(
            getString(R.string.batch_state_1),
            getString(R.string.batch_state_2),
            getString(R.string.batch_state_3)
        )
        val mTabEntities = ArrayList<CustomTabEntity>()
        for (tab in tabs) {
            mTabEntities.add(TabEntity(tab, 0, 0))
        }
        findViewById<CommonTabLayout>(R.id.title_tab).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.title_tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Maps tab position to type code. For example, position 1 gives getSuccessType,
                // which is 2, and any position past 1 falls to failed.
                currentType = when (position) {
                    0 -> getAllType()
                    1 -> getSuccessType()
                    else -> getFailedType()
                }
                findViewById<CustomViewPager>(R.id.viewPagerContent).currentItem = when (position) {
                    0 -> 0
                    1 -> 1
                    else -> 2
                }
                findViewById<CustomViewPager>(R.id.viewPagerContent).currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        val fragments = ArrayList<BatchHistoryFragment>()
        fragmentA = BatchHistoryFragment.newInstance(TYPE_ALL)
        fragmentB = BatchHistoryFragment.newInstance(TYPE_SUCCESS)
        fragmentC = BatchHistoryFragment.newInstance(TYPE_FAILED)
        fragments.add(fragmentA)
        fragments.add(fragmentB)
        fragments.add(fragmentC)
        val adapter = HistoryPagerAdapter(supportFragmentManager, fragments.toList())
        findViewById<CustomViewPager>(R.id.viewPagerContent).setAdapter(adapter)
        // A limit of 3 covers all three pages, so each fragment stays alive while switching tabs.
        findViewById<CustomViewPager>(R.id.viewPagerContent).setOffscreenPageLimit(3)
        findViewById<CustomViewPager>(R.id.viewPagerContent)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }

                // Keeps the tab in step when the user swipes the pager.
                override fun onPageSelected(position: Int) {
                    findViewById<CommonTabLayout>(R.id.title_tab).currentTab = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        // Position 1 is the success page in both the tab bar and the pager, so both are set
        // together to open there.
        if (paySuccess) {
            findViewById<CommonTabLayout>(R.id.title_tab).currentTab = 1
            findViewById<CustomViewPager>(R.id.viewPagerContent).currentItem = 1
        }
    }
}
