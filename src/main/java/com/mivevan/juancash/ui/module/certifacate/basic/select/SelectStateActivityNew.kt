/*
 * Shows a refreshable list of provinces, lets the user pick one, and hands the choice back through
 * EventBus before closing. On start it reads the selected code from the intent, builds the list
 * and adapter, shows any cached provinces at once, then triggers a refresh whose listener fetches
 * fresh provinces from VerifyRepository. A successful fetch replaces the list contents and
 * rewrites the cache. A failed fetch swaps the list for a retry view only when the adapter has no
 * rows, so cached data stays on screen when offline. Tapping a row posts a ProvinceSelectedEvent
 * and finishes.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.select

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.bean.DialogBox
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.ProvincesBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.sliver.ProvinceSelectedEvent
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.BaseCallback
import org.greenrobot.eventbus.EventBus

class SelectStateActivityNew : RequestActivity() {
    var adapter: StateAdapter? = null
        private set
    /**
     * Backing list given to the adapter; onInit replaces it with the cached list, and each
     * successful load clears and refills it in place.
     */
    var provinces = arrayListOf<ProvincesBean>()
        private set
    /**
     * Code of the province already chosen, passed to StateAdapter; empty when the intent has no
     * KEY_SELECT_VALUE_CODE extra.
     */
    private var selectValueCode = ""
    override fun onInit(state: Bundle?) {
        super.onInit(state)
        setContentView(R.layout.activity_select_state_new)
        selectValueCode = intent?.getStringExtra("KEY_SELECT_VALUE_CODE")?:""
        // Must run before the cache check below because it creates the adapter; otherwise
        // adapter?.setNewData would do nothing and cached provinces would not show.
        initViews()
        if (CachesHelp.getProvinceAndCitys() != null) {
            provinces = CachesHelp.getProvinceAndCitys() as ArrayList<ProvincesBean>
            adapter?.setNewData(provinces)
        }
        // Runs after initViews has registered the refresh listener, so the automatic refresh
        // reaches onRefresh and starts loadProvinces.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun loadProvinces() {
        execute(VerifyRepository.getCitysAndProvinces2(), object : BaseCallback<List<ProvincesBean>?>() {
            override fun onSuccess(dataList: List<ProvincesBean>?) {
                // A null body leaves the list and cache untouched, while an empty list still
                // clears the rows and is cached.
                dataList?.let {
                    provinces.clear()
                    provinces.addAll(dataList)
                    adapter?.setNewData(provinces)
                    CachesHelp.setProvinceAndCitys(dataList)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Stops the refresh animation started by autoRefresh or by the user, whatever the
                // outcome.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
                // With a null adapter this comparison is false, so the error view appears only
                // when an adapter exists and has no rows; cached rows stay visible after a
                // failure.
                if (adapter?.data?.isEmpty()==true) {
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                    // The retry action restores the list view and starts another refresh, which
                    // calls loadProvinces again through onRefresh.
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
                    }
                }
            }

            override fun onFailure(code: Int, message: String?, response: ApiResponse<List<ProvincesBean>?>?) {
                super.onFailure(code, message, response)
                // Same fallback as onError, for a response the server reported as failed.
                if (adapter?.data?.isEmpty()==true) {
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
                    }
                }
            }

            // Suppresses the default message dialog
            override fun onMessageShow(box: DialogBox?) {}
        })
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.st_select_state))
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)

        adapter = StateAdapter(selectValueCode)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        adapter?.setOnItemClickListener { baseAdapter, _, position ->
            val data = baseAdapter?.data?.get(position) as ProvincesBean
            onProvinceSelected(data, position)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            // Load-more is disabled above, so this callback has no work.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadProvinces()
            }
        })
    }

    fun onProvinceSelected(data: ProvincesBean, position: Int) {
        postResultAndFinish(data)
    }

    private fun postResultAndFinish(data: ProvincesBean) {
        // The event carries the fixed value 1007 with the chosen province and is posted before
        // finish closes this screen.
        val event = ProvinceSelectedEvent(1007, data)
        EventBus.getDefault().post(event)
        finish()
    }

    companion object
}
