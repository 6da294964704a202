/*
 * Builds a page with a title bar and a pull-to-refresh RecyclerView; the subclass supplies the
 * title, adapter, request and data type through abstract methods. onInit runs initBeforeView,
 * inflates the layout and binds the title, list and refresh listeners in initListener, then calls
 * getPageData for the first page. Refresh and load-more gestures change pageIndex and call
 * getPageData again. Each response is passed to ListAdapterHelper together with the shared list
 * and adapter, and a failed load steps pageIndex back. When getPageRequest returns null,
 * getPageData falls back to localRequest from setLocalData, or to rows gathered by
 * setLocalDataWithBean.
 */
package com.mivevan.juancash.ui.base.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.callback.Task
import com.zeus.framwork.response.ApiResponse

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_base_list.*

/**
 * Describe:
 * 1.带上拉刷新和下拉加载更多的列表页面
 * 2.最基本的页面：标题栏，列表区
 */
abstract class BaseListActivity<T> : RequestActivity() {

    //标题栏监听
    var mBackListener: TitleBar.OnBackClickListener? = null

    //适配器
    lateinit var adapter: RecyclerView.Adapter<BaseViewHolder>

    //布局管理器
    var mManager: RecyclerView.LayoutManager? = null
    //本地假分页的request
    var localRequest: Task? = null
    //默认为第一页
    var pageIndex = 1
    //分割线颜色，0：默认灰色，1：透明，背景颜色：其余
    var mDivideColor: Int = -1
    /** page分页加载策略
     * 1：可下拉刷新，不可上拉加载更多
     * 2：不可下拉刷新，可上拉加载更多
     * 3：可下拉刷新+可上拉加载更多
     * 0：不可上拉加载更多+不可下拉刷新
     */
    var mPullLoadType = 3
    //分页类型：默认为page分页
    var mDataType = 1

    //自定义布局
    var layoutCustom: Int = 1

    // Backing rows passed with the adapter to every ListAdapterHelper.updateData and addItem call,
    // so page loads and addData work on the same list.
    var list: MutableList<T> = mutableListOf()

    // In-memory rows filled by setLocalDataWithBean; getPageData shows them only when neither
    // getPageRequest nor setLocalData has supplied a request, and nothing here clears them.
    var localList: MutableList<T> = mutableListOf()

    // onInit uses any value other than 1 as a layout resource id, so call this from initBeforeView
    // or earlier. The custom layout is read through the same synthetic accessors, so it needs
    // views with the title_bar, recyclerview and refresh_layout ids.
    open fun setCustomLayout(layoutCustom: Int) {
        this.layoutCustom = layoutCustom
    }

    /** 设置自定义的布局管理器
     */
    open fun setCustomLayoutManager(manager: RecyclerView.LayoutManager) {
        // setLayoutManager reads this only once, during initListener, so it must be set before
        // then, for example in initBeforeView; left null, the default LinearLayoutManager is used.
        this.mManager = manager
    }

    /**
     * 设置页面刷新策略
     */
    open fun setEnableLoadType(type: Int) {
        // Only read when initListener runs refreshAndLoadMore. A paged response can still switch
        // load-more afterwards: for example, type 1 with a PageData whose pageCount is 3 on page 1
        // turns load-more on.
        this.mPullLoadType = type
    }

    /**
     * 初始化之前走的方法
     */
    open fun initBeforeView() {

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Runs before setContentView so subclasses can set the layout, load type, divider and
        // layout manager while those values are still unread. getPageData runs last because it
        // needs the adapter and refresh_layout that initListener sets up.
        initBeforeView()
        setContentView(if (layoutCustom == 1) R.layout.activity_base_list else layoutCustom)
        initListener()
        getPageData()
    }

    /**
     * 绑定监听器
     */
    open fun initListener() {
        // Cached here, and read by every getPageData call to choose how the response is parsed: 0
        // means a plain List, any other value means PageData.
        mDataType = getDataType()
        titleListener()
        recyclerViewListener()
        refreshAndLoadMore()
    }

    /**
     * 添加返回事件
     */
    fun addBackListener(listener: TitleBar.OnBackClickListener) {
        mBackListener = listener
    }

    /**
     * 标题栏监听
     */
    private fun titleListener() {
        title_bar.setTitle(getPageTitle())
        // mBackListener is read at click time, so addBackListener still takes effect after onInit;
        // with no listener set, the back button finishes the activity.
        title_bar.setBackListener(TitleBar.OnBackClickListener {
            mBackListener?.onBackClick(it) ?: finish()
        })
    }

    /**
     * 列表视图监听
     */
    private fun recyclerViewListener() {
        setLayoutManager()
        // adapter is lateinit and first assigned here, so getPageData, addData and deleteData must
        // not run before initListener.
        adapter = getPageAdapter()
        recyclerview.adapter = adapter
        // 0 adds the default divider, -1 (the initial value) adds none, and any other value is
        // passed to DividerItemDecoration as its colour.
        when (mDivideColor) {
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
                        LinearLayoutManager.VERTICAL, mDivideColor
                    )
                )
            }
        }
        // Click handling is wired only for a BaseQuickAdapter; position indexes that adapter's
        // data, and onItemClick is called only when that entry is non-null.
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
     * 获取页面适配器：ViewHolder为BaseViewHolder，继承BaseQuickAdapter时可响应点击事件
     */
    abstract fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder>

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
                // onRefresh restarts from page 1 and onLoadMore moves to the next page. Each result
                // is handed to ListAdapterHelper with pageIndex, so it must be set before the request.
                pageIndex = 1
                getPageData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When a later page fails, onError and onFailure in getPageData step the index
                // back so the page can be retried: if page 3 fails, pageIndex returns to 2 and the
                // next pull asks for 3 again.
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
            // Rows from setLocalDataWithBean are sent straight to the adapter only when neither
            // source has supplied a request.
            if (localRequest == null && !localList.isNullOrEmpty()) {
                ListAdapterHelper.updateData(localList, pageIndex, adapter, list)
            }
        }

        if (mDataType == 0) {
            this@BaseListActivity.execute(pageRequest,
                object : LoginValidCallback<List<T>>(
                    this@BaseListActivity
                ) {
                    override fun onSuccess(data: List<T>?) {
                        super.onSuccess(data)
                        data?.let {
                            // A null or empty plain list leaves the rows untouched.
                            if (data.isNotEmpty())
                                ListAdapterHelper.updateData(data, pageIndex, adapter, list)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        ListAdapterHelper.finishLoading(refresh_layout, pageIndex)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Only pages after the first are stepped back, so pageIndex never drops
                        // below 1.
                        if (pageIndex > 1) pageIndex--
                    }

                    override fun onFailure(code: Int, message: String?, response: ApiResponse<List<T>>?) {
                        super.onFailure(code, message, response)
                        if (pageIndex > 1) pageIndex--
                    }
                }
            )
        } else {
            this@BaseListActivity.execute(pageRequest,
                object : LoginValidCallback<PageData<T>>(
                    this@BaseListActivity
                ) {
                    override fun onSuccess(data: PageData<T>?) {
                        super.onSuccess(data)
                        data?.let {
                            // Unlike the plain-list branch, data.list is passed on even when it is
                            // empty.
                            ListAdapterHelper.updateData(data.list, pageIndex, adapter, list)
                            /**
                             * 如果是本地分页，直接自定义list的加载更多事件
                             */
                            if (localRequest != null) {
                                customLoadMore()
                            } else {
                                // Load-more stays on only while pages remain: with pageCount 3 it
                                // stays on at pageIndex 2 and turns off at pageIndex 3.
                                refresh_layout?.setEnableLoadMore(data.pageCount > pageIndex)
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        ListAdapterHelper.finishLoading(refresh_layout, pageIndex)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (pageIndex > 1) pageIndex--
                    }

                    override fun onFailure(code: Int, message: String?, response: ApiResponse<PageData<T>>?) {
                        super.onFailure(code, message, response)
                        if (pageIndex > 1) pageIndex--
                    }
                }
            )
        }

    }

    /**
     * 设置列表分割线颜色：0为默认分割线，-1为不设置分割线
     */
    fun setItemDecorationColor(divideColor: Int) {
        // Read only in recyclerViewListener, so set it before initListener runs.
        mDivideColor = divideColor
    }

    //设置布局管理器
    private fun setLayoutManager() {
        // With no custom manager, a vertical LinearLayoutManager is installed.
        if (mManager == null)
            recyclerview.layoutManager = LinearLayoutManager(this)
        else
            recyclerview.layoutManager = mManager
    }

    //设置点击事件:如果adapter没有继承BaseQuickAdapter,该监听无效
    open fun onItemClick(t: T, position: Int) {

    }

    fun addData(t: T){
        ListAdapterHelper.addItem(t, adapter, list)
    }

    fun deleteData(adapterPosition: Int){
        ListAdapterHelper.removeItem<T>(adapterPosition, adapter)
    }

    /** 传入的List数据要转换为Result后传进去
     */
    fun setLocalData(resultList: ArrayList<T>?): Task? {
        // Wraps resultList in an Observable that emits one successful Result per subscription, and
        // keeps the Task as localRequest so getPageData uses it whenever getPageRequest returns
        // null.
        localRequest = RequestSubscriber.fromObservable(
            Observable.create(
                LocalResultSubscriber(
                    resultList
                )
            )
        )
        return localRequest
    }

    /** 传入的List数据不是
     * 要转换为Result后传进去
     */
    fun setLocalDataWithBean(tList: ArrayList<T>) {
        // An empty list is ignored; items are appended, so rows from earlier calls remain and
        // duplicates are kept.
        if (tList.isNotEmpty()) {
            tList.forEach {
                localList.add(it)
            }
        }
    }
}
