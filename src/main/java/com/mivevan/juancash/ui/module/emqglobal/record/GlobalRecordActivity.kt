/*
 * Shows a paged list of global transfer records, filtered by a chosen time range and country. The
 * activity holds a single request body that pull-to-refresh, load-more and both pickers all change
 * before asking the server again. Each page of rows goes through loadRecords, which marks the
 * first row of each calendar month so the adapter can draw a month header. The page counter is
 * reset on refresh and advanced after each non-empty page, and the next load-more request uses it.
 */
package com.mivevan.juancash.ui.module.emqglobal.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.emqb2b.EmqB2BRecordBean
import com.mivevan.juancash.bean.emqb2b.EmqB2BRecordListBean
import com.mivevan.juancash.ui.module.emqb2b.record.RecordAdapter
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.RequestGlobalRecordBody
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emqglobal.EmqGlobalCountryActivity
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * Receives item callbacks from RecordAdapter; onSelectTime is the one overridden here, and it
 * opens the time picker.
 */
class GlobalRecordActivity : RequestActivity(), RecordAdapter.OnRecordItemListener {

    companion object

    private var launchTime: Long = 0
    var adapter: RecordAdapter? = null

    /**
     * The last country picked; its abbreviation is what the request actually sends.
     */
    private var country: CountryBean? = null
    var cursor: Long = 0L

    /**
     * Passed to the time picker so it opens on this type; nothing shown here changes it.
     */
    private var timeType = BillTimeType.defaultType()

    /**
     * The one request sent on every load, so filters set by the pickers stay in place across
     * refreshes and later pages.
     */
    val requestBody = RequestGlobalRecordBody()

    /**
     * Month labels that already have a header; kept across pages and cleared only when page 1
     * loads.
     */
    val monthHeads: MutableList<String> = ArrayList()
    val records = ArrayList<EmqB2BRecordBean>()
    /**
     * The month label of the last picked start time; while it is empty, the empty view shows the
     * "all time" text.
     */
    var timeMonth: String = ""

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_emq_global_record)
        // Matches the 20-row threshold in onSuccess that turns off load-more.
        requestBody.pageSize = 20
        launchTime = System.currentTimeMillis()
        initViews()
    }

    private fun initViews() {
        findViewById<TitleBar?>(R.id.title_bar).setBackListener { finish() }
        // Request code 1001 is handled in onActivityResult, which applies the picked country.
        findViewById<TitleBar?>(R.id.title_bar).setAddListener { startActivityForResult(Intent(this, EmqGlobalCountryActivity::class.java), 1001) }
        findViewById<RelativeLayout?>(R.id.rl_container_top).setOnClickListener { onSelectTime() }
        findViewById<RecyclerView?>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        adapter = RecordAdapter(this, records)
        adapter?.setOnRecordItemListener(this)
        findViewById<RecyclerView?>(R.id.rv_record).adapter = adapter
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page was already advanced by the last successful load, so this asks for the next
                // page.
                requestBody.pageNum = page
                loadRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts again from page 1; onSuccess then clears the old records and
                // month heads.
                page = 1
                requestBody.pageNum = page
                findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setEnableLoadMore(true) //重新启用上拉加载更多
                findViewById<SmartRefreshLayout?>(R.id.refresh_layout).visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.net_layout).visibility = View.GONE
                loadRecords()
            }
        })
        // Starts the first load by going through onRefresh.
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout).autoRefresh()
    }

    private fun loadRecords() {
        execute(ApiEndpoints.getGlobalRecordList(requestBody), object : LoginValidCallback<EmqB2BRecordListBean>(this@GlobalRecordActivity) {

            override fun onSuccess(bean: EmqB2BRecordListBean?) {
                super.onSuccess(bean)
                // Reset here, before the month-head pass, so a refreshed list gets its headers
                // again.
                if (page == 1) {
                    cursor = 0
                    records.clear()
                    monthHeads.clear()
                }

                //处理月头
                val rows = bean?.list
                if (rows != null && rows.size > 0) {
                    var i = 0
                    // Only the first row of each month not yet in monthHeads gets monthHead set.
                    // For example, rows from March, March and February give headers on the first
                    // and third rows. If the next page starts with more February rows, none of
                    // them gets a header.
                    while (i <= rows.size - 1) {
                        val row = rows[i]
                        val timeMonth = QmkjTimeUtils.getTimeMonth(this@GlobalRecordActivity, row.createTime)

                        //该月，是否已添加过
                        var isAddMonth = false
                        monthHeads.forEach { head ->
                            if (head == timeMonth) isAddMonth = true
                        }
                        if (!isAddMonth) {
                            row.monthHead = QmkjTimeUtils.getTimeMonth(this@GlobalRecordActivity, row.createTime)
                            monthHeads.add(timeMonth)
                        }
                        i++
                    }
                }

                // A non-empty page hides the top time bar and shows the list.
                if ((bean?.list?.size ?: 0) > 0) {
                    findViewById<RelativeLayout?>(R.id.rl_container_top).visibility = View.GONE
                    findViewById<SmartRefreshLayout?>(R.id.refresh_layout).visibility = View.VISIBLE //显示订单list
                    findViewById<LinearLayout?>(R.id.net_layout).visibility = View.GONE

                    val rows = bean?.list
                    // On page 1 the list was cleared above, so these rows replace it; page then
                    // moves to 2 for the next load-more.
                    if (page == 1) {
                        records.addAll(bean?.list ?: ArrayList())
                        adapter?.notifyDataSetChanged()
                        page++

                    } else {
                        // Always false here, because this branch only runs when the list is
                        // non-empty.
                        if (rows == null || rows.size == 0) {
                            findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setEnableLoadMore(false)//禁用上拉加载更多

                        } else {
                            page++
                            requestBody.pageNum = page
                            records.addAll(bean?.list ?: ArrayList())
                            adapter?.notifyDataSetChanged()
                        }
                    }

                } else {
                    // An empty reply with no records loaded shows the empty view and the time bar.
                    // An empty reply after earlier pages only stops load-more.
                    if (records.size <= 0) {
                        records.clear()
                        adapter?.notifyDataSetChanged()

                        findViewById<SmartRefreshLayout?>(R.id.refresh_layout).visibility = View.GONE //显示空的提示框
                        findViewById<LinearLayout?>(R.id.net_layout).visibility = View.VISIBLE
                        findViewById<RelativeLayout?>(R.id.rl_container_top).visibility = View.VISIBLE
                        findViewById<NetErrorTipsLayout?>(R.id.net_work_layout).showNoData(getString(R.string.emq_b2b_record_empty))
                        if (TextUtils.isEmpty(timeMonth)) {
                            findViewById<TextView?>(R.id.tv_time_count).text = getString(R.string.emq_b2b_time_all)
                        }

                    } else {
                        findViewById<RelativeLayout?>(R.id.rl_container_top).visibility = View.GONE
                        findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setEnableLoadMore(false) //禁用上拉加载更多
                    }
                }

                // A short page means the server has no more rows. For example, 20 rows leave
                // load-more on, while 7 rows turn it off.
                if ((bean?.list?.size ?: 0) < 20) findViewById<SmartRefreshLayout?>(R.id.refresh_layout).setEnableLoadMore(false)
            }

            override fun onComplete() {
                super.onComplete()
                // Picks which spinner to stop from the current page value.
                if (page == 1) findViewById<SmartRefreshLayout?>(R.id.refresh_layout).finishRefresh()
                else findViewById<SmartRefreshLayout?>(R.id.refresh_layout).finishLoadMore()
            }
        })
    }

    private fun openSelectTimePage() {
        // A missing stored time falls back to 0, which the picker receives as-is.
        val time1 = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME1", 0)
        val time2 = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME2", 0)
        SelectTimeActivity.startForResult(this, 11, timeType, time1, time2)
    }

    override fun onSelectTime() {
        openSelectTimePage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            11 -> {
                if (data == null) return
                val time1 = data.getLongExtra(SelectTimeActivity.getKeyStartTime(), 0L)
                val time2 = data.getLongExtra(SelectTimeActivity.getKeyEndTime(), 0L)
                // A time of 0 becomes null, so that bound is left out of the request.
                requestBody.startTime = if (time1 == 0L) null else time1.toString()
                requestBody.endTime = if (time2 == 0L) null else time2.toString()

                //刷新订单列表
                if (findViewById<SmartRefreshLayout?>(R.id.refresh_layout).visibility == View.GONE) {
                    findViewById<SmartRefreshLayout?>(R.id.refresh_layout).visibility = View.VISIBLE
                }
                if (findViewById<LinearLayout?>(R.id.net_layout).visibility == View.VISIBLE) {
                    findViewById<LinearLayout?>(R.id.net_layout).visibility = View.GONE
                }
                findViewById<SmartRefreshLayout?>(R.id.refresh_layout).autoRefresh()

                //更新日历摘要
                val timeMonth = QmkjTimeUtils.getTimeMonth(this@GlobalRecordActivity, time1)
                this.timeMonth = timeMonth
                findViewById<TextView?>(R.id.tv_time_count).text = timeMonth
            }

            1001 -> {
                // If no data comes back, country becomes null and the country filter is cleared.
                country = data?.extras?.getParcelable<CountryBean>("data")
                requestBody.country = country?.abbreviation
                findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.autoRefresh()
            }
        }
    }

}
