/*
 * Shows the user's message records in a paged list with pull-to-refresh and load-more, and opens a
 * matching screen when a record is tapped. loadRecords sends the page request through execute,
 * wrapped in LoginValidCallback. RecordListCallback then advances page, replaces or appends to the
 * shared records list, notifies the adapter and ends whichever refresh animation was started. Taps
 * choose a destination by record type and parse the record's extra JSON for ids. Going back sets
 * RESULT_OK for the fragment that launched the screen through start.
 */
package com.mivevan.juancash.ui.module.notify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.NotifyAdapter
import com.mivevan.juancash.api.MessageRepository
import com.mivevan.juancash.bean.PushMsg.RecordBean
import com.mivevan.juancash.bean.msg.RecordData
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.bean.remittance.ResultVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.CertificationActivity
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity
import com.mivevan.juancash.ui.module.topup.remittance.details.RemittanceDetailsActivity
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_notify.*
import org.json.JSONObject

class NotificationsActivity : RequestActivity() {
    /**
     * Assigned in initView, which onInit runs before the first request, so callbacks can rely on
     * it.
     */
    lateinit var adapter: NotifyAdapter
    /**
     * NotifyAdapter is given this same list. RecordListCallback changes it in place and then
     * notifies, so the list object must never be replaced.
     */
    var records = ArrayList<RecordBean>()

    /**
     * A refresh restarts at page 1, and a load-more requests the next page, moving to it once the
     * request succeeds.
     */
    private fun loadRecords(refresh: Boolean) {
        if (refresh) {
            page = 1
        }
        // For example, after two successful load-mores page is 3. The next load-more asks for page
        // 4, and page only becomes 4 in onSuccess, so a failed request leaves it at 3.
        execute(MessageRepository.getMsgRecords(if (refresh) page else page + 1, PAGE_SIZE),
                LoginValidCallback.wrap(this, RecordListCallback(refresh, this)))
    }

    private fun initView() {
        title_bar.setTitle(getString(R.string.my_info))
        title_bar.setBackListener { onBackPressed() }
        adapter = NotifyAdapter(this, records)
        rv_notify_list.layoutManager = LinearLayoutManager(this)
        adapter.setHasStableIds(true)
        rv_notify_list.adapter = adapter
        adapter.listener = object : NotifyAdapter.OnRecordClickListener {
            override fun onRecordClick(recordBean: RecordBean) {

                // Types are compared through their toString text, so a record matches only when
                // its type renders exactly like the enum constant.
                if (TextUtils.equals(recordBean.type.toString(), RecordBean.RecordType.REFUND_SUCCESS_WECHAT.toString())) { //refund
                    // A null or empty extra reads as an empty object. A missing orderId makes opt
                    // return null, and then nothing opens.
                    val jsonObject = if (recordBean.extra.isNullOrEmpty()) JSONObject() else JSONObject(recordBean.extra)
                    val orderId = jsonObject.opt("orderId")
                    if (orderId != null) {
                        // The orderId value is turned into text, which must parse as a Long.
                        TradeDetailsActivity.start(this@NotificationsActivity, orderId.toString().toLong())
                    }
                } else if (TextUtils.equals(recordBean.type.toString(), RecordBean.RecordType.AUDIT_FAILURE.toString())) { //remittance failed
                    // fastjson reads the whole extra string into a RemittanceBean, which is passed
                    // on as it is.
                    val data = JSON.parseObject(
                            recordBean.extra, ResultVo.RemittanceBean::class.java
                    )
                    RemittanceDetailsActivity.startRemittanceDetailsById(this@NotificationsActivity, data)
                } else if (TextUtils.equals(recordBean.type.toString(), RecordBean.RecordType.CERTIFICATE_EXPIRE.toString())) {
                    //start certification
                    CertificationActivity.start(this@NotificationsActivity)
                } else {
                    // Any other type is read as order data, and its orderId must parse as a Long.
                    // A record with no extra or no orderId opens nothing.
                    val orderData = FastJsonUtils.fromJson(recordBean.extra, OrderData::class.java)
                    val orderId = orderData?.orderId
                    if (orderId != null) {
                        TradeDetailsActivity.start(this@NotificationsActivity, orderId.toLong())
                    }
                }
            }
        }
        // Both gestures go through loadRecords; the flag decides between restarting at page 1 and
        // fetching the next page.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadRecords(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadRecords(false)
            }
        })
    }

    override fun onBackPressed() {
        // The result is set before super so that it is in place when the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_notify)
        initView()
        loadRecords(true)
    }

    /**
     * Holds the activity for the life of the request, so that the response can update its list and
     * refresh layout.
     */
    internal class RecordListCallback(private val refresh: Boolean, private val activity: NotificationsActivity) : LoginValidCallback<RecordData>(activity) {
        override fun onSuccess(data: RecordData?) {
            super.onSuccess(data)
            if (!refresh) {
                // The page advances on any successful load-more, even when data is null or the
                // list is empty.
                activity.page++
            }
            if (data != null) {

                val list = data.list
                // An empty page changes nothing on screen, even on a refresh, so the old records
                // stay shown.
                if (list != null && list.size > 0) {
                    if (refresh) {
                        activity.records.clear()
                    }
                    activity.records.addAll(list)
                    activity.adapter.notifyDataSetChanged()
                }
                // With page 2 and pageCount 3, load-more stays on; at page 3 it turns off.
                activity.refresh_layout.setEnableLoadMore(activity.page < data.pageCount)
            }
        }

        override fun onComplete() {
            super.onComplete()
            // The indicator that is stopped is the one matching the kind of request this callback
            // was made for.
            if (refresh) {
                activity.refresh_layout.finishRefresh()
            } else {
                activity.refresh_layout.finishLoadMore()
            }
        }
    }

    companion object Launcher {
        /**
         * The number of records asked for in each request.
         */
        private const val PAGE_SIZE = 20

        /**
         * Started for a result, so the fragment gets RESULT_OK back when the user returns.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, NotificationsActivity::class.java), requestCode)
        }
    }
}
