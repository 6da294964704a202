/*
 * Shows a paged list of the user's EMQ records for one year and returns the tapped record to the
 * caller as the activity result. Pull-to-refresh, load-more and year changes all go through
 * reloadRecords, which requests pageNum for the chosen year and fills records, the list the
 * adapter reads. pageNum is shared state: onRefresh resets it to 1, each non-empty response
 * advances it until pageCount, and finishRefreshOrLoadMore reads it to decide which loading state
 * to end.
 */
package com.mivevan.juancash.ui.module.emq.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.framework.logger.AppUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emq.EmqRecord
import com.mivevan.juancash.bean.emq.EmqRecordListBean
import com.mivevan.juancash.bean.emq.RequestPayRecordParams
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emq.EmqFillPayeeActivity
import com.mivevan.juancash.ui.module.emq.listener.OnRecordItemListener
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.zzz_activity_recently_emq.*

class RecentlyEmqActivityNew : RequestActivity(), OnRecordItemListener {

    private var pageNum = 1
    private var pageSize = 20
    // This is only a starting value, because initYearPicker replaces it with the current year
    // before the first request is sent.
    private var year = 2020
    private var records = ArrayList<EmqRecord>()
    private var yearOptions = ArrayList<String>()
    private var popupWindow: ListPopupWindow? = null

    lateinit var adapter: RecordAdapter

    private fun reloadRecords() {
        val requestPayRecordParams = RequestPayRecordParams()
        requestPayRecordParams.pageNum = pageNum
        requestPayRecordParams.pageSize = pageSize
        requestPayRecordParams.uid = UserInfo.getInstance().uid
        requestPayRecordParams.year = year

        execute(TradeRepository.getEmqUserList2(requestPayRecordParams), LoginValidCallback.wrap(this, object: LoginValidCallback<EmqRecordListBean>(this@RecentlyEmqActivityNew) {

            override fun onSuccess(entity: EmqRecordListBean?) {
                super.onSuccess(entity)
                val listSize = entity?.list?.size ?: 0
                if (listSize > 0) {
                    // taken before pageNum advances to the next page
                    val firstPage = pageNum == 1
                    showRecordList()
                    // This must run before pageNum advances, because it chooses between ending a
                    // refresh and ending a load-more based on pageNum.
                    finishRefreshOrLoadMore()
                    // With pageCount 3, the responses for pages 1 and 2 raise pageNum to 2 and
                    // then 3. The response for page 3 turns load-more off and leaves pageNum at 3.
                    if (pageNum == entity?.pageCount) {
                        rv_record.setLoadingMoreEnabled(false)
                    } else {
                        ++pageNum
                    }
                    // A first-page response replaces the list, so a refresh or a new year drops
                    // the earlier rows; later pages append to it.
                    if (firstPage) {
                        records.clear()
                    }
                    records.addAll(entity?.list ?: ArrayList<EmqRecord>())
                    adapter.notifyDataSetChanged()
                } else {
                    finishRefreshOrLoadMore()
                    // An empty later page keeps the rows already shown, while an empty first page
                    // hides the list and shows the tip instead.
                    if (pageNum == 1) {
                        showEmptyTip()
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        }));

    }

    private fun initYearPicker() {
        val currentYear = AppUtils.getYear();
        year = currentYear.toInt()
        tv_year.text = year.toString()

        // Adds one option for each year from 2018 through the current year inclusive. If the
        // reported year is before 2018, the range is empty.
        for (i in 2018..currentYear.toInt()) {
            yearOptions.add(i.toString())
        }

        popupWindow = CommonPopUtil.getCommonPopWin(this, tv_year, yearOptions) {
            tv_year.text = it.toString()
            year = it.toString().toInt()
            // Asks the list to refresh so that records reload for the newly chosen year.
            rv_record.refresh()
        }

        tv_year.setOnClickListener {
            popupWindow?.show()
        }
    }

    private fun finishRefreshOrLoadMore() {
        if (pageNum == 1) {
            rv_record.refreshComplete()
        } else {
            rv_record.loadMoreComplete()
        }
    }

    private fun showRecordList() {
        rv_record.visibility = View.VISIBLE
        tv_show_tip.visibility = View.GONE
    }

    private fun showEmptyTip() {
        rv_record.visibility = View.GONE
        tv_show_tip.visibility = View.VISIBLE
    }

    private fun initView() {
        title_bar.setBackListener {
            finish()
        }
        title_bar.setTitle(getString(R.string.juan_ui_emq_record_title))

        adapter = RecordAdapter(this, records)
        // The listener is set before the adapter is attached because creating each row reads it.
        adapter.setOnItemRecordListener(this)
        rv_record.layoutManager = LinearLayoutManager(this)
        rv_record.setRefreshProgressStyle(23)
        rv_record.setLoadingMoreProgressStyle(7)
        rv_record.setArrowImageView(R.mipmap.zzz_icon_arrow)
        rv_record.adapter = adapter

        rv_record.setLoadingListener(object:XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to 1 makes the next response clear the old rows. Load-more is switched
                // back on because reaching the last page turned it off.
                pageNum = 1
                showRecordList()
                rv_record.setLoadingMoreEnabled(true)
                reloadRecords()
            }

            override fun onLoadMore() {
                reloadRecords()
            }

        })

    }

    // A null record closes the screen without setting a result. Otherwise the record is returned
    // under EMQ_RECENTLY_KEY with RESULT_OK.
    override fun onRecordSelected(record: EmqRecord?) {
        record?.let {
            val intent                   = Intent()
            intent   . putExtra(EmqFillPayeeActivity.EMQ_RECENTLY_KEY, it)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initView and initYearPicker touch its views.
        // initYearPicker runs before reloadRecords so that the first request uses the current
        // year.
        setContentView(R.layout.zzz_activity_recently_emq)
        initView()
        initYearPicker()
        reloadRecords()
    }

    companion object
}
