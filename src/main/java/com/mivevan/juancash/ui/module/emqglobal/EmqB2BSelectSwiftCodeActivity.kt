/*
 * Lets the user pick a SWIFT code for the chosen country from a paged list, and returns it to the
 * caller as a RESULT_OK intent with the bean under "data". initViews wires a SmartRefreshLayout:
 * pull-to-refresh resets page to 1, load-more keeps the current page, and both end in
 * requestSwiftCodes. That request fills the swiftCodes list, moves page forward only after a full
 * page, and turns load-more off once a short or empty page arrives. A pick can come from a row tap
 * or back from the search screen through onActivityResult, and both paths finish with the same
 * result.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.QueryBankSwiftCodeDTO
import com.mivevan.juancash.bean.global.SwiftCodeBean
import com.mivevan.juancash.bean.global.SwiftCodeBeanList
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback

class EmqB2BSelectSwiftCodeActivity : RequestActivity() {
    private var needArrow = false
    private var chooseShowType = ""
    var adapter: SwiftCodeAdapter? = null
    /**
     * Backing list for the adapter; page 1 results replace its contents and later pages are
     * appended to it.
     */
    val swiftCodes = ArrayList<SwiftCodeBean>()
    /**
     * Rows asked for per request, and also the test for whether another page exists: a response
     * with fewer rows than this ends paging.
     */
    val pageSize = 20
    var country: CountryBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the request code handed to SearchSwiftCodeActivity in openSearch, so this
        // relays a code chosen on the search screen, unchanged, to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            val item = data?.extras?.getSerializable("data") as SwiftCodeBean
            val intent = Intent(this@EmqB2BSelectSwiftCodeActivity,
                EmqGlobalPayeeFillInfoActivity::class.java)
            intent.putExtra("data", item)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_select_swift_code_2)
        needArrow = intent.getBooleanExtra("KEY_IS_NEED_ARROW", false)
        chooseShowType = intent.getStringExtra("choose_show_type") ?: "ONLINE_BANK"
        // Without a country extra an empty CountryBean is used, so requests still run, with that
        // bean's abbreviation as the country filter.
        country = intent?.extras?.getParcelable("country") ?: CountryBean()
        initViews()
    }

    private fun autoRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun refresh() {
        requestSwiftCodes()
    }

    /***
     * 请求选择银行数据
     */
    private fun requestSwiftCodes() {
        val dto = QueryBankSwiftCodeDTO()
        // page is a field of the base activity; onRefresh sets it to 1, and a successful full page
        // raises it by one.
        dto.pageNumber = page
        dto.pageSize = pageSize
        dto.country = country?.abbreviation

        execute(ApiEndpoints.querySwiftCodes(dto), object : LoginValidCallback<SwiftCodeBeanList>(this@EmqB2BSelectSwiftCodeActivity) {
            override fun onSuccess(bean: SwiftCodeBeanList?) {
                val lists = bean?.list
                if (lists?.isNotEmpty() == true) {
                    if (page == 1) {
                        this@EmqB2BSelectSwiftCodeActivity.swiftCodes.clear()
                        this@EmqB2BSelectSwiftCodeActivity.swiftCodes.addAll(bean?.list.orEmpty())
                        adapter?.setNewData(this@EmqB2BSelectSwiftCodeActivity.swiftCodes)
                    } else {
                        this@EmqB2BSelectSwiftCodeActivity.swiftCodes.addAll(bean?.list.orEmpty())
                        adapter?.notifyDataSetChanged()
                    }
                    // Example: 20 rows returned for page 1 set page to 2 and keep load-more on; 7
                    // rows leave page at 1 and switch load-more off.
                    if ((bean?.list?.size ?: 0) >= this@EmqB2BSelectSwiftCodeActivity.pageSize) {
                        this@EmqB2BSelectSwiftCodeActivity.page++
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                }else{
                    // A missing or empty list also ends paging; on page 1 the rows already shown
                    // are left as they were.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Stops whichever indicator matches page at completion time: the refresh header
                // when page is 1, otherwise the load-more footer.
                if (page == 1) this@EmqB2BSelectSwiftCodeActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                else this@EmqB2BSelectSwiftCodeActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
        })
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onBackClicked)
        findViewById<RecyclerView>(R.id.list_temple).layoutManager = LinearLayoutManager(this)
        // A tapped row is returned the same way as a search result: it is put under "data" and the
        // screen finishes.
        adapter = SwiftCodeAdapter(getmGlideRequest(), object : SwiftCodeAdapter.SwiftCodeClickListener {
            override fun onItemClick(item: SwiftCodeBean) {
                val intent = Intent(this@EmqB2BSelectSwiftCodeActivity, EmqGlobalPayeeFillInfoActivity::class.java)
                intent.putExtra("data", item)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.list_temple).adapter = adapter
        initSearchBox()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        initPlaceholder()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refresh()
            }

            // Setting page back to 1 here makes the next request replace the list; onLoadMore calls refresh
            // without this reset, so it asks for the current page.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@EmqB2BSelectSwiftCodeActivity.page = 1
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                refresh()
            }

        })
        // Starts the refresh animation, which fires onRefresh and so loads page 1 when the screen
        // opens.
        autoRefresh()
    }

    private fun initSearchBox() {
        findViewById<TextView>(R.id.et_search).setOnClickListener(this::openSearch)
        findViewById<TextView>(R.id.et_search).visibility = View.VISIBLE
    }

    private fun initPlaceholder() {

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun openSearch(view: View) {
        // Hands the current country and request code 10001 to the search screen; its result is
        // handled in onActivityResult.
        SearchSwiftCodeActivity.launch(this, country, 10001)
    }

    companion object

}
