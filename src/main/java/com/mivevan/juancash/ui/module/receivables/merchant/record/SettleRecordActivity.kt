/*
 * Lists settlement records for one store, page by page, in a pull-to-refresh list that swaps to an
 * empty-state view when it holds nothing. The store comes from a parcel that start puts in the
 * intent, or else from page parameters parsed into the same type. Its id is then the filter for
 * every request. loadPage sets the shared page counter and requestRecords reads it. The callback
 * uses that same counter to decide whether to replace or append, which refresh animation to end
 * and whether more pages remain. recordList is owned here and handed to the adapter, so changes
 * show after notifyDataSetChanged.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessData
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessTodayData
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.record.access.AgentAccessFragment
import com.mivevan.juancash.ui.module.receivables.merchant.record.access.DailyRecordAdapter
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import kotlinx.android.synthetic.main.activity_settle_record.*

class SettleRecordActivity : RequestActivity() {

    private var storeInfo: ItemStoreInfo? = null
    lateinit var recordList: MutableList<AgentAccessTodayData>
    lateinit var adapter: DailyRecordAdapter
    private var storeId: Long? = null

    // Subclassing fastjson's TypeReference keeps the generic type ItemStoreInfo at runtime, so the
    // parser knows what to build.
    class  StoreInfoTypeRef: TypeReference<ItemStoreInfo>()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_settle_record)
        /**
         * Must be created before initView, which hands this same list instance to the adapter;
         * reading the lateinit field earlier would throw.
         */
        recordList = ArrayList()
        initView()
        initListener()
        loadPage(true)
    }

    private fun initView() {

        net_work_layout.setNoDataTips(getString(R.string.reg_no_account))

        storeInfo = intent.getParcelableExtra(getShopKey())
        if(storeInfo == null){
            configPages?.let {
                val pageParams = it.clienPageVO.pageParams
                // pageParams is first turned into fastjson's JSON form and then into text so it
                // can be parsed as a store; any parse failure is swallowed and leaves storeInfo
                // null.
                var o = JSON.toJSON(pageParams)
                try{
                    val v = FastJsonUtils.fromJson<ItemStoreInfo>(o.toString(), StoreInfoTypeRef())
                    v?.let { info ->
                        storeInfo = info
                    }
                }catch (e: Exception){
                }
            }
        }

        // Null when neither source yields a store; the requests then go out with no store id.
        storeId = storeInfo?.id

        adapter = DailyRecordAdapter(this, recordList)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(true)
            }
        })


    }

    private fun initListener() {
        title_bar.setBackListener { finish() }
    }



    private fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            // Refresh restarts at page 1, and onSuccess clears old rows only when page is 1 and
            // new rows arrived, so a refresh replaces rather than appends.
            page = 1
        } else {
            page++
        }

        requestRecords()
    }

    private fun requestRecords() {
        execute(MerchantRepository.getMerchantProducts(page, storeId,
            AgentAccessFragment.getSettleKey(), null, null ),
            object : LoginValidCallback<AgentAccessData>(this@SettleRecordActivity) {
                override fun onSuccess(t: AgentAccessData?) {
                    super.onSuccess(t)

                    val list = t?.list
                    // A null or empty page changes nothing in recordList; a non-empty first page
                    // replaces it, and later pages are appended.
                    if (list != null && list.isNotEmpty()) {
                        if (page == 1) {
                            recordList.clear()
                        }
                        recordList.addAll(list)
                    }

                    if (recordList.isEmpty()) {
                        refresh_layout.visibility = View.GONE
                        net_work_layout.visibility = View.VISIBLE
                    } else {
                        net_work_layout.visibility = View.GONE
                        refresh_layout.visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                    }

                    // the flag passed to the refresh layout depends on whether this was the last page
                    if (t?.pageCount == page) {
                        // Example: pageCount 3 and page 3 turns load-more off; a null response
                        // compares null with page, so load-more stays on.
                        refresh_layout.setEnableLoadMore(false)
                    } else {
                        refresh_layout.setEnableLoadMore(true)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // end the pull action that started this request
                    if (page == 1) {
                        refresh_layout.finishRefresh()
                    } else {
                        refresh_layout.finishLoadMore()
                    }
                }

                // Both run after onComplete. A failed load-more gives its page back, so the next attempt
                // requests it again.
                override fun onFailure(code: Int, message: String?, response: ApiResponse<AgentAccessData>?) {
                    super.onFailure(code, message, response)
                    // Page 1 is never decremented, so the counter stays at least 1.
                    if (page > 1) page--
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (page > 1) page--
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity, whatever its request or result code, triggers a reload from page
        // 1.
        loadPage(true)
    }

    companion object {

        private const val shopKey = "key_shop"

        fun getShopKey(): String {
            return shopKey
        }

        fun start(context: AppCompatActivity, info: ItemStoreInfo?) {
            Intent().also {
                // A null info adds no extra, so the screen then depends on page parameters for its
                // store.
                if(info != null){
                    it.putExtra(getShopKey(), info)
                }
                it.setClass(context, SettleRecordActivity::class.java)
                context.startActivity(it)
            }
        }
    }
}
