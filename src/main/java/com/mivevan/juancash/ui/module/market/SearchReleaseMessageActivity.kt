/*
 * Searches market demand posts by keyword and shows them in a two-column grid that can load more
 * pages. onInit sets the layout, sizes the status-bar spacer and wires the listeners. The keyboard
 * search action and the search icon both reset to page 1 and call loadSearchResults. That method
 * sends the page number and filter fields to the repository and passes any result to
 * bindMarketData. The shared pageIndex decides whether a response replaces the list, which loading
 * indicator is stopped and when load-more is turned off.
 */
package com.mivevan.juancash.ui.module.market

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.DemandBean
import com.mivevan.juancash.bean.market.MarketData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.help.QmkjAppUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.search_release_message_layout.*

class SearchReleaseMessageActivity : RequestActivity() {
    // Stays null until something is typed. While it is null, a search sends no request and stops
    // no loading indicator.
    var keyword: String? = null
    var searchText : String = ""
    var categoryId : Int = -1//分类id 默认-1
    var sortType : Int = -1//默认-1
    var region: String = ""//地区
    var tag : String = ""//标签
    var pageIndex :Int = 1// 当前页 默认 1 页
    // The adapter starts with this list; setNewData later replaces the adapter's data.
    private var demands = ArrayList<DemandBean>()
    lateinit var adapter: DemandAdapter
    lateinit var emptyView: View

    /**
     * 搜索结果
     */
    private fun loadSearchResults() {
        keyword?.let {
            // pageIndex is read when the request is built, so callers must set it before calling
            // this.
            execute(MarketDemandRepository.demandFind2(pageIndex,    it ,searchText, categoryId,sortType,region,tag), object : LoginValidCallback<MarketData>(this@SearchReleaseMessageActivity) {
                override fun onSuccess(data: MarketData?) {
                    super.onSuccess(data)

                    data?.let {
                        bindMarketData(it)
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    // This runs before the page rollback. For example, a failed load of page 2
                    // still sees pageIndex 2 and stops the load-more indicator, not the refresh
                    // one.
                    finishLoading()
                }

                // Both run after onComplete. A failed load-more gives its page back, so the next
                // load-more asks for that page again.
                override fun onFailure(code: Int, message: String?, response: ApiResponse<MarketData>?) {
                    super.onFailure(code, message, response)
                    if (pageIndex > 1) pageIndex -= 1
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (pageIndex > 1) pageIndex -= 1
                }
            })
        }
    }


    private fun bindMarketData(data: MarketData) {
        val items = data.items

        items?.let {

            // The first page replaces the whole list and turns load-more back on, because a
            // previous search may have turned it off on its last page.
            if (pageIndex == 1) {
                refresh_layout.setEnableLoadMore(true)
                //设置产品数据
                if (items.list == null|| items.list.size < 1) {
                    ll_result_empty.visibility = View.VISIBLE
                } else {
                    ll_result_empty.visibility = View.GONE
                }
                adapter.setNewData(items.list)

            } else {
                // Later pages only hide the empty message.
                ll_result_empty.visibility = View.GONE
            }
            // This is an exact match. With pageCount 3, load-more turns off once page 3 arrives.
            // With pageCount 1, it turns off right after the first page.
            if (pageIndex == data.items.pageCount) {
                refresh_layout.setEnableLoadMore(false)
            }
        }
    }


    private fun initSearchInput() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    iv_clear.visibility = if (it.length > 0) View.VISIBLE else View.GONE
                    // Clearing the field does not reset keyword, so the next search still uses the
                    // last text typed.
                    if (it.length > 0) {
                        keyword = it.toString()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // An editor-action listener replaces any earlier one. Because this runs after
        // initListener, it overrides the EditorActionConsumer set there.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageIndex = 1
                loadSearchResults()
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            false
        }
    }

    private class EditorActionConsumer : TextView.OnEditorActionListener {
        /**
         * Consumes every editor action.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) = true
    }


    private fun finishLoading() {
        if (pageIndex == 1) {
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    companion object {
        private const val searchResultKey = "key_search_result"

        /**
         * The intent carries no extras. requestcode only lets the caller match the result it gets
         * back.
         */
        fun start(context: Activity , requestcode:Int) {
            val intent = Intent()
            intent.setClass(context,SearchReleaseMessageActivity::class.java)
            context.startActivityForResult(intent ,requestcode)
        }

    }

    /**
     * 事件监听
     */

    private fun initListener() {
        // Inflated against the list's parent so its layout params resolve, without attaching it.
        emptyView = layoutInflater.inflate(R.layout.layout_empty_view,
            rv_product.parent as ViewGroup, false)
        adapter = DemandAdapter(demands)
        // 产品列表
        rv_product.addItemDecoration(GridSpacingItemDecoration(2, ConvertUtils.dp2px(8f), false))
        rv_product.layoutManager = GridLayoutManager(this, 2)
        rv_product.adapter = adapter


        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout : RefreshLayout) {
                // The page number goes up before the request; a failed request sets it back.
                pageIndex += 1
                loadSearchResults()
            }
        })

        // 返回
        iv_back.setOnClickListener {
            finish()
        }

        // 搜索输入框
        et_search.setOnEditorActionListener(EditorActionConsumer())

        initSearchInput()
        iv_search.setOnClickListener {
            pageIndex = 1
            loadSearchResults()
        }

        iv_clear.setOnClickListener {
            // This calls afterTextChanged, which hides the clear icon but keeps keyword.
            et_search.setText("")
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            try{
                val data = adapter.data[position] as DemandBean
                MessageDetailsActivity.start(this,data.id.toLong())
            }catch (e:Exception){
                return@setOnItemClickListener
            }

        }

    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.search_release_message_layout)
        // The spacer's layout params are resized for the status bar height.
        val layoutParams = view_status_bar.layoutParams
        QmkjAppUtils.setTitleStatusBarHeight(this, layoutParams)
        // Must run after setContentView, because the synthetic views are looked up in that layout.
        initListener()
    }

}
