/*
 * Shows a shop's product records as a paged list grouped by day, with pull-to-refresh, load-more
 * and a type filter. The arguments pick the shop and whether agent or api records are queried, and
 * that choice also limits the type list loaded once for the filter picker. Each request remembers
 * the page it asked for, so replies are checked against the current page, a day split across two
 * pages is merged, and either the list or the empty view is shown. Returning from the picker sets
 * the filter and reloads from page one, as does every resume.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record.access

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessData
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessTodayData
import com.mivevan.juancash.bean.pmerchant.record.product.ProductType
import com.mivevan.juancash.bean.pmerchant.record.product.type.TypeSelectActivity
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import kotlinx.android.synthetic.main.fragment_agent_access.*

class AgentAccessFragment : LazyLoadFragment() {
    companion object {

        /**
         * Request code that onActivityResult uses to recognise the type picker's answer.
         */
        private const val REQUEST_CODE_SELECT_TYPE = 11

        private const val KEY_TYPE = "key_type"
        private const val KEY_SHOP_ID = "key_shop_id"

        /**
         * These values are sent as the api type; SETTLE_TYPE is reachable only through
         * getSettleKey.
         */
        private const val AGENT_TYPE = "agent"
        private const val API_TYPE="api"
        private const val SETTLE_TYPE="settle"

        /**
         * The keys are exposed so callers can read or build the same arguments that newInstance
         * writes.
         */
        fun getShopIdKey(): String {
            return KEY_SHOP_ID;
        }

        fun getTypeKey(): String {
            return KEY_TYPE;
        }
        fun getSettleKey(): String {
            return SETTLE_TYPE
        }

        /**
         * A type of 1 makes the fragment query agent records, and any other value queries api
         * records; shopId is sent with every request.
         */
        fun newInstance(type:Int,shopId:Long): AgentAccessFragment{
            val bundle = Bundle()
            bundle.putInt(getTypeKey(),type)
            bundle.putLong(getShopIdKey(),shopId)
            val accessFragment = AgentAccessFragment()
            accessFragment.arguments = bundle
            return accessFragment
        }

    }

    // The page most recently requested; requestRecords moves it, and a failed load-more steps it
    // back.
    var page = 1
    // Changed in place, with the adapter notified after each successful reply.
    val dataList: MutableList<AgentAccessTodayData> = ArrayList()
    // Set in loadData; a successful non-empty reply uses it, so loadData must have run before such
    // a reply arrives.
    lateinit var adapter: DailyRecordAdapter

    // Null means no filter, which is what the All entry selects.
    var typeFilter: String? = null
    // Filled by loadProductTypes and handed to the picker; it stays empty until that reply
    // arrives.
    val typeList = ArrayList<ProductType>()

    private var accountType:Int = 1
    private var shopId:Long = 1
    private var apiType=AGENT_TYPE
    override fun initComponents() {
        super.initComponents()
        // A missing argument gives 0, which selects the api type below.
        accountType = arguments?.getInt(KEY_TYPE, 0) ?: 0
        shopId = arguments?.getLong(KEY_SHOP_ID, 0) ?: 0
        apiType=if(accountType==1){
            AGENT_TYPE
        }else{
            API_TYPE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_agent_access;
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // The retry view reloads from page one.
        net_work_layout.setRefreshListener {
            retryRequest()
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })

        ll_select.setOnClickListener { openTypeSelect() }
    }

    // Sets up the list and fetches the filter types; the records themselves are fetched by
    // onResume and the refresh listeners.
    override fun loadData() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        adapter = DailyRecordAdapter(context, dataList)
        recyclerview.adapter = adapter
        loadProductTypes()
    }

    private fun retryRequest() {
        requestRecords(true)
    }

    private fun refreshData(isRefresh: Boolean) {
        requestRecords(isRefresh)
    }

    private fun openTypeSelect() {
        TypeSelectActivity.startByFragment(this, typeList, REQUEST_CODE_SELECT_TYPE)
    }

    // A refresh resets page to 1, and a load-more advances it before sending; for example, after
    // page 2 a load-more asks for page 3.
    private fun requestRecords(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        // Captured so the callbacks compare against the page that was asked for, not whatever page
        // holds when the reply arrives.
        val requestPage = page
        val execute = MerchantRepository.getMerchantProducts(page,shopId,apiType,
            typeFilter,null)

        sendRequest(execute, object : LoginValidCallback<AgentAccessData>(context) {

            override fun onSuccess(data: AgentAccessData?) {
                super.onSuccess(data)
                // A load-more answered after a refresh or filter change reset the page is dropped.
                if (requestPage != page) return

                // A first-page reply replaces the list instead of appending to it.
                if (requestPage == 1) {
                    dataList.clear()
                }
                data?.list?.apply {
                    if (size > 0) {
                        if (requestPage > 1) {
                            // Example: page 1 ends with day D holding 3 orders, and page 2 starts
                            // with D holding 2 orders, then E; D ends up with 5 orders and only E
                            // is appended.
                            val typeData = get(0)
                            val end = dataList.last()
                            // The first day of the new page continues the last loaded day: merge its orders
                            if(typeData.date==end.date){
                                end.shopOrderVOList=end.shopOrderVOList+typeData.shopOrderVOList
                                if (size > 1) {
                                    dataList.addAll(subList(1, size))
                                }
                                return@apply
                            }
                        }
                        dataList.addAll(this)
                    }
                }

                // An empty result hides the list and shows the network view, whose retry reloads
                // page one.
                if (dataList.size == 0) {
                    refresh_layout.visibility = View.GONE
                    net_work_layout.visibility = View.VISIBLE
                } else {
                    net_work_layout.visibility = View.GONE
                    refresh_layout.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                }

                // Loading more stops once the last page has been reached
                if (data?.pageCount == requestPage) {
                    refresh_layout.setEnableLoadMore(false)
                } else {
                    // A null reply never matches pageCount, so load-more stays enabled.
                    refresh_layout.setEnableLoadMore(true)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Page-one requests, including retries and filter changes, close the refresh
                // spinner; all others close load-more.
                if (requestPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
            }

            // Both run after onComplete. A failed load-more gives its page back, so the next
            // load-more asks for that page again.
            override fun onFailure(code: Int, message: String?, response: ApiResponse<AgentAccessData>?) {
                super.onFailure(code, message, response)
                if (page > 1) page--
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (page > 1) page--
            }
        })
    }

    private fun loadProductTypes() {
        val execute = MerchantRepository.getRecordsByType(apiType,shopId)

        sendRequest(execute, object : LoginValidCallback<JSONObject>(context) {
            override fun onSuccess(typeBean: JSONObject?) {
                super.onSuccess(typeBean)

                if (typeBean == null) {
                    return
                }
                typeList.clear()
                // The object is written back to text and read as a String-to-String map, so each
                // key and value can be used directly.
                val typeBeanJson = FastJsonUtils.toJSONString(typeBean)
                val typeDataMap = FastJsonUtils.fromJson<HashMap<String, String>>(
                    typeBeanJson, MapTypeReference()
                )

                // A first entry with a null type lets the picker clear the filter.
                val productTypeAll = ProductType()
                productTypeAll.type = null
                productTypeAll.typeShow = getString(R.string.all)
                typeList.add(productTypeAll)

                // Keys become the filter values sent with requests, and values become the labels;
                // HashMap iteration gives these entries no fixed order.
                typeDataMap.entries.forEach {
                    val productType = ProductType()
                    productType.typeShow = it.value
                    productType.type = it.key
                    typeList.add(productType)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_SELECT_TYPE) {
            return
        }
        data ?: return

        val productType = data.getParcelableExtra<ProductType>(TypeSelectActivity.KEY_DATA_PRODUCT)
        // A missing product clears both the filter and the label, and the list then reloads from
        // page one like any other choice.
        typeFilter = productType?.type
        tv_time_select.text = productType?.typeShow
        requestRecords(true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page one, so returning from the picker also passes through
        // here after onActivityResult.
        requestRecords(true)
    }

}
