/*
 * Shows the demand message list as tabs over a swipeable pager, with one DemandMsgListFragment per
 * tab. onInit sets the layout and then calls initListener. initListener reads the tab titles from
 * msg_state_array, builds a fragment for each title using the status value at the same index in
 * tabTypes, and links the TabLayout to the pager. TabPagerAdapter serves those fragments by
 * position and takes page titles from the same tabsArray, so titles, fragments and status values
 * stay aligned by index.
 */
package com.mivevan.juancash.ui.module.market.release.msg

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.CustomViewPager

/**
 * <pre>
 * 求购消息列表
 *
</pre> *
 */
class GuaranteeMessageActivity : RequestActivity() {

    // 每个tab对应传给列表页的状态值
    private val tabTypes = listOf(-1, 0, 1, 2, 3)
    /**
     * Assigned in initListener and read by TabPagerAdapter.getPageTitle, so it must be set before
     * the adapter asks for titles.
     */
    lateinit var tabsArray: Array<String>
    private lateinit var fragments: ArrayList<Fragment>

    private fun initData() {

    }

    private fun onBackClicked(activity: GuaranteeMessageActivity, view: View) {
        activity.finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_guarentee_msg)
        initListener()
        initData()
    }

    private fun initListener() {
        this.findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackClicked(this, it) }
        this.findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.rate_received_hint))
        tabsArray = resources.getStringArray(R.array.msg_state_array)
        fragments = ArrayList<Fragment>()
        // tabTypes holds five values, so msg_state_array must have at most five entries or the
        // lookup throws IndexOutOfBoundsException; tab i gets status tabTypes[i], so the first tab
        // gets -1.
        for (i in tabsArray.indices) {
            fragments.add(DemandMsgListFragment.newInstance(tabTypes[i]))
        }
        this.findViewById<TabLayout>(R.id.tab_msg).setTabMode(TabLayout.MODE_FIXED)
        this.findViewById<TabLayout>(R.id.tab_msg)
                .setTabTextColors(resources.getColor(R.color.gray999Text), Color.BLACK)
        this.findViewById<TabLayout>(R.id.tab_msg).setSelectedTabIndicatorColor(resources.getColor(R.color.bgBlueColor))
        this.findViewById<TabLayout>(R.id.tab_msg).setupWithViewPager(this.findViewById<CustomViewPager>(R.id.vp_msg))
        for (tab in tabsArray) {
            this.findViewById<TabLayout>(R.id.tab_msg)
                    .addTab(this.findViewById<TabLayout>(R.id.tab_msg).newTab().setText(tab))
        }
        this.findViewById<CustomViewPager>(R.id.vp_msg).addOnPageChangeListener(PageChangeListener())
        val tabPagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
        this.findViewById<CustomViewPager>(R.id.vp_msg).setAdapter(tabPagerAdapter)
        // A limit of 4 keeps up to four pages on each side of the current one, so with five tabs
        // every fragment stays alive while swiping.
        this.findViewById<CustomViewPager>(R.id.vp_msg).setOffscreenPageLimit(4)
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {

        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
     * getItem returns the prebuilt instances instead of creating new ones.
     */
    inner class TabPagerAdapter(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList = list

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabsArray[position]
        }
    }

    companion object {
        /**
         * Tab index returned by getDefaultTab, which MessageEntranceActivity passes to start.
         */
        private const val DEFAULT_TAB = 0

        fun getDefaultTab(): Int {
            return DEFAULT_TAB
        }

        /**
         * Opens the screen from any Context with a plain Intent that carries no extras.
         */
        fun start(context: Context, tab: Int) {
            val intent = Intent(context, GuaranteeMessageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
