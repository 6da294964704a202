/*
 * Shows partner ads in a three-column pull-to-refresh grid. onInit sets the layout, sets the
 * title, builds the grid, fills it from the partner cache, and then calls loadPartners.
 * loadPartners requests the PARTNERHOME ads page for the current page. On success it replaces the
 * grid contents and caches the list again; otherwise it shows the no-network, network-error or
 * empty view in place of the grid. The partners field is handed to the adapter by reference, so
 * both work on one list.
 */
package com.mivevan.juancash.ui.module.mine.partner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.android.framework.logger.NetUtils2
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.GridItemDecoration
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import kotlinx.android.synthetic.main.loan_list_layout.*

class PartnersActivity : RequestActivity() {

    companion object {
        /**
         * Intent extra key that initTitleBar reads for the screen title.
         */
        private val titleKey = "KEY_TITLE"
    }

    // The adapter receives this same list object, so its addPartners and clear change this field
    // too.
    private var partners: MutableList<HomePageAds.ListBean> = ArrayList()

    private var adapter: PartnersAdapter? = null

    private fun loadPartners() {
        execute(
            AdsRepository.loadAdsPage(page, "PARTNERHOME", 100)
            , LoginValidCallback.wrap(this,
                object : LoginValidCallback<HomePageAds>(this@PartnersActivity) {
                    // Clears first, so fresh results replace the cached entries that onInit showed
                    // instead of being appended to them.
                    override fun onSuccess(value: HomePageAds?) {
                        adapter?.clear()
                        val tempPartners = ArrayList<HomePageAds.ListBean>()
                        // A null or empty result on page 1 shows the empty view; on any later page
                        // it only turns off further load-more.
                        if (null != value && value.list.isNotEmpty()) {
                            showContent()
                            tempPartners.addAll(value?.list ?: ArrayList())
                            // Caches the fresh list so that onInit can show it at once on the next
                            // launch, before the request returns.
                            CachesHelp.setPartners(value?.list)
                            adapter?.addPartners(tempPartners) ?: return
                        } else {
                            if (page == 1) {
                                showEmpty()
                            } else {
                                recyclerView?.setLoadingMoreEnabled(false)
                                return
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Page 1 means a refresh was running, so the pull-down indicator is
                        // stopped; any other page stops the load-more footer.
                        if (page == 1) {
                            recyclerView?.refreshComplete() ?: return
                        } else {
                            recyclerView?.loadMoreComplete() ?: return
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        val temp = adapter?.getPartners()

                        // Error views replace the grid only when it holds nothing. For example,
                        // with 5 cached partners added in onInit, a failed request leaves those 5
                        // visible.
                        if (adapter != null && temp != null && temp.isEmpty()) {
                            // Tells a missing connection apart from other errors; both views offer
                            // a retry that calls loadPartners again.
                            if (!NetUtils2.isNetworkConnected()) {
                                net_work_layout.visibility = View.VISIBLE
                                recyclerView.visibility = View.GONE
                                net_work_layout.showNoNet { loadPartners() }
                            } else {
                                showNetError()
                            }
                        }
                    }

                    override fun onFailure(
                        errorCode: Int,
                        message: String?,
                        response: ApiResponse<HomePageAds>?
                    ) {
                        super.onFailure(errorCode, message, response)
                        val temp = adapter?.getPartners()

                        // Same rule as onError: an empty grid gets the error view with retry, and
                        // a filled grid is left as it is.
                        if (adapter != null && temp != null && temp.isEmpty()) {
                            showNetError()
                        }
                    }

                })
        )
    }

    private fun initRecyclerView() {
        adapter = PartnersAdapter(this, partners)

        recyclerView.setRefreshProgressStyle(23)
        recyclerView.setLoadingMoreProgressStyle(7)
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey)
        // Load-more starts off, so only pull-to-refresh triggers requests from the list itself.
        recyclerView.setLoadingMoreEnabled(false)

        val decoration = GridItemDecoration.Builder(this)
            .setHorizontalSpan(R.dimen.x15)
            .setVerticalSpan(R.dimen.x15)
            .setColorResource(com.luck.picture.lib.R.color.transparent)
            .setShowLastLine(false)
            .build()

        recyclerView.addItemDecoration(decoration)

        recyclerView.adapter = adapter

        // Three cells per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {

            override fun onRefresh() {
                // A refresh always restarts at page 1, which onSuccess and onComplete treat as the
                // refresh case.
                page = 1
                loadPartners()
            }

            override fun onLoadMore() {
                page++
            }
        })
    }

    private fun showContent() {
        net_work_layout.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    private fun showNetError() {
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.showNetError { loadPartners() }
        recyclerView.visibility = View.GONE
    }

    private fun showEmpty() {
        net_work_layout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        net_work_layout.showNoData(getString(R.string.no_data))
    }

    fun initTitleBar() {
        // The intent extra wins. The name from configPages is used when the extra is missing or
        // empty, and an empty title is set when neither is available.
        var title = intent.getStringExtra(titleKey)
        if (title.isNullOrEmpty()) {
            configPages?.let { title = it.name }
        }
        title_bar.setTitle(title ?: "")
        title_bar.setBackListener { finish() }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initTitleBar and initRecyclerView, because both use its
        // views.
        setContentView(R.layout.loan_list_layout)
        initTitleBar()

        // The adapter must exist before the cache is added through it; otherwise
        // adapter?.addPartners would skip the cache.
        initRecyclerView()
        val temp = CachesHelp.getParners()

        if (temp != null && !temp.isEmpty()) {
            adapter?.addPartners(temp)
        }

        // Requested even when the cache filled the grid, so the cached entries are replaced once
        // the request succeeds.
        loadPartners()
    }
}
