/*
 * Lists transfer records page by page for the RecordParams passed in the intent, with
 * pull-to-refresh and load-more. onRefresh resets page to 1 and onLoadMore increments it; both go
 * through loadPage, which writes page and a page size of 20 into the shared RecordParams and calls
 * PaymentApi.transferRecords. The first page replaces the adapter's rows or shows a no-records
 * message, later pages append, and load-more stays enabled while page is below pageCount. A failed
 * request rolls page back and, if nothing is listed, shows a retry view. Tapping a record opens
 * its trade details.
 */
package com.mivevan.juancash.ui.module.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.PaymentApi
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.request.record.RecordConstant
import com.mivevan.juancash.bean.request.record.RecordParams
import com.mivevan.juancash.bean.resp.record.TransferRecordData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * 转账记录
 */
class TransferRecordActivity : RequestActivity() {
    var adapter: TransferRecordAdapter? = null
        private set
    /**
     * Read from the intent in onInit; when it is null, loadPage does nothing.
     */
    private var recordParams: RecordParams? = null


    override fun onInit(state: Bundle?) {
        super.onInit(state)
        setContentView(R.layout.activity_transfer_record)
        recordParams = intent.getParcelableExtra(keyRequestParams)
        initListener()
        loadFirstPage()
    }


    private fun loadPage() {
        recordParams?.also {
            // Snapshot of the page this call asks for, so the callbacks can still tell which
            // request they belong to after page changes.
            val requestPage = page
            it.pageNumber = page
            // Each request overwrites the same RecordParams instance, using a fixed size of 20.
            it.pageSize = 20
            execute(PaymentApi.transferRecords(it),object :LoginValidCallback<PageData<TransferRecordData>>(this@TransferRecordActivity){
                override fun onSuccess(data: PageData<TransferRecordData>?) {
                    super.onSuccess(data)
                    data?.apply {
                        val list = list
                        if (page == 1) {
                            // A null list does not count as empty here; it falls through to the
                            // else branch and is passed to setNewData.
                            if (list?.isEmpty() == true) {
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                    View.VISIBLE
                                // On an empty first page both views are visible, and the tips
                                // layout shows the no-records text instead of a network error.
                                findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                                    View.VISIBLE
                                findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoData(
                                    getString(R.string.st_no_records)
                                )
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                    View.VISIBLE
                                findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                                    View.GONE
                                adapter?.setNewData(list)
                            }
                        } else {
                            // Null or empty later pages are ignored, and the existing rows stay as
                            // they are.
                            if (list != null && list.size != 0) {
                                adapter?.addData(list)
                            }
                        }
                        // For example, page 2 with pageCount 3 keeps load-more on, while page 3 of
                        // 3 turns it off.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .setEnableLoadMore(page < pageCount)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again: a failed page-3 request sets page back to 2, and the next
                    // onLoadMore raises it to 3. The page == requestPage check skips this if page
                    // has moved since, for example after a refresh reset it to 1.
                    if (page == requestPage && page > 1) page -= 1
                    // If earlier pages are already listed, the failure keeps them and shows no
                    // error view.
                    if (adapter?.data?.isEmpty() == true) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                            View.VISIBLE
                        // Retry restores the list and calls autoRefresh, which reloads from page 1
                        // through onRefresh.
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.VISIBLE
                            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                                View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                        }
                    }
                }

                override fun onFailure(
                    code: Int,
                    message: String?,
                    response: ApiResponse<PageData<TransferRecordData>>?
                ) {
                    super.onFailure(code, message, response)
                    // Same rollback and fallback as onError, for a response the server reported as
                    // failed.
                    if (page == requestPage && page > 1) page -= 1
                    if (adapter?.data?.isEmpty() == true) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                            View.VISIBLE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.VISIBLE
                            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility =
                                View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Checks requestPage rather than page because the failure handlers may have
                    // lowered page: a failed page-2 request sets page to 1, and checking page
                    // would end the refresh animation instead of the load-more one.
                    if (requestPage == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }
                }
            })

        }
    }

    private fun loadFirstPage() {
        // Resetting to 1 makes loadPage replace rows instead of appending, and makes onComplete
        // call finishRefresh.
        page = 1
        loadPage()
    }


    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        adapter = TransferRecordAdapter().also {
            findViewById<RecyclerView>(R.id.rv_record).adapter = it
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; the failure handlers undo this if the request
                // fails.
                page += 1
                loadPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }

        })
        // The lambda's adapter parameter shadows the field, and a null payOrderId is passed to
        // TradeDetailsActivity as 0.
        adapter?.setOnItemClickListener { adapter, _, position ->
            if (adapter!!.data.size > 0) {
                val record = adapter.data[position] as TransferRecordData
                TradeDetailsActivity.start(this, record.payOrderId?.toLong() ?: 0L)
            }
        }
    }

    companion object {
        /**
         * Extra key under which start stores the RecordParams that onInit reads back with
         * getParcelableExtra.
         */
        val keyRequestParams = "key_request_params"
        @JvmStatic
        fun startFromAddressBook(context: Context, userId: Long?, phone: String?=null) {
            // Builds address-book params; targetMemberId and targetMobile are set only for
            // non-null arguments, so either may keep its default.
            val recordParams = RecordParams().apply {
                transferType = RecordConstant.TYPE_ADDRESSBOOK
                userId?.let {
                    targetMemberId=it
                }
                phone?.let {
                    targetMobile=it
                }
            }
            start(context, recordParams)
        }

        fun start(context: Context, recordParams: RecordParams) {
            val intent = Intent(context, TransferRecordActivity::class.java)
            intent.putExtra(keyRequestParams, recordParams)
            context.startActivity(intent)
        }
    }
}
