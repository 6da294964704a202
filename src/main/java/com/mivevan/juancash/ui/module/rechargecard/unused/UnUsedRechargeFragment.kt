/*
 * Lists unused recharge cards with pull-to-refresh and paged load-more, and passes a tapped card
 * to the listener given to newInstance. loadData and onRefresh reset page to 1; onLoadMore raises
 * it before calling requestData. The callbacks read page again when the response arrives. So page
 * is the state that decides between replacing and appending rows, and which indicator to end.
 * initData must run before any request, because it creates the lateinit adapter.
 */
package com.mivevan.juancash.ui.module.rechargecard.unused

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.charge.recharge.UnUsedData
import com.mivevan.juancash.ui.module.rechargecard.RechargeCardActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse

class UnUsedRechargeFragment : LazyLoadFragment() {
    /**
     * Only newInstance assigns this; while it is null, taps on cards are ignored.
     */
    var listener: RechargeCardActivity.OnCardSelectListener? = null
        private set
    /**
     * One-based number of the page most recently requested.
     */
    var page = 1

    lateinit var adapter: UnUsedRechargeAdapter

    companion object {

        fun newInstance(listener: RechargeCardActivity.OnCardSelectListener): UnUsedRechargeFragment {
            val fragment = UnUsedRechargeFragment()
            val bundle = Bundle()
            fragment.listener = listener
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Shows a LoadDialog and fetches the cards for the current page. onComplete closes the dialog
     * again.
     */
    private fun requestData() {
        // With no attached context, nothing is shown or requested.
        val ctx = context ?: return
        LoadDialog.show(ctx)
        sendRequest(TradeRepository.instance.getUnusedCards2(page),
                object : LoginValidCallback<UnUsedData>(ctx) {
                    override fun onSuccess(data: UnUsedData?) {
                        super.onSuccess(data)
                        // For a null data the rows are skipped and only onComplete runs. An empty
                        // first page clears the rows; an empty later page leaves them.
                        if (data == null) return
                        val dataList = data.list
                        // A non-empty page replaces the rows when it is page 1 and appends them
                        // otherwise. Load-more then stays enabled only while page differs from
                        // pageCount; for example, with pageCount 3, pages 1 and 2 leave it on and
                        // page 3 turns it off.
                        if (dataList != null && dataList.size > 0) {
                            if (page == 1) {
                                adapter.setNewData(dataList)
                            } else {
                                adapter.addData(dataList)
                            }
                            // 刷新状态
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableLoadMore(page != data.pageCount)
                        } else if (page == 1) {
                            adapter.setNewData(null)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(ctx)
                        // Page 1 comes from a refresh or from loadData, so the refresh indicator
                        // ends; any later page came from load-more, so that indicator ends
                        // instead.
                        if (page == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        }
                    }

                    // Both run after onComplete. A failed load-more gives its page back, so the
                    // next load-more asks for that page again.
                    override fun onFailure(code: Int, message: String?, response: ApiResponse<UnUsedData>?) {
                        super.onFailure(code, message, response)
                        if (page > 1) --page
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (page > 1) --page
                    }
                })
    }

    override fun getLayoutId() = R.layout.fragment_unused_recharge

    override fun initData() {
        super.initData()
        adapter = UnUsedRechargeAdapter()
        // The RecyclerView gets a vertical linear list backed by the adapter made just above.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        page = 1
                        requestData()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        ++page
                        requestData()
                    }
                })

        // Only child views registered in the adapter, here id_tv_subject, fire this. The row's
        // item is cast to UnUsedRecharge and handed to the listener.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position]
            if (data != null) {
                val recharge = data as UnUsedData.UnUsedRecharge
                listener?.onCardSelected(recharge)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++page
                requestData()
            }
        })
    }

    /**
     * Each lazy load starts again from the first page.
     */
    override fun loadData() {
        page = 1
        requestData()
    }

    override fun shouldReload() = true

    /**
     * Starts the layout's automatic refresh, which runs onRefresh and so reloads page 1.
     */
    fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }
}
