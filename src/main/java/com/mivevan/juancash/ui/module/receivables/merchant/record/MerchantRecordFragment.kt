/*
 * Shows a paged list of one shop's merchant QR payment records, filtered by a chosen time range.
 * newInstance stores the shop id in the arguments and initComponents reads it back. onFirstResume
 * wires up the retry, refresh, load-more and time-picker handlers, and loadData attaches the
 * adapter and fetches page 1. fetchPage asks MerchantRepository for a page and, on success,
 * updates pageNo and recordList, swaps between the list and the error layout, and turns load-more
 * on or off. A time picked in SelectTimeActivity comes back through onActivityResult, which stores
 * the new filter and calls autoRefresh to reload from page 1.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.pmerchant.record.MerchantRecordData
import com.mivevan.juancash.bean.pmerchant.record.MerchantRecordTodayData
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.TimeSelectHelp

class MerchantRecordFragment : LazyLoadFragment() {

    /**
     * Assigned in loadData. A successful fetchPage calls notifyDataSetChanged on it, so it must be
     * set before any response arrives.
     */
    lateinit var adapter: MerchantRecordAdapter

    /**
     * Null means no bound is sent with the request; after a time pick, a missing extra becomes 0
     * rather than null.
     */
    var startTime: Long? = null
    var endTime: Long? = null
    /**
     * Holds the last page that loaded successfully; only fetchPage's success path changes it.
     */
    var pageNo = 1
        private set
    /**
     * Replaced in initComponents by the argument value, or by 0 when there are no arguments or the
     * key is missing.
     */
    private var shopId = 1L
    /**
     * The adapter holds this same list, so fetchPage clears it and adds to it rather than
     * assigning a new list.
     */
    val recordList = mutableListOf<MerchantRecordTodayData>()
    /**
     * Sent with every request and handed to SelectTimeActivity. BillTimeType.none() selects all
     * records, and day() marks a today-only range.
     */
    var timeType = BillTimeType.none()


    companion object {
        // Stores shopId under the key that initComponents reads back.
        fun newInstance(shopId: Long): MerchantRecordFragment {
            val bundle = Bundle()
            bundle.putLong(getShopIdKey(), shopId)

            val cashFragment = MerchantRecordFragment()
            cashFragment.arguments = bundle
            return cashFragment
        }

        // Request code passed to SelectTimeActivity.launch.
        private const val REQUEST_SELECT_TIME = 0x0B
        private const val KEY_SHOP_ID = "key_shop_id"


        fun getShopIdKey() = KEY_SHOP_ID

    }

    override fun initComponents() {
        super.initComponents()
        shopId = arguments?.getLong(getShopIdKey(), 0L) ?: 0L
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_receivables_record
    }


    override fun onFirstResume() {
        super.onFirstResume()

        // The retry action on the error layout reloads from page 1.
        requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout)
            .setRefreshListener { fetchPage(true) }

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchPage(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchPage(false)
            }

        })
        // Hands the picker the current filter, so it can open showing the selection already in
        // use.
        requireView().findViewById<LinearLayout>(R.id.ll_select).setOnClickListener {
            // 获得时间


            SelectTimeActivity.launch(this,
                REQUEST_SELECT_TIME, timeType, startTime, endTime)
        }
    }

    /**
     * Each call builds a new adapter over the same recordList and starts again from page 1.
     */
    override fun loadData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)
        adapter = MerchantRecordAdapter(context, recordList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter =
            adapter
        fetchPage(true)


    }

    override fun shouldReload(): Boolean {
        return true
    }


    /**
     * Any result that carries an Intent updates the filter; extras that are absent become 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            startTime = it.getLongExtra(SelectTimeActivity.getKeyStartTime(), 0)
            endTime = it.getLongExtra(SelectTimeActivity.getKeyEndTime(), 0)
            timeType = it.getIntExtra(SelectTimeActivity.getKeyTimeType(), 0)
            // The label reads all_record when no range is set; otherwise TimeSelectHelp formats
            // the range, passing isToday for a day selection.
            requireView().findViewById<TextView>(R.id.tv_time_select).text = if (timeType == BillTimeType.none()) {
                getString(R.string.all_record)
                // 全部时间咯
            } else {
                // 哪个时间段 或者今天
                val isToday = timeType == BillTimeType.day()
                TimeSelectHelp.getShowTime(isToday, context, startTime ?: 0, endTime)
            }
            // autoRefresh fires the onRefresh listener set in onFirstResume, which calls
            // fetchPage(true) with the new filter.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    private fun fetchPage(isRefresh: Boolean) {
        // pageNo takes the requested page only when the request succeeds; onComplete reads
        // requestPage.
        val requestPage = if (isRefresh) {
            1
        } else {
            // Example: after pages 1 and 2 have loaded, pageNo is 2 and load-more asks for page 3.
            // If that request fails, pageNo stays 2, so the next load-more asks for page 3 again.
            pageNo + 1
        }
        val task = MerchantRepository.instance.getMerchantQRRecords(
            requestPage,
            timeType,
            shopId,
            null,
            startTime,
            endTime,
        )

        sendRequest(task, object : LoginValidCallback<MerchantRecordData>(context) {
            override fun onSuccess(data: MerchantRecordData?) {
                super.onSuccess(data)
                pageNo = requestPage

                // Page 1 replaces the list and later pages append to it, so a refresh never leaves
                // stale records behind.
                if (pageNo == 1) {
                    recordList.clear()
                }

                data?.list?.let {
                    if (it.size > 0) {
                        recordList.addAll(it)
                    }
                }

                // An empty result after merging hides the list and shows the NetErrorTipsLayout in
                // its place.
                if (recordList.size == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                    requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()

                }

                // Load-more is turned off once the loaded page equals pageCount; e.g. with
                // pageCount 3 it stops after page 3. A null body leaves load-more on.
                if (data != null && data.pageCount == pageNo) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)

                }
            }

            override fun onComplete() {
                super.onComplete()
                // Load-more always runs with requestPage of 2 or more, so requestPage == 1 here
                // means the call came from fetchPage(true).
                if (requestPage == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

                }
            }
        })


    }
}
