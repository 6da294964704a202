/*
 * Lists recent cash-out records page by page, 20 per request for area PHILIPPINES, using
 * XRecyclerView's pull-to-refresh and load-more. onInit builds the views and calls refresh(),
 * which runs onRefresh and so the first loadData. pageNum and isRefresh are shared by the listener
 * and the request callback. isRefresh decides whether a page replaces or extends the adapter list,
 * and which loading indicator onComplete ends. Each non-empty page is also handed to
 * CommonPageCacheHelp.
 */
package com.mivevan.juancash.ui.module.cashout.recently

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.bean.cashout.CashOutHistoryRecentlyRequestBody
import com.mivevan.juancash.bean.cashout.CashOutRecordListBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.WhiteTitleBar
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback

class CashOutRecentlyActivity : RequestActivity() {

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a page that has
     * data.
     */
    private var pageNum: Int = 1

    lateinit var adapter: CashOutRecordAdapter
    private var isRefresh = false

    private fun initView() {
        findViewById<WhiteTitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        adapter = CashOutRecordAdapter(this, ArrayList())
        findViewById<XRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<XRecyclerView>(R.id.recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingListener(object :
            XRecyclerView.LoadingListener {

            // pull to refresh
            override fun onRefresh() {
                isRefresh = true
                pageNum = 1
                // Re-enables load-more, which an earlier short or empty page may have switched
                // off.
                findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreEnabled(true)
                loadData()
            }

            // load more
            override fun onLoadMore() {
                isRefresh = false
                loadData()
            }

        })
    }

    override fun loadData() {
        val params = CashOutHistoryRecentlyRequestBody()
        params.pageNum = pageNum
        // Must match the 20 used below to detect the final page.
        params.pageSize = 20
        params.area = "PHILIPPINES"
        execute(CashRecordRepository.fetchCashOutHistory(params), object : LoginValidCallback<CashOutRecordListBean>(this@CashOutRecentlyActivity) {
            override fun onSuccess(data: CashOutRecordListBean?) {
                super.onSuccess(data)
                // A null or empty page from refresh hides the list and shows the tip; one from
                // load-more only turns load-more off. The adapter contents are left as they are.
                if (data != null && !data.list.isNullOrEmpty()) {
                    if (isRefresh) {
                        // Old rows are cleared only once a refreshed first page has arrived with
                        // data.
                        adapter.clear()
                    }
                    findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_tip).visibility = View.GONE
                    adapter.append(data.list)
                    CommonPageCacheHelp.saveCashOutRecord(data.list ?: ArrayList())
                    // A page shorter than pageSize is the last one. 12 records turn load-more off,
                    // while 20 keep it on and pageNum moves to the next page.
                    if (data.list.size < 20) {
                        findViewById<XRecyclerView?>(R.id.recyclerView)?.setLoadingMoreEnabled(false)
                    }
                    pageNum++
                } else if (!isRefresh) {
                    findViewById<XRecyclerView?>(R.id.recyclerView)?.setLoadingMoreEnabled(false)
                } else {
                    findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_show_tip).visibility = View.VISIBLE
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Ends the indicator of whichever action, refresh or load-more, started this
                // request.
                if (isRefresh) {
                    findViewById<XRecyclerView?>(R.id.recyclerView)?.refreshComplete()
                } else {
                    findViewById<XRecyclerView?>(R.id.recyclerView)?.loadMoreComplete()
                }
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_cash_out_income)
        initView()
        findViewById<XRecyclerView>(R.id.recyclerView).refresh()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CashOutRecentlyActivity::class.java))
        }
    }
}
