/*
 * Shows the invitation record screen: a header with the commission amount and invite count, and a
 * two-tab pager whose pages are RecordListFragment instances for new users (index 0) and new
 * agents (index 1). onInit builds the tabs and the fragments in the same order, so a tab's index
 * becomes its fragment's type, and then it fetches the header summary. The summary comes from the
 * first page of the sub-agent request. It is fetched again whenever a trade message with paySource
 * COMMISSION_FEE arrives on the main thread.
 */
package com.mivevan.juancash.ui.module.agent.record

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.agent.AgentRecordData
import com.mivevan.juancash.event.TradeMsgHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import kotlinx.android.synthetic.main.activity_invite_record.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteRecordActivity : RequestActivity() {
    /**
     * Tab titles. The pager adapter reads them by position, so they must be filled before the
     * adapter is attached.
     */
    lateinit var tabsArray: Array<String>
    private lateinit var fragments: ArrayList<Fragment>

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteRecordActivity::class.java))
        }
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_invite_record)
        title_bar.setBackListener { finish() }
        tabsArray = arrayOf(getString(R.string.new_user), getString(R.string.new_agent))
        fragments = ArrayList<Fragment>()
        // Index i is passed as the fragment's type, so the order of tabsArray decides which list
        // each tab shows.
        for (i in tabsArray.indices) {
            fragments.add(RecordListFragment.newInstance(i));
        }
        tab_record.tabMode = TabLayout.MODE_FIXED
        tab_record.setTabTextColors(
                getResources().getColor(com.luck.picture.lib.R.color.gray999Text), Color.BLACK
        )
        tab_record.setSelectedTabIndicatorColor(getResources().getColor(com.luck.picture.lib.R.color.bgBlueColor))
        tab_record.setupWithViewPager(vp_record)
        for (s in tabsArray) {
            tab_record.addTab(tab_record.newTab().setText(s))
        }
        val pagerAdapter = InviteRecordPagerAdapter(supportFragmentManager, fragments)
        vp_record.setAdapter(pagerAdapter)
        loadSummary()
    }

    /**
     * Uses page 1 of getSubAgents only for its totals; the list in the same response is left to
     * the agent tab. A null response keeps the previous header text.
     */
    private fun loadSummary() {
        execute(TradeRepository.getSubAgents(1), object : LoginValidCallback<AgentRecordData>(this@InviteRecordActivity) {
            override fun onSuccess(data: AgentRecordData?) {
                super.onSuccess(data)
                if (data != null) {
                    tv_amount.text =
                            "${getString(R.string.string_commission_amount)}${NumberHelp.formatTosepara(data.invideReward).first}"

                    tv_count.text = "${data.totalInvide}"
                }
            }
        })
    }

    inner class InviteRecordPagerAdapter(
            fm: FragmentManager,
            list: ArrayList<Fragment>
    ) : FragmentPagerAdapter(fm, 1) { // 1：仅当前页面进入 resumed 状态

        private val pages: List<Fragment> = list

        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabsArray[position]
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TradeMsgHolder) {
        // TextUtils.equals returns false for a null paySource, so such messages do not trigger a
        // refresh.
        if (TextUtils.equals("COMMISSION_FEE", event.getTradeMsg().data.paySource)) {
            loadSummary()
        }
    }
}
