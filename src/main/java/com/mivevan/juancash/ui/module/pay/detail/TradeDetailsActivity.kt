/*
 * Shows the detail rows of one order in a paged list and opens links from those rows.
 * initBeforeView resolves the order id. The base list activity then calls getPageData, which runs
 * the TradeRepository task for that id and fills TransactionDetailAdapter, whose clicks come back
 * to onItemClick. The loading flag starts true and is cleared only when a request completes, so
 * onResume reloads only after a first load has finished.
 */
package com.mivevan.juancash.ui.module.pay.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.order.LinkBean
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.bean.order.ShowVo
import com.mivevan.juancash.ui.base.activity.BaseListActivity2
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.common.MapBundleHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

class TradeDetailsActivity : BaseListActivity2<ShowVo>(), TransactionDetailAdapter.OnItemClickListener{

    companion object{
        private val orderIdKey= "key_order_id"

        fun getOrderIdKey(): String {
            return orderIdKey
        }

        fun start(context: Context,orderId:Long){
            val intent= Intent()
            intent.putExtra(getOrderIdKey(), orderId)
            intent.setClass(context, TradeDetailsActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * Uses the same long key as start but puts it inside a Bundle and adds
         * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
         */
        fun startWithBundle(  context: Context, orderId: Long) {
            val intent = Intent()
            val b = Bundle()
            intent.setClass(
                context,
                TradeDetailsActivity::class.java
            )
            b.putLong(getOrderIdKey(), orderId)
            intent.putExtras(b)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var orderId=0L
    /**
     * This stays true until the first request finishes, and onResume reads it to skip a reload
     * while that first load is still running.
     */
    var loading=true
    private val items = mutableListOf<ShowVo>()
    override fun getDataType(): Int {
        return 0
    }

    override fun getPageAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return TransactionDetailAdapter(this,items)
    }

    /**
     * The dialog shown here is dismissed in onComplete, which also ends the refresh layout's
     * loading state for the current page.
     */
    override fun getPageData() {
        LoadDialog.show(this)
        execute(getPageRequest(),object :LoginValidCallback<OrderData>(this@TradeDetailsActivity){
            override fun onSuccess(data: OrderData?) {
                super.onSuccess(data)
                data?.let {
                    val clientShowVO=it.clientShowVO
                    // An empty clientShowVO leaves the current rows as they are. Otherwise page 1
                    // replaces the rows and later pages append to them.
                    if (clientShowVO.isNotEmpty()){
                        val listAdapter = adapter as TransactionDetailAdapter
                        if (pageIndex == 1) {
                            listAdapter.replaceList(it.clientShowVO)
                        } else {
                            listAdapter.appendList(it.clientShowVO)
                        }
                    }

                }
            }

            override fun onComplete() {
                super.onComplete()
                loading=false
                ListAdapterHelper.finishLoading(findViewById<SmartRefreshLayout>(R.id.refresh_layout),pageIndex)
                LoadDialog.dismiss(this@TradeDetailsActivity)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    override fun getPageRequest(): Task? {
        return TradeRepository.instance.getOrderDetailed(orderId)
    }

    override fun getPageTitle(): String {
        return getString(R.string.details)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        setEnableLoadType(0)
        setCustomLayout(R.layout.activity_transcation_detail)
        // If the long extra is missing or 0, this falls back to an "orderId" string read through
        // MapBundleHelp. An empty or null string keeps 0, while "123" becomes 123L.
        orderId = intent.getLongExtra(orderIdKey,0)
        if (orderId ==0L){
            orderId = if (MapBundleHelp.getBundleValue(intent, "orderId") != "") {
                MapBundleHelp.getBundleValue(
                    intent,
                    "orderId"
                )
                    ?.toLong()?:0
            } else 0
        }
    }

    override fun initListener() {
        super.initListener()
        DelayUtils.delayAction(object : DelayUtils.IDelayListener {
            override fun onExecute() {
                setMargin(findViewById<SmartRefreshLayout>(R.id.refresh_layout), 4, 4, 4, 4)
            }
        })
        (adapter as TransactionDetailAdapter?)?.listener = this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Refreshes the order each time the screen returns to the front after the first load, for
     * example when coming back from a link opened by onItemClick.
     */
    override fun onResume() {
        super.onResume()
        if (!loading) {
            getPageData()
        }
    }

    override fun onItemClick(data: ShowVo, position: Int) {
        // For LINK_HTTP, value is re-serialised through JSON into a LinkBean, and PayWebActivity1
        // opens with the "title" and "LinkUrl" entries of androidValue. Nothing happens if value
        // or androidValue is null.
        if (TextUtils.equals(data.type,"LINK_HTTP")){
            if (data.value!=null){
                val androidValue = FastJsonUtils.fromJson(
                    FastJsonUtils.toJSONString(data.value), LinkBean::class.java
                ).androidValue
                if (androidValue != null) {
                    PayWebActivity1.startWithUrl(this,androidValue["title"],androidValue["LinkUrl"])
                }

            }
        }else if (TextUtils.equals(data.type,"LINK_APP")){
            // For LINK_APP, androidPage (empty if null) names the module to open, and every
            // androidValue entry is copied into the Bundle as a string extra.
            val linkBean=FastJsonUtils.fromJson(FastJsonUtils.toJSONString(data.value), LinkBean::class.java)
            val page=linkBean.androidPage?:""
            val bundle=Bundle()
            linkBean.androidValue?.let {
                for ((key, value) in it) {
                    bundle.putString(key,value)
                }
            }
            ActivityHelp.openActivityByModule(this, page, bundle)
        }
    }
}
