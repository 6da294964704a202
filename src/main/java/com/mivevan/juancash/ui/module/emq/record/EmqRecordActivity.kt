/*
 * Shows a paged list of remittance records that can be filtered by a time range and by a
 * destination country. Every filter is written into the shared requestBody, and each filter change
 * or pull-down ends in autoRefresh, whose refresh callback resets the page to 1 before
 * requestRecords runs, while load-more asks for the page left by the last success. requestRecords
 * merges each batch into records, marks the first record of every new month for the adapter, and
 * switches between the list and the empty-state layout. Time and country choices come back through
 * onActivityResult under request codes 11 and 200.
 */
package com.mivevan.juancash.ui.module.emq.record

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
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.global.RequestGlobalRecordBody
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emqb2b.record.RecordAdapter as EmqRecordAdapter
import com.mivevan.juancash.ui.module.emq.select.country.EmqSelectCountryActivity
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * Registered as the record adapter's item listener in initViews, so the adapter's callbacks land
 * on this activity.
 */
class EmqRecordActivity : RequestActivity(), EmqRecordAdapter.OnRecordItemListener {
    /**
     * 记录数据
     */
    val records = arrayListOf<EmqB2BRecordBean>()
    // 分月的列表数据
    val monthHeads: MutableList<String> = mutableListOf()
    /**
     * 适配器
     */
    var adapter: EmqRecordAdapter? = null
        private set

    /**
     * Null until a country is picked; its country, or null, is what requestBody filters by.
     */
    var selectedCountry: RemittanceConfigVO? = null
    // 请求参数
    val requestBody = RequestGlobalRecordBody()
    private var startTime: Long = 0L
    var cursor: Long = 0L
    /**
     * Filled once from the cached full config; the country picker opens only while this list has
     * entries.
     */
    private val countryConfigs = arrayListOf<RemittanceConfigVO>()
    private var timeType = BillTimeType.defaultType()
    /**
     * Label text for the chosen start time; while it is empty, an empty result shows the
     * all-months label instead.
     */
    var selectedMonth = ""

    companion object


    /**
     * Sends one request with the current requestBody; the batch is merged into records and the
     * adapter is notified.
     */
    private fun requestRecords() {
        // Captured before the call because onSuccess increments page, so onComplete can still tell
        // a refresh from a load-more and finish the right indicator.
        val firstPage = page == 1
        execute(
            ApiEndpoints.queryEmqB2BRecords(requestBody),
            object : LoginValidCallback<EmqB2BRecordListBean>(this@EmqRecordActivity) {
                override fun onSuccess(bean: EmqB2BRecordListBean?) {
                    super.onSuccess(bean)
                    // A first page replaces the list: records, month headers and cursor are reset
                    // before anything new is added.
                    if (page == 1) {
                        cursor = 0
                        records.clear()
                        monthHeads.clear()
                    }
                    bean?.list?.let {
                        if (it.isNotEmpty()) {
                            for (record in it) {
                                // Only the first record of each month gets a head. Example:
                                // createTimes of March, March and February on page 1 give heads to
                                // the first and third records; a March record on page 2 gets none.
                                var needAdd = true
                                val timeMonth = QmkjTimeUtils.getTimeMonth(
                                    this@EmqRecordActivity,
                                    record.createTime
                                )
                                for (month in monthHeads) {
                                    if (month == timeMonth) {
                                        needAdd = false
                                    }
                                }
                                if (needAdd) {
                                    record.setMonthHead(
                                        QmkjTimeUtils.getTimeMonth(
                                            this@EmqRecordActivity,
                                            record.createTime
                                        )
                                    )
                                    // Adding the month here makes later records of the same batch
                                    // treat it as taken.
                                    monthHeads.add(timeMonth)
                                }
                            }
                        }
                    }
                    val count = bean?.list?.size ?: 0
                    // A non-empty batch shows the list and hides the top bar and the error layout.
                    if (count > 0) {
                        findViewById<RelativeLayout>(R.id.rl_container_top).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.net_layout).visibility = View.GONE

                        val moreLoad = bean?.list
                        // After page 1 loads, page becomes 2, which onLoadMore writes into
                        // requestBody before the next request.
                        if (page == 1) {
                            records.addAll(bean?.list ?: arrayListOf())
                            adapter?.notifyDataSetChanged()
                            page += 1
                        } else {
                            if (moreLoad == null || moreLoad.size == 0) {
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(
                                    false
                                )
                            } else {
                                // Later pages advance the counter and pre-set the next page number
                                // in requestBody.
                                page += 1
                                requestBody.setPageNum(page)
                                records.addAll(bean?.list ?: arrayListOf())
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // An empty batch while records are already shown means the end was reached
                        // during load-more, so the list stays and load-more is turned off.
                        if (records.size > 0) {
                            findViewById<RelativeLayout>(R.id.rl_container_top).visibility =
                                View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(
                                false
                            )
                        } else {
                            // No records at all: the list is cleared and the no-data tip replaces
                            // the refresh layout.
                            records.clear()
                            adapter?.notifyDataSetChanged()
                            findViewById<RelativeLayout>(R.id.rl_container_top).visibility =
                                View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.net_layout).visibility = View.VISIBLE

                            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoData(
                                getString(R.string.ffffff_word_b5)
                            )
                            if (TextUtils.isEmpty(selectedMonth)) {
                                findViewById<TextView>(R.id.tv_time_count).text =
                                    getString(R.string.text_fees_all_month)
                            }
                        }
                    }
                    // A batch shorter than the page size of 20 set in onInit counts as the last
                    // page. Example: 20 items keep load-more on, while 13 or none turn it off
                    // until onRefresh enables it again.
                    if ((bean?.list?.size ?: 0) < 20) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                }

                // Ends whichever indicator started this request, using the page value captured
                // before the call.
                override fun onComplete() {
                    super.onComplete()
                    if (firstPage) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }
                }
            })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_record)
        // Set before the first request; 20 must match the last-page check in onSuccess.
        requestBody.setPageSize(20)
        startTime = System.currentTimeMillis()
        initViews()
    }

    private fun initViews() {
        val fullConfig = EmqCachesHelp.getFullConfig()
        // When the cache is null or empty, countryConfigs stays empty and the country button does
        // nothing.
        if (fullConfig != null && !fullConfig.isEmpty()) {
            countryConfigs.addAll(fullConfig)
        }

        findViewById<RelativeLayout>(R.id.rl_container_top).setOnClickListener {
            onSelectTime()
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<TitleBar>(R.id.title_bar).setAddListener {
            // 展示国家列表
            if (countryConfigs.size > 0) {
                // A new list is handed to the picker, not countryConfigs itself.
                val configs = arrayListOf<RemittanceConfigVO>()
                configs.addAll(countryConfigs)
                // Request code 200 matches the country branch in onActivityResult.
                EmqSelectCountryActivity.CountryPickerLauncher.startForResult(
                    this,
                    200,
                    EmqSelectCountryActivity.CountryPickerLauncher.selectMode(),
                    configs,
                    EmqSelectCountryActivity.CountryPickerLauncher.fromType()
                )
            }
        }
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        adapter = EmqRecordAdapter(this, records)
        adapter?.setOnRecordItemListener(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener{
                // Uses page as the last success left it, which is the next page not yet loaded.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requestBody.setPageNum(page)
                    requestRecords()
                }

                // Pull-down or autoRefresh restarts from page 1 and turns load-more back on after
                // a short page turned it off.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    requestBody.setPageNum(page)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    requestRecords()
                }
            }
        )
        // Initial load: this triggers onRefresh, so the first request always runs with page 1.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }


    /**
     * Opens the time picker preset with the start and end times stored in preferences, 0 when none
     * are stored, under request code 11.
     */
    private fun openTimeSelector() {
        val startTime: Long =
            SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME1", 0)
        val endTime: Long =
            SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME2", 0)
        SelectTimeActivity.startForResult(
            this,
            11,
            timeType,
            startTime,
            endTime
        )
    }

    /**
     * Also reached by tapping the top container set up in initViews.
     */
    override fun onSelectTime() {
        openTimeSelector()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11 -> {
                    if (data != null) {
                        val startTime: Long = data.getLongExtra(SelectTimeActivity.getKeyStartTime(), 0)
                        val endTime: Long = data.getLongExtra(SelectTimeActivity.getKeyEndTime(), 0)
                        // A returned 0 means no bound and is sent as null; any other value is sent
                        // as its decimal string.
                        requestBody.setStartTime(if (startTime == 0L) { null } else startTime.toString())
                        requestBody.setEndTime(if (endTime == 0L) { null } else endTime.toString())

                        // Brings the list back from the empty state so the refresh and its results
                        // are visible.
                        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility == View.GONE) {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.VISIBLE
                        }
                        if (findViewById<LinearLayout>(R.id.net_layout).visibility == View.VISIBLE) {
                            findViewById<LinearLayout>(R.id.net_layout).visibility = View.GONE
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                        // The label is derived from the start time only.
                        selectedMonth = QmkjTimeUtils.getTimeMonth(this, startTime)
                        findViewById<TextView>(R.id.tv_time_count).text = selectedMonth
                    }
                }

                200 -> {
                    data?.run {
                        // The returned id, 0 when the extra is absent, is looked up among
                        // countryConfigs.
                        val countryId = data!!.getLongExtra(
                            "key_id",
                            0
                        )
                        selectedCountry = RemittanceConfigUtils.findRemittanceConfigById(countryId, countryConfigs)
                        requestBody.setCountry(selectedCountry?.country)
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                        // Restarts paging from the first page under the new country filter.
                        page = 1
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                    }
                }
            }
        }
    }


}
