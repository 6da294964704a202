/*
 * Shows a paged, pull-to-refresh list of B2B remittance records, filtered by a chosen time range
 * and country. A shared request body holds the page number, page size of 20, time range and
 * country, and is reused for each request. Refresh and load-more gestures both go through the
 * companion helper into loadRecords. The success callback adds each page to recordList and shows a
 * month header on the first record of each new month. Results from the time picker (request code
 * 11) and country picker (request code 200) update the request body and start a new refresh.
 */
package com.mivevan.juancash.ui.module.emqb2b.record

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.global.RequestGlobalRecordBody
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emq.select.country.EmqSelectCountryActivity
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils

class EmqB2BRecordActivity : RequestActivity(), RecordAdapter.OnRecordItemListener {
    private var startTimeMillis: Long = 0
    private var timeType: Int = BillTimeType.defaultType()
    /**
     * Stays null until the country picker returns; a null value sends no country filter.
     */
    var selectedCountry: RemittanceConfigVO? = null
    var lastLoadTime: Long = 0
    /**
     * The one request body reused by every load; paging, time filter and country filter all change
     * its fields in place rather than building a new body.
     */
    val requestBody = RequestGlobalRecordBody()
    private var countryList = ArrayList<RemittanceConfigVO>()

    /**
     * Months that already have a header. It is cleared only when page 1 succeeds, so a month that
     * runs across two pages gets a header only on its first record.
     */
    val monthHeads: MutableList<String> = ArrayList()
    val recordList = ArrayList<EmqB2BRecordBean>()
    /**
     * Empty means no start time is chosen; the empty-result branch then sets the label back to the
     * all-time text.
     */
    var timeMonth: String = ""
    var adapter: RecordAdapter? = null
        private set

    private fun loadRecords() {
        execute(
            ApiEndpoints.getEmqB2BRecordList(requestBody),
            object : LoginValidCallback<EmqB2BRecordListBean?>(this@EmqB2BRecordActivity) {
                override fun onSuccess(emqB2BRecordListBean: EmqB2BRecordListBean?) {
                    super.onSuccess(emqB2BRecordListBean)
                    // A successful page-1 load replaces the list, so old records and month headers
                    // are dropped before the new ones are added.
                    if (this@EmqB2BRecordActivity.page == 1) {
                        lastLoadTime = 0L
                        recordList.clear()
                        monthHeads.clear()
                    }
                    // The first record of each month carries that month as its header
                    if (emqB2BRecordListBean?.getList() != null && emqB2BRecordListBean.getList().size > 0) {
                        var i = 0
                        val size: Int = emqB2BRecordListBean.getList().size - 1
                        // Example: a page with records from March, March and February marks the
                        // first March record and the February record. A later page with more
                        // February records adds no header, because February is already in
                        // monthHeads.
                        while (i <= size) {
                            val recordBean = emqB2BRecordListBean.getList().get(i)
                            var isExists = false
                            val tempTime: String =
                                QmkjTimeUtils.getTimeMonth(
                                    this@EmqB2BRecordActivity,
                                    recordBean.getCreateTime()
                                )
                            val iterator = monthHeads.iterator()
                            while (iterator.hasNext()) {
                                val monthHead = iterator.next()
                                if (monthHead == tempTime) {
                                    isExists = true
                                }
                            }
                            // Only the first record of a month not yet in monthHeads gets a
                            // header; the month text is computed again from the same createTime,
                            // so it matches tempTime.
                            if (!isExists) {
                                recordBean.setMonthHead(
                                    QmkjTimeUtils.getTimeMonth(
                                        this@EmqB2BRecordActivity,
                                        recordBean.getCreateTime()
                                    )
                                )
                                monthHeads.add(tempTime)
                            }
                            i++
                        }
                    }
                    // A non-empty page hides the time header bar and the error/no-data layout, and
                    // shows the list.
                    if ((if (emqB2BRecordListBean?.getList() == null) 0 else emqB2BRecordListBean.getList().size) > 0) {
                        findViewById<View>(R.id.rl_container_top)!!.visibility = View.GONE
                        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).visibility =
                            View.VISIBLE
                        findViewById<View>(R.id.net_layout)!!.visibility = View.GONE
                        val list: MutableList<EmqB2BRecordBean?>? = emqB2BRecordListBean?.getList()
                        // Page 1 adds the records and moves the counter to 2 without writing it
                        // into the request body; onLoadMore writes it before the next request.
                        if (this@EmqB2BRecordActivity.page == 1) {
                            emqB2BRecordListBean?.getList()?.let { recordList.addAll(it) }
                            adapter?.notifyDataSetChanged()
                            this@EmqB2BRecordActivity.page++
                        } else if (list == null || list.size == 0) {
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(
                                false
                            )
                        } else {
                            // Later pages move the counter forward and write it into the body as
                            // well, then add the new records to the end of the list.
                            this@EmqB2BRecordActivity.page++
                            requestBody.setPageNum(this@EmqB2BRecordActivity.page)
                            emqB2BRecordListBean?.getList()?.let { recordList.addAll(it) }
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        // An empty result with no records on screen, such as a refresh that
                        // returns nothing, shows the no-data message. If records are already
                        // shown, it only stops further load-more.
                        if (recordList.size <= 0) {
                            recordList.clear()
                            findViewById<View>(R.id.rl_container_top)!!.visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).visibility =
                                View.GONE
                            findViewById<View>(R.id.net_layout)!!.visibility = View.VISIBLE
                            (findViewById<View>(R.id.net_work_layout) as NetErrorTipsLayout).showNoData(
                                getString(R.string.no_any_bill)
                            )
                            if (TextUtils.isEmpty(timeMonth)) {
                                (findViewById<View>(R.id.tv_time_count) as TextView).text =
                                    getString(R.string.all_time)
                            }
                        } else {
                            findViewById<View>(R.id.rl_container_top)!!.visibility = View.GONE
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(
                                false
                            )
                        }
                    }
                    // A page with fewer than 20 records, the page size set in onInit, counts as
                    // the last page and turns off load-more. A null list counts as 0 records.
                    if ((if (emqB2BRecordListBean?.getList() == null) 0 else emqB2BRecordListBean.getList().size)
                    < 20
                    ) {
                        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(
                            false
                        )
                    }
                }

                // Checks page after onSuccess may have changed it. While page is still 1 it closes
                // the refresh indicator; otherwise it closes the load-more indicator.
                override fun onComplete() {
                    super.onComplete()
                    if (this@EmqB2BRecordActivity.page == 1) {
                        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh()
                    } else {
                        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishLoadMore()
                    }
                }
            })
    }

    /**
     * Fills the country list from cache, sets up the click listeners, the adapter and the
     * refresh/load-more listeners, then starts the first refresh.
     */
    private fun initView() {
        val cachedConfigs: List<RemittanceConfigVO>? = EmqCachesHelp.getFullConfig()
        // A missing or empty cache leaves countryList empty, and the title bar's add button then
        // does nothing.
        if (cachedConfigs != null && !cachedConfigs.isEmpty()) {
            countryList.addAll(ArrayList(cachedConfigs))
        }

        findViewById<RelativeLayout?>(R.id.rl_container_top)
            .setOnClickListener(View.OnClickListener { v: View? -> this.onSelectTime() })
        findViewById<TitleBar?>(R.id.title_bar).setBackListener({ view: View? ->
            this.finish()
        })
        findViewById<TitleBar?>(R.id.title_bar).setAddListener({ view: View? ->
            if (countryList.size > 0) {
                // Passes a copy, so the picker gets its own list and countryList is unchanged.
                val list: ArrayList<RemittanceConfigVO> = ArrayList<RemittanceConfigVO>(countryList)
                val launcher: EmqSelectCountryActivity.CountryPickerLauncher =
                    EmqSelectCountryActivity.CountryPickerLauncher
                val selectType = launcher.selectMode()
                // Request code 200 is the one onActivityResult handles as a country choice.
                launcher.startForResult(this, 200, selectType, list, launcher.fromType())
            }
        })

        findViewById<RecyclerView>(R.id.rv_record).setLayoutManager(LinearLayoutManager(this))
        adapter = RecordAdapter(this, recordList)
        adapter?.setOnRecordItemListener(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = this.adapter
        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(true)
        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Writes the current page counter into the body before loading, so the next page is
            // requested.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestBody.setPageNum(this@EmqB2BRecordActivity.page)
                EmqB2BRecordActivity.reloadRecords(this@EmqB2BRecordActivity)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always starts again from page 1 and turns load-more back on, because
                // an earlier short or empty page may have turned it off.
                this@EmqB2BRecordActivity.page = 1
                requestBody.setPageNum(this@EmqB2BRecordActivity.page)
                (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(true)
                EmqB2BRecordActivity.reloadRecords(this@EmqB2BRecordActivity)
            }
        })
        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).autoRefresh()
    }

    /**
     * Called through RecordAdapter's item listener as well as from the header bar click.
     */
    override fun onSelectTime() {
        openSelectTime()
    }

    private fun openSelectTime() {
        // Passes the stored start and end times to the picker so it opens with them; 0 is used
        // when none is stored.
        val selectStartTime: Long = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME1", 0L)
        val selectEndTime: Long = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME2", 0L)
        val launcher: SelectTimeActivity.Companion = SelectTimeActivity.Companion
        // Request code 11 is the one onActivityResult handles as a time-range result.
        launcher.startForResult(this, 11, timeType, selectStartTime, selectEndTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return no RESULT_OK and leave the filters unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                if (data != null) {
                    val startTime: Long = data.getLongExtra(
                        SelectTimeActivity.Companion.getKeyStartTime(),
                        0L
                    )
                    val endTime: Long = data.getLongExtra(
                        SelectTimeActivity.Companion.getKeyEndTime(),
                        0L
                    )
                    // A value of 0 from the picker means no bound; it becomes null so no time
                    // limit is sent.
                    requestBody.setStartTime(if (startTime == 0L) null else startTime.toString())
                    requestBody.setEndTime(if (endTime == 0L) null else endTime.toString())
                    // Shows the list again and hides the no-data layout before refreshing, because
                    // an earlier empty result may have swapped them.
                    if (findViewById<View>(R.id.refresh_layout).visibility == View.GONE) {
                        findViewById<View>(R.id.refresh_layout).visibility = View.VISIBLE
                    }
                    if (findViewById<View>(R.id.net_layout).visibility == View.VISIBLE) {
                        findViewById<View>(R.id.net_layout).visibility = View.GONE
                    }
                    (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).autoRefresh()
                    // The header label shows the month of the chosen start time, or the all-time
                    // text when no start time is set.
                    timeMonth = if (startTime == 0L) "" else QmkjTimeUtils.getTimeMonth(this, startTime)
                    findViewById<TextView>(R.id.tv_time_count).text =
                        if (startTime == 0L) getString(R.string.all_time) else timeMonth
                }
            } else if (requestCode == 200 && data != null) {
                // Looks up the chosen id in countryList. An id with no match, or a missing extra
                // read as 0, gives null and clears the country filter.
                selectedCountry = RemittanceConfigUtils.findRemittanceConfigById(
                    data.getLongExtra("key_id", 0L), countryList
                )
                requestBody.setCountry(if (selectedCountry == null) null else selectedCountry?.getCountry())
                (findViewById<View?>(R.id.refresh_layout) as SmartRefreshLayout).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.net_layout).visibility = View.GONE
                // Resets the page before the refresh; onRefresh sets it to 1 again and writes it
                // into the body.
                page = 1
                (findViewById<View?>(R.id.refresh_layout) as SmartRefreshLayout).autoRefresh()
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_b_2_b_record)
        // Must be set before initView, because initView calls autoRefresh and starts the first
        // request. The 20 here is also the threshold loadRecords uses to detect the last page.
        requestBody.setPageSize(20)
        startTimeMillis = System.currentTimeMillis()
        initView()
    }

    companion object {
        /**
         * Lets the listener objects inside initView start loadRecords through the companion.
         */
        private fun reloadRecords(activity: EmqB2BRecordActivity) {
            activity.loadRecords()
        }
    }
}
