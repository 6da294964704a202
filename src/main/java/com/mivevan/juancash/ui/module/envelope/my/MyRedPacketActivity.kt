/*
 * Shows a two-tab screen of red packets, one list page per title in the my_packet_array resource.
 * onInit sets the layout and then calls initListener. That method styles the tab bar, links it to
 * the pager and builds one RedPacketListFragment per title, passing the title's index as the
 * fragment's list type. The inner adapter serves those fragments and reads titles from the shared
 * tabsArray, so tabsArray must be loaded before the adapter is attached.
 */
package com.mivevan.juancash.ui.module.envelope.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.CustomViewPager
import kotlinx.android.synthetic.main.activity_my_red_packet.*

/**
 * 我的红包
 */
class MyRedPacketActivity : RequestActivity() {
    // Loaded from resources in initListener and also read by RedPacketPagerAdapter.getPageTitle,
    // so it must be filled before the pager asks for titles.
    lateinit var tabsArray: Array<String>    //页面标签栏文字资源
    private lateinit var fragments: ArrayList<Fragment>

    private fun onBackClick(view: View) {
        finish()
    }


    private fun initListener() {
        tabsArray = resources.getStringArray(R.array.my_packet_array)
        fragments = ArrayList()
        tab_my_red_packet!!.tabMode = TabLayout.MODE_FIXED
        tab_my_red_packet!!.setTabTextColors(ContextCompat.getColor(this, R.color.gray666Text), ContextCompat.getColor(this, R.color.yellow_e35c2d))
        tab_my_red_packet!!.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                this,
                R.color.yellow_e35c2d
            )
        )
        tab_my_red_packet!!.setupWithViewPager(vp_red_packet)
        // Each fragment gets its tab index as its list type, so tab 0 is list type 0 and every
        // later tab uses the other branch in RedPacketListFragment.
        for (i in tabsArray.indices) { //遍历TabTitle创建相同数量的Fragment
            val fragment = RedPacketListFragment.newInstance(i)
            fragments.add(fragment)
            tab_my_red_packet.addTab(tab_my_red_packet!!.newTab().setText(tabsArray[i]!!))
        }
        title_bar.setBackListener { view: View -> onBackClick(view) }
        val fragmentManager = supportFragmentManager
        val pagerAdapter = RedPacketPagerAdapter(fragmentManager, fragments)
        vp_red_packet!!.adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        vp_red_packet.offscreenPageLimit = 1
    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_my_red_packet)
        initListener()
    }

    // An inner class so that getPageTitle can read the activity's tabsArray. With
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
    inner class RedPacketPagerAdapter(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val items: List<Fragment>

        init {
            items = list
        }

        override fun getItem(position: Int): Fragment {
            return items[position]
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabsArray[position]
        }

    }

    companion object {
        /**
         * Needs only a Context; no extras are passed, because each list type comes from its tab
         * index.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyRedPacketActivity::class.java))
        }
    }
}
