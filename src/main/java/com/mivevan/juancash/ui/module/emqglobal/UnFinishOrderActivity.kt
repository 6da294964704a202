/*
 * Lists the current user's remittance orders queried with status 0 in a paged list and lets the
 * user open one for checking or cancel it. Opening the screen calls autoRefresh, whose refresh
 * handler resets page to 1 and runs requestUnfinishedOrders. Load-more reuses the same method with
 * the page counter that each non-empty response advances. A tap first fetches the order's details
 * and then starts EmqB2BCheckInfoActivity with them, the tapped row and the config from the
 * launching intent. A cancel coming through the adapter's listener reloads the list from page 1 on
 * success.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.bean.global.EmqGlobalUnfinishBeanList
import com.mivevan.juancash.bean.global.GlobalUsdFindBean
import com.mivevan.juancash.bean.global.GlobalUsdRemittanceQueryDTO
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emqglobal.adapter.UnfinishOrderAdapter
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_unfinish_order.*

class UnFinishOrderActivity : RequestActivity(), UnfinishOrderAdapter.UnfinishOrderListener {

    var adapter: UnfinishOrderAdapter? = null
    // Optional config from the "econfig" extra, forwarded unchanged to the check-info screen.
    var config: EmqGlobalConfig? = null
    // Requested page size, and also the threshold below which load-more is turned off.
    val pageSize = 20

    companion object {}

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_unfinish_order)
        if (intent?.getSerializableExtra("econfig") != null) {
            config = intent?.getSerializableExtra("econfig") as EmqGlobalConfig?
        }
        initViews()
    }

    private fun initViews() {
        rv_record.layoutManager = LinearLayoutManager(this@UnFinishOrderActivity)
        adapter = UnfinishOrderAdapter()
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }

            // The position indexes adapter.data, whose rows are the GlobalUsdUnfinishOrderVO lists
            // set by requestUnfinishedOrders.
            val item = adapter?.data?.get(position) as GlobalUsdUnfinishOrderVO
            // The dialog shown here is dismissed in the callback's onComplete.
            LoadDialog.show(this@UnFinishOrderActivity)
            execute(ApiEndpoints.findGlobalUsdOrder(item.businessId, true), object : LoginValidCallback<GlobalUsdFindBean>(this@UnFinishOrderActivity) {
                override fun onSuccess(data: GlobalUsdFindBean?) {
                    super.onSuccess(data)
                    // Sends the fetched details and the list row as parcelables and config as a
                    // serializable extra.
                    val toIntent = Intent(this@UnFinishOrderActivity, EmqB2BCheckInfoActivity::class.java)
                    val buddle = Bundle()
                    buddle.putParcelable("GlobalUsdFindBean", data);
                    buddle.putParcelable("unFinishVo", item)
                    toIntent.putExtra("econfig", config)
                    toIntent.putExtras(buddle)
                    startActivity(toIntent)
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@UnFinishOrderActivity)
                }
            })
        }
        // Routes the adapter's cancel action to cancelOrder below.
        adapter?.setUnfinishOrderListener(this@UnFinishOrderActivity)
        rv_record.adapter = adapter
        this.refresh_layout.setEnableLoadMore(true)
        this.refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestUnfinishedOrders()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // Re-enables load-more after a short last page turned it off.
                refresh_layout.setEnableLoadMore(true)
                requestUnfinishedOrders()
            }
        })
        // Triggers onRefresh, which performs the first load.
        refresh_layout.autoRefresh()
    }


    private fun requestUnfinishedOrders() {
        execute(ApiEndpoints.queryGlobalUsdRemittances(GlobalUsdRemittanceQueryDTO().apply {
            pageNumber = page
            pageSize = this@UnFinishOrderActivity.pageSize
            // Filters to status 0 and the logged-in user's uid, and pageNumber follows the page
            // counter.
            status = 0
            uid = UserInfo.getInstance().uid
        }), object : LoginValidCallback<EmqGlobalUnfinishBeanList>(this@UnFinishOrderActivity) {
            override fun onSuccess(data: EmqGlobalUnfinishBeanList?) {
                super.onSuccess(data)
                // Page 1 is cleared before the response is checked, so an empty first page leaves
                // the adapter empty and reaches the no-data branch.
                if (page == 1) adapter?.setNewData(ArrayList())
                if (data?.list?.isNullOrEmpty()?.not() == true) {
                    val datas = data?.list
                    if (datas != null) {
                        refresh_layout.visibility = View.VISIBLE
                        net_work_layout.visibility = View.GONE
                        if (page == 1) {
                            adapter?.setNewData(datas)
                            page++
                        } else {
                            if (datas.size != 0) {
                                page++
                                adapter?.addData(datas)
                            } else {
                                refresh_layout.setEnableLoadMore(false)
                            }
                        }
                    }
                } else {
                    // Rows can only remain here on a later page, because page 1 was cleared above.
                    // An empty later page therefore just stops load-more, while an empty first
                    // page shows the no-data message.
                    if ((adapter?.data?.size ?: 0) > 0) {
                        refresh_layout.setEnableLoadMore(false)
                    } else {
                        refresh_layout.visibility = View.GONE
                        net_work_layout.visibility = View.VISIBLE
                        net_work_layout.showNoData(getString(R.string.emq_hint_no_data))
                    }
                }

                // Example: page 1 with 20 rows keeps load-more on and moves page to 2, and a
                // second page of 5 rows is appended, moves page to 3 and turns load-more off.
                if ((data?.list?.size ?: 0) < pageSize) {
                    refresh_layout.setEnableLoadMore(false)
                }
            }
            // Chooses between ending the refresh indicator and the load-more indicator by the
            // value of page at this point.
            override fun onComplete() {
                super.onComplete()
                if (page == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
            }
        })
    }

    // Sends the item's businessId, or null when item is null. On success it resets to page 1 and
    // reloads the list, and the loading dialog is dismissed in onComplete.
    override fun cancelOrder(item: GlobalUsdUnfinishOrderVO?) {
        LoadDialog.show(this@UnFinishOrderActivity)
        execute(ApiEndpoints.cancelGlobalUsdOrder(item?.businessId), object : LoginValidCallback<GlobalUsdUnfinishOrderVO>(this@UnFinishOrderActivity) {
            override fun onSuccess(data: GlobalUsdUnfinishOrderVO?) {
                super.onSuccess(data)
                page = 1
                requestUnfinishedOrders()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@UnFinishOrderActivity)
            }
        })
    }
}
