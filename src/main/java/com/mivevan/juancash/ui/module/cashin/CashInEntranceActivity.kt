/*
 * Shows the cash-in methods and the latest cash-in records, painting cached copies first and then
 * replacing them with server results. onInit must run initListener before loadCachedData, because
 * showMethods and showRecently write into the lateinit adapters that initListener creates.
 * requestData then starts two independent requests. Only the recent cash-ins response is written
 * back to the cache here; the methods response is just displayed. Tapping a method, a recent
 * record or the more link hands off to ConfigPageHelp, PagesListActivity or
 * RecentlyRechargeActivity.
 */
package com.mivevan.juancash.ui.module.cashin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.ConfigPageRepository
import com.mivevan.juancash.bean.cashin.CashInData
import com.mivevan.juancash.bean.cashin.CashInListBean
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.cash.ConfigPagesListAdapter
import com.mivevan.juancash.ui.module.cashin.recently.CashInAdapter
import com.mivevan.juancash.ui.module.cashin.recently.RecentlyRechargeActivity
import com.mivevan.juancash.ui.module.cashout.PagesListActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

class CashInEntranceActivity: RequestActivity() {

    /**
     * Starts empty and is only the initial backing list of the methods adapter; later results
     * arrive through setNewData.
     */
    private var pageList: MutableList<ConfigPagesList> = mutableListOf()
    lateinit var adapter: ConfigPagesListAdapter
    lateinit var recentlyAdapter: CashInAdapter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CashInEntranceActivity::class.java))
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_cash_in_entrance)
        initListener()
        initPlaceholder()
        loadCachedData()
        requestData()
    }

    private fun loadCachedData() {
        // Render cached data before the requests return.
        CommonPageCacheHelp.getPageWithTitle(ConfigPageRepository.cashInType)?.let {
            showMethods(it)
        }
        val cached = CachesHelp.getRecentlyCashIn()
        if (cached != null) showRecently(cached)
    }

    private fun initPlaceholder() {
    }

    private fun requestData() {
        execute(
            ConfigPageRepository.fetchPagesWithTitle(ConfigPageRepository.cashInType, null, null),
            object : LoginValidCallback<List<ConfigPagesList>>(this@CashInEntranceActivity) {
                override fun onSuccess(data: List<ConfigPagesList>?) {
                    super.onSuccess(data)
                    showMethods(data)
                }
            }
        )
        execute(
            CashRecordRepository.fetchRecentCashIns(pageNum = 1, pageSize = 10),
            object : LoginValidCallback<CashInData>(this@CashInEntranceActivity) {
                override fun onSuccess(data: CashInData?) {
                    super.onSuccess(data)
                    // Saved only when non-null, so that loadCachedData on a later launch can show
                    // it before the request returns.
                    data?.let { CachesHelp.saveRecentlyCashIn(it) }
                    showRecently(data)
                }
            }
        )
    }

    private fun showMethods(data: List<ConfigPagesList>?) {
        // A null or empty result is ignored, so whatever the cache already put on screen stays
        // there instead of being cleared.
        if (!data.isNullOrEmpty()) {
            adapter.setNewData(data)
        }
    }

    /**
     * Caps the preview at three rows and sets the section and the more link from the full list
     * size. For example, 5 records show the first 3 with tv_more visible, and 2 records show both
     * with tv_more gone. An empty or null list hides rl_recently, and a null data argument leaves
     * every view as it was.
     */
    private fun showRecently(data: CashInData?) {
        if (data != null) {
            if (data.list != null && data.list!!.size > 3) {
                // subList returns a view of the first three entries that is backed by data.list,
                // not a separate list.
                recentlyAdapter.setNewData(data.list!!.subList(0, 3))
            } else {
                recentlyAdapter.setNewData(data.list)
            }
            if (data.list.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_recently).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_recently).visibility = View.VISIBLE
                if (data.list!!.size > 3) {
                    findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_more).visibility = View.GONE
                }
            }
        }

    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<RecyclerView>(R.id.rv_methods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_recently).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_more).setOnClickListener { RecentlyRechargeActivity.start(this) }
        // A method tap goes straight to ConfigPageHelp with the tapped page, while the more button
        // opens the whole group in PagesListActivity.
        adapter = ConfigPagesListAdapter(pageList, getmGlideRequest(), object : ConfigPagesListAdapter.PageClickListener {
                override fun onPageClick(page: ConfigPages) {
                     ConfigPageHelp.pageJumps(this@CashInEntranceActivity, page)
                }

        })
        adapter.setMoreClickListener(object : ConfigPagesListAdapter.MoreClickListener {
            override fun onMoreClick(list: ConfigPagesList) {
                PagesListActivity.start(this@CashInEntranceActivity, list, true)
            }
        })
        recentlyAdapter = CashInAdapter()

        findViewById<RecyclerView>(R.id.rv_methods).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_recently).adapter = recentlyAdapter
        // Each record carries its own commonPageVO, so a tap opens whatever page the server
        // attached to that record.
        recentlyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = recentlyAdapter.data[position] as CashInListBean
            ConfigPageHelp.pageJumps(this@CashInEntranceActivity, item.commonPageVO)
        }
    }

    override fun supportSliderBack(): Boolean {
        return false
    }
}
