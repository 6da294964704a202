/*
 * Shows the paged remittance records in a recycler view with load-more. initData builds the
 * adapter from the host activity's Glide request, wires load-more and item clicks, sets an empty
 * view and then fetches the first page through loadRecords. Each load-more raises pageNum and
 * calls loadRecords again. loadRecords replaces the rows on page 1, appends them on later pages
 * and ends load-more once pageCount is reached. The day count from the server is kept in pageSize
 * and only feeds the bottom tip text; it is never sent with the request.
 */
package com.mivevan.juancash.ui.module.topup.remittance.record

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.RemittanceRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.remittance.RemittanceData
import com.mivevan.juancash.bean.remittance.ResultVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.topup.remittance.details.RemittanceDetailsActivity
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback

class RemittanceListFragment : LazyLoadFragment() {

    /**
     * Fixed at 3 and sent as the type argument of every list request.
     */
    private var type: Int = 3

    private var pageNum: Int = 1
    /**
     * Overwritten by the server's days value before each tip is shown, so the initial 10 is never
     * displayed.
     */
    private var pageSize: Int = 10

    private lateinit var adapter: RemittanceAdapter

    /**
     * 布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.smart_refresh_recycler_layout
    }

    /**
     * 初始化UI
     */
    override fun initComponents() {
        super.initComponents()
        arguments?.let {
        }
    }

    /**
     * 懒加载模式 加载数据
     */
    override fun loadData() {

    }

    private fun showRecordDaysTip() {
        val title = getString(R.string.only_show_records_for_the_last_days)
        // The string resource is a format pattern. With days 30, its placeholder is filled with
        // "30". The safe call skips the update when the view is already gone.
        val days = String.format(title, pageSize.toString())
        view?.findViewById<TextView>(R.id.tv_bottom)?.text = days
    }

    fun setDays(days: Int) {
        this.pageSize = days
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun getPageNum(): Int {
        return pageNum
    }

    fun getAdapter(): RemittanceAdapter {
        return adapter
    }

    fun setAdapter(adapter: RemittanceAdapter) {
        this.adapter = adapter
    }

    private fun loadRecords() {
        val observable = RemittanceRepository.getApplyList2(type, pageNum)
        sendRequest(observable, object : LoginValidCallback<RemittanceData>(context) {
            override fun onSuccess(result: RemittanceData?) {
                super.onSuccess(result)
                result?.let { data ->
                    setDays(data.days)
                    showRecordDaysTip()
                    data.pageResultVO?.let { voList ->
                        voList.list?.let {
                            // An empty list does not replace rows, but it ends load-more.
                            if (!it.isEmpty()) {
                                if (getPageNum() == 1) {
                                    getAdapter().setNewData(it)
                                } else {
                                    getAdapter().addData(it)
                                }
                                // While pageNum is below pageCount more pages remain. For example,
                                // page 2 of 3 completes load-more, and page 3 of 3 ends it.
                                if (getPageNum() < voList.pageCount) {
                                    getAdapter().loadMoreComplete()
                                } else {
                                    // Passes true only on page 1. This is the library's flag to
                                    // hide the end footer when the first page is also the last.
                                    getAdapter().loadMoreEnd(getPageNum() == 1)
                                }
                            } else {
                                getAdapter().loadMoreEnd(getPageNum() == 1)
                            }
                        }
                    }
                }
            }
        })
    }


    companion object {
        fun newInstance(): RemittanceListFragment {
            val args = Bundle()

            val fragment = RemittanceListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_base)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The cast requires the host to be a RequestActivity; any other host throws
        // ClassCastException here.
        setAdapter(RemittanceAdapter((this.activity as RequestActivity).getmGlideRequest()))

        requireView().findViewById<RecyclerView>(R.id.rv_base).adapter = getAdapter()

        // pageNum is incremented before the fetch, so loadRecords always requests the page after
        // the last one loaded.
        getAdapter().setOnLoadMoreListener({
            setPageNum(getPageNum() + 1)
            loadRecords()
        }, requireView().findViewById<RecyclerView>(R.id.rv_base))

        getAdapter().setOnItemClickListener { adapter, view, position ->
            adapter?.data?.let {
                // The cast relies on every adapter row being a RemittanceBean, which holds because
                // the adapter is typed to it.
                RemittanceDetailsActivity.startRemittanceDetails(context, it[position] as ResultVo.RemittanceBean)
            }
        }

        // The empty view is only attached when the fragment still has a context.
        context?.let {
            val emptyView = NetErrorTipsLayout(it)
            emptyView.setNoDataTips(getString(R.string.tip_share_no_data))
            adapter.emptyView = emptyView
        }

        // The first fetch runs with pageNum still 1, so its result replaces the rows.
        loadRecords()
    }
}
