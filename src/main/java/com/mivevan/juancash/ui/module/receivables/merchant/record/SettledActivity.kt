/*
 * Lists the records tied to one pay order, page by page, reusing the settlement-record layout and
 * setting its own title. The pay-order id is read once from the intent in initView and is the only
 * filter sent; the store id and the other two filter arguments go as null. Paging works through
 * the shared page counter: loadPage sets it and requestRecords sends it. The callback then uses it
 * to replace or append, to choose which refresh animation to end and to switch load-more on or
 * off.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessData
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessTodayData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.record.access.DailyRecordAdapter
import com.mivevan.juancash.util.common.MapBundleHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import kotlinx.android.synthetic.main.activity_settle_record.*

class SettledActivity : RequestActivity() {

    private var payOrderId: Long? = null
    lateinit var recordList: MutableList<AgentAccessTodayData>
    lateinit var adapter: DailyRecordAdapter

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_settle_record)
        // Created before initView so the adapter receives this same list instance that the
        // callback later fills.
        recordList = ArrayList()
        initView()
        initListener()
        loadPage(true)
    }

    private fun initView() {

        val bundle = intent

        // a missing or empty id falls back to 0
        payOrderId = MapBundleHelp.getBundleValue(bundle,"payOrderId").let {
            // Example: "42" gives 42; both null and the empty string give 0, and 0 is then passed
            // to the request rather than null.
            if(it != "" && it != null){
                it.toLong()
            }else{
                0L
            }
        }

        net_work_layout.setNoDataTips(getString(R.string.reg_no_account))

        adapter = DailyRecordAdapter(this, recordList)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(true)
            }
        })


    }

    private fun initListener() {
        title_bar.setBackListener { finish() }
        // Sets the title on the shared layout; the settlement screen, which uses the same layout,
        // does not call this.
        title_bar.setTitle(getString(R.string.products_settled))
    }



    private fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts at page 1; onSuccess clears old rows only for page 1 with a
            // non-empty result, so a refresh replaces the list.
            page = 1
        } else {
            page++
        }

        requestRecords()
    }

    private fun requestRecords() {
        execute(MerchantRepository.getMerchantProducts(page, null,
            null, null, payOrderId ),
            object : LoginValidCallback<AgentAccessData>(this@SettledActivity) {
                override fun onSuccess(t: AgentAccessData?) {
                    super.onSuccess(t)

                    val list = t?.list
                    if (list != null && list.isNotEmpty()) {
                        if (page == 1) {
                            recordList.clear()
                        }
                        recordList.addAll(list)
                    }

                    // An empty list after this response shows the no-data view set up in initView
                    // instead of the list.
                    if (recordList.isEmpty()) {
                        refresh_layout.visibility = View.GONE
                        net_work_layout.visibility = View.VISIBLE
                    } else {
                        net_work_layout.visibility = View.GONE
                        refresh_layout.visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                    }

                    // the flag passed to the refresh layout depends on whether this was the last page
                    if (t?.pageCount == page) {
                        // Example: with pageCount 2, loading page 2 turns load-more off; pulling
                        // to refresh resets page to 1 and turns it back on if the first page is
                        // not the last.
                        refresh_layout.setEnableLoadMore(false)
                    } else {
                        refresh_layout.setEnableLoadMore(true)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // end the pull action that started this request
                    if (page == 1) {
                        refresh_layout.finishRefresh()
                    } else {
                        refresh_layout.finishLoadMore()
                    }
                }

                // Both run after onComplete. A page that did not load is requested again on the next
                // load-more.
                override fun onFailure(code: Int, message: String?, response: ApiResponse<AgentAccessData>?) {
                    super.onFailure(code, message, response)
                    // The counter never drops below 1.
                    if (page > 1) page--
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (page > 1) page--
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 on every return from another activity, whatever the codes.
        loadPage(true)
    }
}
