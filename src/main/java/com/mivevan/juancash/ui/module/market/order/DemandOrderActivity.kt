/*
 * Lists orders for a demand under one tab per order state: each tab title from the
 * order_state_array resource gets a DemandOrderListFragment built with that tab's state code and
 * the demand id from the launching intent. The fragments are paged in a ViewPager tied to the
 * TabLayout. start() launches the activity, and onInit() sets the layout before the tabs and pager
 * are wired.
 */
package com.mivevan.juancash.ui.module.market.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import kotlinx.android.synthetic.main.activity_demand_order.*

class DemandOrderActivity : RequestActivity() {
    private var demandId: Long? = null
    // Indexed by tab position: position 0 maps to -1 and positions 1 to 4 map to their own number,
    // so the title array must have at most five entries or the lookup throws.
    private val tabStates = listOf(
            -1,//0
            1,//1
            2,//2
            3,//3
            4//4
    )
    private lateinit var fragments: ArrayList<Fragment>
    lateinit var tabsArray: Array<String>

    private fun initListener() {
        title_bar.setBackListener { finish() }
        // If start() was called without an id, no extra exists and getLongExtra returns -1, so
        // demandId is -1 rather than null here.
        demandId = intent.getLongExtra(demandIdKey, -1)
        title_bar.setTitle(getString(com.mivevan.juancash.R.string.my_order))
        tabsArray = resources.getStringArray(com.mivevan.juancash.R.array.order_state_array)
        fragments = ArrayList()
        // Runs once per title, so fragment i lines up with title i.
        for (position in 0..tabsArray.size - 1) {
            val fragment = DemandOrderListFragment.newInstance(tabStates[position],demandId)
            fragments.add(fragment);
        }
        tab_msg.setTabMode(TabLayout.MODE_FIXED)
        tab_msg.setTabTextColors(resources.getColor(R.color.gray999Text), Color.BLACK)
        tab_msg.setSelectedTabIndicatorColor(resources.getColor(R.color.bgBlueColor))
        tab_msg.setupWithViewPager(vp_msg)
        tabsArray.forEach {
            tab_msg.addTab(tab_msg.newTab().setText(it))
        }

        vp_msg.addOnPageChangeListener(PageChangeListener())
        vp_msg.adapter = OrderPagerAdapter(supportFragmentManager, fragments)
        // A limit of 4 keeps every page's fragment attached, while the adapter behavior still
        // resumes only the visible one.
        vp_msg.offscreenPageLimit = 4
    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The synthetic title_bar, tab_msg and vp_msg views resolve only after this layout is set,
        // so it must come before initListener().
        setContentView(com.mivevan.juancash.R.layout.activity_demand_order)
        initListener()
        afterInit()
    }

    private fun afterInit() {
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    // Only the current fragment is resumed
    inner class OrderPagerAdapter(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragments: List<Fragment> = list
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Uses the same index as getItem(), so each page's title matches the state its fragment
         * was built with.
         */
        override fun getPageTitle(position: Int): CharSequence = tabsArray[position]
    }

    companion object {
        val demandIdKey = "KEY_DEMAND_ID"

        fun start(context: Context, demandId: Long? = null) {
            val intent = Intent(context, DemandOrderActivity::class.java)
            demandId?.let {
                intent.putExtra(demandIdKey, it)
            }

            context.startActivity(intent)
        }
    }
}
