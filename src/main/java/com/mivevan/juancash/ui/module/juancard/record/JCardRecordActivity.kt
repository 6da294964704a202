/*
 * Shows a paged list of card order records and a total for a chosen time range, fetched through
 * TransferApi. Both requests share one JuancardParams object, so the page number and the start and
 * end times set here and in onActivityResult apply to each call. A pull-to-refresh, or
 * autoRefresh, resets paging and asks for both records and total, while load-more asks only for
 * the next records page. A separate time picker, opened from the date label, returns a new range
 * that replaces the times and starts a fresh refresh.
 */
package com.mivevan.juancash.ui.module.juancard.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TransferApi
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.juancard.JuancardParams
import com.mivevan.juancash.bean.juancard.OrderRecord
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.HashMapHelp
import com.mivevan.juancash.util.txt.NumberHelp

class JCardRecordActivity : RequestActivity() {

    /**
     * Upper bound of the first range, taken when the screen opens; the lower bound is derived from
     * it.
     */
    private var endTimeMillis: Long = 0
    var timeType = BillTimeType.defaultType()

    var adapter: OrderRecordAdapter? = null

    var params = JuancardParams()

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_j_card_record)
        // Must match the 20 used in requestRecords, which treats a shorter page as the last one.
        params.pageSize = 20
        endTimeMillis = System.currentTimeMillis()
        // The start is accessMonthFirs applied to the current time. Both bounds are sent as
        // millisecond strings.
        params.startTime = QmkjTimeUtils.accessMonthFirs(endTimeMillis).timeInMillis.toString()
        params.endTime = endTimeMillis.toString()

        initViews()
    }


    /**
     * Fills or extends the list from one page of results, switches between the list and the
     * empty-data view, and turns load-more off once no further page is expected.
     */
    private fun requestRecords() {
        execute(TransferApi.BankApi.getJuancardRecords(params), object : LoginValidCallback<PageData<OrderRecord>>(this@JCardRecordActivity) {
            override fun onSuccess(result: PageData<OrderRecord>?) {
                super.onSuccess(result)
                // A first-page response replaces the list, so rows from an earlier range or
                // refresh never mix with new ones.
                if (page == 1) {
                    adapter?.setNewData(ArrayList())
                }
                if ((result?.list?.size ?: 0) > 0) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                    // After the first page the counter moves to 2, and onLoadMore copies it into
                    // params before the next call.
                    if (page == 1) {
                        adapter?.setNewData(result?.list)
                        page++
                    } else {
                        if (result?.list == null || result.list?.size == 0) {
                            //没有数据了
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                        } else {
                            page++
                            params.pageNum = page
                            adapter?.addData(result.list!!)
                        }
                    }
                } else {
                    // No rows came back. If the list is also empty, the whole range has no data
                    // and the empty view is shown; otherwise only paging stops.
                    if ((adapter?.data?.size
                                    ?: 0) <= 0) {
                        //第一页无数据
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)
                                .showNoData(getString(R.string.activity_record_detail_no_data))
                    } else {
                        //没有数据了
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                }
                // A page holding fewer than the 20 asked for is the last one. For example, 13 rows
                // disable load-more, while exactly 20 leave it on for one more call.
                if ((result?.list?.size ?: 0) < 20) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }
            }

            // Closes the refresh indicator when the page counter is 1, and the load-more indicator
            // otherwise.
            override fun onComplete() {
                super.onComplete()
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
        })
    }

    /**
     * Fetches the range total and shows the outMoney entry after the total_expenditure label.
     */
    private fun requestTotal() {
        execute(TransferApi.BankApi.getJuancardTotal(params), object : LoginValidCallback<HashMap<String, Double>>(this@JCardRecordActivity) {
            override fun onSuccess(totalResult: HashMap<String, Double>?) {
                super.onSuccess(totalResult)
                if (totalResult != null) {
                    // A missing outMoney value counts as 0.0. The first element of the formatted
                    // result is used as the text, and an empty text is shown as "0".
                    val totalDecimal = NumberHelp.formatTosepara(HashMapHelp.getMapsValue(totalResult as HashMap<String, Any?>, "outMoney")?.toDouble()
                            ?: 0.0)
                    val totalString = totalDecimal.first as String
                    val strTotal = if (TextUtils.isEmpty(totalString)) "0" else totalString
                    var textTotal = "${getString(R.string.total_expenditure)}${strTotal}"
                    findViewById<TextView>(R.id.tv_out).text = textTotal
                }
            }
        })
    }


    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.tv_date).setOnClickListener {
            openTimePicker()
        }

        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)

        adapter = OrderRecordAdapter()
        // A tap opens trade details for the tapped row's orderId, converted to Long.
        adapter?.setOnItemClickListener { _, _, position ->
            var list = adapter?.data
            var item = list?.get(position) as OrderRecord
            TradeDetailsActivity.start(this, item.orderId.toLong())
        }
        findViewById<RecyclerView>(R.id.rv_record).adapter = adapter

        // Refresh turns load-more back on, because requestRecords turns it off when it reaches the
        // end of a range.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                params.pageNum = page
                requestRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Paging restarts at 1, so the next success replaces the list instead of appending
                // to it.
                page = 1
                params.pageNum = page
                //恢复
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                requestRecords()
                requestTotal()
            }

        })
        // Runs the onRefresh path once at start, which loads the first page and the total.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun openTimePicker() {
        // Earlier picker bounds are read from shared preferences, with 0 when none were saved.
        // Request code 11 must match the branch in onActivityResult.
        val lastTime1 = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME1", 0)
        val lastTime2 = SharedPreferencesUtils.getLong(this, "KEY_SELECT_TIME2", 0)
        SelectTimeActivity.startForResult(this, 11, timeType, lastTime1, lastTime2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11 -> {
                    if (data != null) {
                        var timeMillis1 = data.getLongExtra(SelectTimeActivity.getKeyStartTime(), 0)
                        var timeMillis2 = data.getLongExtra(SelectTimeActivity.getKeyEndTime(), 0)
                        // A 0 from the picker means no bound, and the field is sent as null.
                        params.startTime = if (timeMillis1 != 0L) timeMillis1.toString() else null
                        params.endTime = if (timeMillis2 != 0L) timeMillis2.toString() else null
                        // Kept so that the next openTimePicker passes the last chosen type back
                        // in.
                        timeType = data.getIntExtra(SelectTimeActivity.getKeyTimeType(), 0)
                        //文字修改
                        var showTxt = QmkjTimeUtils.getTimeMonth(this, timeMillis1)
                        findViewById<AppCompatTextView>(R.id.tv_date).text = showTxt

                        // An empty range may have hidden the list and shown the empty view; the
                        // list is shown again before refreshing so the new range can fill it.
                        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility == View.GONE) {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        }
                        if (findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility == View.VISIBLE) {
                            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                    }
                }
            }
        }
    }

    companion object
}
