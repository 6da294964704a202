/*
 * Builds the same title bar and pull-to-refresh list scaffold as BaseListActivity, but getPageData
 * writes the rows into list itself and redraws with notifyDataSetChanged; ListAdapterHelper is
 * used only to finish the loading state. onInit runs initBeforeView, inflates the layout, binds
 * the title, list and refresh listeners, then loads the first page. Refresh and load-more gestures
 * adjust pageIndex and reload. A plain-list response (data type 0) replaces the rows, while a
 * PageData response clears them on page 1 and appends on later pages.
 */
package com.mivevan.juancash.ui.base.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.callback.Task

import kotlinx.android.synthetic.main.activity_base_list.*

/**
 * Describe:分页加载布局
 */
abstract class BaseListActivity2<T> : RequestActivity() {

    //标题栏监听
    var mBackListener: TitleBar.OnBackClickListener? = null
        private set

    //适配器
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    //布局管理器
    private var mManager: RecyclerView.LayoutManager? = null
    //本地假分页的request
    var localRequest: Task? = null
        private set
    //默认为第一页
    var pageIndex = 1
    //分割线颜色，0：默认灰色，1：透明，背景颜色：其余
    private var divideColor: Int = -1
    /**
     * page分页加载策略
     * 1：可下拉刷新，不可上拉加载更多
     * 2：不可下拉刷新，可上拉加载更多
     * 3：可下拉刷新+可上拉加载更多
     * 0：不可上拉加载更多+不可下拉刷新
     */
    private var mPullLoadType = 3
    //分页类型：默认为page分页
    private var mDataType = 1

    //自定义布局
    private var layoutCustom: Int = 1

    // Only getPageData writes these rows, and subclasses can read but not replace the list. The
    // adapter is only told to redraw, so it has to read its rows from this list for the updates to
    // show.
    var list:  MutableList<T> = mutableListOf()
        private set

    // onInit uses any value other than 1 as a layout resource id; that layout needs views with the
    // title_bar, recyclerview and refresh_layout ids.
    open fun setCustomLayout(layoutCustom: Int) {
        this.layoutCustom = layoutCustom
    }

    /**
     * 设置页面刷新策略
     */
    open fun setEnableLoadType(type: Int) {
        // Read only once, when initListener runs refreshAndLoadMore, so set it in initBeforeView
        // or earlier.
        this.mPullLoadType = type
    }

    /**
     * 初始化之前走的方法
     */
    open fun initBeforeView() {

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Runs before setContentView so subclass settings are in place before they are read.
        // getPageData runs last because it needs the adapter and refresh_layout.
        initBeforeView()
        setContentView(if (layoutCustom == 1) R.layout.activity_base_list else layoutCustom)
        initListener()
        getPageData()
    }

    /**
     * 绑定监听器
     */
    open fun initListener() {
        // Cached for every getPageData call: 0 parses a plain List, any other value parses
        // PageData.
        mDataType = getDataType()
        titleListener()
        recyclerViewListener()
        refreshAndLoadMore()
    }

    /**
     * 标题栏监听
     */
    private fun titleListener() {
        // The title is fetched once from getPageTitle when the listeners are bound.
        title_bar.setTitle(getPageTitle())
        title_bar.setBackListener(TitleBar.OnBackClickListener {
            mBackListener ?: finish()
        })
    }

    /**
     * 列表视图监听
     */
    private fun recyclerViewListener() {
        setLayoutManager()
        // adapter is lateinit and first assigned here, so getPageData must not run before
        // initListener.
        adapter = getPageAdapter()
        recyclerview.adapter = adapter
        // 0 adds the default divider, -1 (the initial value) adds none, and any other value is
        // passed as the divider colour.
        when (divideColor) {
            0 -> {
                recyclerview.addItemDecoration(
                        DividerItemDecoration(
                                this,
                                LinearLayoutManager.VERTICAL
                        )
                )
            }
            -1 -> {

            }
            else -> {
                recyclerview.addItemDecoration(
                        DividerItemDecoration(
                                this,
                                LinearLayoutManager.VERTICAL, divideColor
                        )
                )
            }
        }
        // Clicks are wired only for a BaseQuickAdapter; onItemClick receives the entry at position
        // in its data when that entry is non-null.
        if (adapter is BaseQuickAdapter<*, *>) {
            (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { quickAdapter, _, position ->
                (quickAdapter?.data?.get(position) as? T)?.let {
                    onItemClick(it, position)
                }
            }
        }

    }

    /**
     * 获取页面类型：page分页加载(最多加载getPageCount()页)/列表加载(不分页)
     */
    abstract fun getDataType(): Int

    /**
     * 获取页面适配器：继承BaseQuickAdapter时可响应点击事件
     */
    abstract fun getPageAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * 获取分页加载时的request
     */
    abstract fun getPageRequest(): Task?

    /**
     * 获取标题栏的标题
     */
    abstract fun getPageTitle(): String

    /**
     * 设置自定义分页请求
     * 如果自定义了请求，customLoadMore可以设置下拉加载是否可用
     */
    open fun customLoadMore() {

    }

    /**
     * 下拉刷新和上拉加载更多
     */
    private fun refreshAndLoadMore() {
        // Values outside 0..3 match no branch and make no setEnableRefresh or setEnableLoadMore
        // call here.
        when (mPullLoadType) {
            0 -> {
                refresh_layout.setEnableRefresh(false)
                refresh_layout.setEnableLoadMore(false)
            }
            1 -> {
                refresh_layout.setEnableRefresh(true)
                refresh_layout.setEnableLoadMore(false)
            }
            2 -> {
                refresh_layout.setEnableRefresh(false)
                refresh_layout.setEnableLoadMore(true)
            }
            3 -> {
                refresh_layout.setEnableRefresh(true)
                refresh_layout.setEnableLoadMore(true)
            }
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // onRefresh restarts at page 1, which makes the next page response clear list;
                // onLoadMore moves on one page.
                pageIndex = 1
                getPageData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getPageData()
            }
        })
    }

    //设置列表数据
    @Suppress("UNCHECKED_CAST")
    open fun getPageData() {
        // The subclass request comes first; localRequest is used only when getPageRequest returns
        // null.
        var pageRequest = getPageRequest()
        if (pageRequest == null) {
            localRequest?.let {
                pageRequest = it
            }
        }

        if (mDataType == 0) {
            this@BaseListActivity2.execute(pageRequest, object : LoginValidCallback<List<T>>(this@BaseListActivity2) {
                override fun onSuccess(data: List<T>?) {
                    super.onSuccess(data)
                    data?.let {
                        // Every non-empty plain list replaces all rows whatever pageIndex is, so
                        // after a load-more only that response's rows are shown; a null or empty
                        // list keeps the current rows.
                        if (data.isNotEmpty()){
                            list.clear()
                            list.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    ListAdapterHelper.finishLoading(refresh_layout, pageIndex)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            }
            )
        } else {
            this@BaseListActivity2.execute(pageRequest,
                    object : LoginValidCallback<PageData<T>>(this@BaseListActivity2) {
                        override fun onSuccess(data: PageData<T>?) {
                            super.onSuccess(data)
                            data?.let {
                                /**
                                 * 如果是本地分页，直接自定义list的加载更多事件
                                 */
                                if (localRequest != null) {
                                    customLoadMore()
                                } else {
                                    // Load-more stays on only while pages remain: with pageCount 3
                                    // it stays on at pageIndex 2 and turns off at pageIndex 3.
                                    refresh_layout?.setEnableLoadMore(data.pageCount > pageIndex)
                                }
                                // A refresh replaces the rows while later pages add to them: 10
                                // rows from page 1 plus 10 rows from page 2 gives 20.
                                if (pageIndex == 1 && list.isNotEmpty()) {
                                    list.clear()
                                }
                                list.addAll(data.list)
                                adapter.notifyDataSetChanged()
                            }
                        }

                        override fun onComplete() {
                            super.onComplete()
                            ListAdapterHelper.finishLoading(refresh_layout, pageIndex)
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                        }
                    }
            )
        }

    }

    //设置布局管理器
    private fun setLayoutManager() {
        // With mManager null, a vertical LinearLayoutManager is installed.
        if (mManager == null)
            recyclerview.layoutManager = LinearLayoutManager(this)
        else
            recyclerview.layoutManager = mManager
    }

    //设置点击事件:如果adapter没有继承BaseQuickAdapter,该监听无效
    open fun onItemClick(t: T, position: Int) {

    }
}
