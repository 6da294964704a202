/*
 * Shows an order's detail lines as a list of ShowVo rows. initBeforeView reads orderId, either
 * from the long extra set by startDetails or from a string "orderId" bundle value, before the page
 * request is built from it. getPageData shows a loading dialog, fetches the detail, and replaces
 * or appends adapter rows depending on pageIndex. On completion it clears firstLoad, so every
 * later onResume fetches again. Tapping a LINK_HTTP row opens a web page, and tapping a LINK_APP
 * row opens a screen by name.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.order.LinkBean
import com.mivevan.juancash.bean.order.ShowVo
import com.mivevan.juancash.bean.pmerchant.record.MerchantOrderData
import com.mivevan.juancash.ui.base.activity.BaseListActivity2
import com.mivevan.juancash.ui.module.pay.detail.TransactionDetailAdapter
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.common.MapBundleHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

class OrderDetailsActivity : BaseListActivity2<ShowVo>(), TransactionDetailAdapter.OnItemClickListener {

    /**
     * While this is true, onResume skips fetching. It becomes false only in onComplete of a
     * request.
     */
    private var firstLoad = true

    private var showVoList: MutableList<ShowVo> = mutableListOf()

    /**
     * This stays 0 when neither the extra nor the bundle value gives an id.
     */
    private var orderId: Long = 0

    override fun getDataType() = 0
    override fun getPageTitle(): String = getString(R.string.details)

    /**
     * The request reads orderId when called, so it depends on initBeforeView having already set
     * it.
     */
    override fun getPageRequest(): Task = MerchantRepository.instance.getOrderDetail(orderId)

    /**
     * The adapter starts from showVoList, which is empty until rows arrive.
     */
    override fun getPageAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = TransactionDetailAdapter(this, showVoList)

    override fun getPageData() {
        LoadDialog.show(this)
        execute(getPageRequest(), object : LoginValidCallback<MerchantOrderData>(this@OrderDetailsActivity) {
            override fun onSuccess(data: MerchantOrderData?) {
                super.onSuccess(data)
                data?.let {
                    if (it.clientShowVO.isNotEmpty()) {
                        // Page 1 replaces the rows and any other page appends them. An empty
                        // clientShowVO leaves the current rows unchanged.
                        if (pageIndex == 1) {
                            (adapter as TransactionDetailAdapter).replaceList(it.clientShowVO)
                        } else {
                            (adapter as TransactionDetailAdapter).appendList(it.clientShowVO)
                        }
                    }
                }
            }
            // This runs after success or error. It allows resume refreshes, stops the refresh
            // layout's loading state for this page, and closes the dialog opened in getPageData.
            override fun onComplete() {
                super.onComplete()
                setFirstLoad(false)
                ListAdapterHelper.finishLoading(findViewById<SmartRefreshLayout>(R.id.refresh_layout), pageIndex)
                LoadDialog.dismiss(this@OrderDetailsActivity)
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    override fun initBeforeView() {
        super.initBeforeView()
        setEnableLoadType(0)
        setCustomLayout(R.layout.activity_fund_detail_hd)
        // The default 0L means the extra is absent, which triggers the bundle fallback below.
        orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0L)
        if (orderId == 0L) {
            // An empty "orderId" value gives 0. A non-empty value must be all digits, or toLong
            // throws.
            orderId = if (MapBundleHelp.getBundleValue(intent, "orderId") != "")
                MapBundleHelp.getBundleValue(intent, "orderId")?.toLong() ?: 0L
            else
                0L
        }
    }
    override fun initListener() {
        super.initListener()
        // The 4-unit margins on the refresh layout are applied through DelayUtils instead of
        // directly.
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
    override fun onResume() {
        super.onResume()
        // After the first load, every return to this screen fetches again. For example, coming
        // back from a linked page refreshes the details.
        if(!firstLoad){
            getPageData()
        }
    }
    fun setFirstLoad(flag: Boolean) {
        firstLoad = flag
    }

    companion object {
        private val EXTRA_ORDER_ID = "key_order_id"

        fun readOrderIdExtraKey(): String {
            return EXTRA_ORDER_ID
        }
        /**
         * The id is stored under the same key that initBeforeView reads. With a null context,
         * nothing is started.
         */
        fun startDetails(context: Context?, orderId: Long) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(readOrderIdExtraKey(), orderId)
            context?.startActivity(intent)
        }
    }

    override fun onItemClick(data: ShowVo, position: Int) {
        // For LINK_HTTP, value is converted to JSON and back into a LinkBean. Its androidValue map
        // supplies the "title" and "LinkUrl" entries, and nothing opens when that map is null.
        if(TextUtils.equals(data.type,"LINK_HTTP")){
            if(data.value != null) {
                FastJsonUtils.fromJson(FastJsonUtils.toJSONString(data.value), LinkBean::class.java).androidValue?.let {
                    (PayWebActivity1.startWithUrl(this,it["title"],it["LinkUrl"]))
                }
            }
        }else  if(TextUtils.equals(data.type,"LINK_APP")){
            // For LINK_APP, androidPage names the screen, falling back to an empty string. Every
            // androidValue entry is copied into the extras as a string.
            val linkBean= FastJsonUtils.fromJson(FastJsonUtils.toJSONString(data.value), LinkBean::class.java)
            val activityName: String = linkBean.androidPage ?: ""
            val extra = Bundle()
            linkBean.androidValue?.let {
                for(i in it.entries){
                    extra.putString(i.key,i.value)
                }
            }
            ActivityHelp.openActivityByModule(this, activityName, extra)
        }
    }

}
