/*
 * Shows the user's coupons in a pull-to-refresh, paged XRecyclerView, and swaps it for a
 * no-network, no-data or error panel when needed. Refresh and load-more both go through
 * loadCoupons. The refreshing flag set by the listener decides whether a success replaces or
 * appends, and which completion call stops the spinner. page is sent with each request and
 * advanced on each non-empty response. Coming back from the exchange screen with RESULT_OK starts
 * a fresh refresh.
 */
package com.mivevan.juancash.ui.module.businesspay.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.logger.AppUtils
import com.android.framework.logger.NetUtils2
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.coupon.CouponBean
import com.mivevan.juancash.bean.coupon.CouponListBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.businesspay.couponadapter.FoldableCouponAdapter
import com.mivevan.juancash.ui.view.WhiteTitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback

class CouponActivity : BaseTitleCompatRequestActivity() {
    /**
     * Created empty in initViews; loadCoupons only adds to it or clears it.
     */
    private var adapter: FoldableCouponAdapter? = null
    /**
     * True when the current request came from onRefresh and false after onLoadMore. onSuccess and
     * onComplete both read it.
     */
    private var refreshing = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        applyStatusBarStyle(R.id.title_bar)
        initViews()
        // When online, refresh() starts the first load through the onRefresh listener, so page and
        // the load-more state are reset first. When offline, the no-network panel is shown with a
        // retry that calls loadCoupons directly.
        if (NetUtils2.isNetworkAvailable()) {
            findViewById<XRecyclerView>(R.id.recyclerView).refresh()
        } else {
            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).setVisibility(View.VISIBLE)
            findViewById<XRecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
            findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet { loadCoupons(0) }
        }
    }

    private fun initViews() {
        findViewById<WhiteTitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<WhiteTitleBar>(R.id.title_bar).setAddVisibility(View.VISIBLE)
        val llAdd = findViewById<WhiteTitleBar>(R.id.title_bar).findViewById<LinearLayout>(R.id.ll_add)
        val layoutParams = llAdd.getLayoutParams()
        // The right-hand area is set to 220dp and the title to 100dp; both sizes are converted
        // from dp before they are applied.
        layoutParams.width = AppUtils.dpToPx(220)
        llAdd.setLayoutParams(layoutParams)
        val tvTitle = findViewById<WhiteTitleBar>(R.id.title_bar).findViewById<TextView>(R.id.tv_title)
        val tvTitleLayoutParams = tvTitle.getLayoutParams()
        tvTitleLayoutParams.width = AppUtils.dpToPx(100)
        tvTitle.setLayoutParams(tvTitleLayoutParams)
        findViewById<WhiteTitleBar>(R.id.title_bar).setIvRight(R.mipmap.ic_coupon_title_right)
        // The add icon and the text button both open the exchange screen with request code 1000,
        // which onActivityResult matches.
        findViewById<WhiteTitleBar>(R.id.title_bar).setAddListener {
            startActivityForResult(Intent(this@CouponActivity, ExchangeCouponActivity::class.java), 1000)
        }
        val tvBtn = findViewById<WhiteTitleBar>(R.id.title_bar).findViewById<TextView>(R.id.tv_btn)
        tvBtn.setVisibility(View.VISIBLE)
        tvBtn.setText(getString(R.string.coupon_exchange))
        tvBtn.setOnClickListener { startActivityForResult(Intent(this@CouponActivity, ExchangeCouponActivity::class.java), 1000) }
        findViewById<WhiteTitleBar>(R.id.title_bar).setRightTxt(getString(R.string.coupon_exchange))
        adapter = FoldableCouponAdapter(this, ArrayList<CouponBean>())
        adapter?.bindCallback(object : FoldableCouponAdapter.CouponCallback {
            // 不处理任何回调
        })
        findViewById<XRecyclerView>(R.id.recyclerView).setRefreshProgressStyle(23)
        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreProgressStyle(7)
        findViewById<XRecyclerView>(R.id.recyclerView).setArrowImageView(R.mipmap.ic_refresh_arrow)
        findViewById<XRecyclerView>(R.id.recyclerView).setAdapter(adapter)
        findViewById<XRecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // This goes back to page 1 and turns loading more back on, because an earlier short
                // page may have switched it off.
                refreshing = true
                page = 1
                findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreEnabled(true)
                loadCoupons(0)
            }

            override fun onLoadMore() {
                // This clears refreshing so the next success appends. page is left as it is.
                refreshing = false
                loadCoupons(0)
            }
        })
        findViewById<TextView>(R.id.history_coupon_btn).setOnClickListener { startActivity(Intent(this@CouponActivity, HistoryCouponActivity::class.java)) }
    }

    private fun loadCoupons(state: Int) {
        // Every caller in this class passes state as 0. page is sent as it stands, so the reset to
        // 1 in onRefresh must happen before this call.
        val call = TradeRepository.instance.getCouponList2(state, page)
        val callback = LoginValidCallback.wrap(this, object : LoginValidCallback<CouponListBean>(this@CouponActivity) {
            override fun onSuccess(bean: CouponListBean?) {
                if (refreshing) {
                    // Clearing only on a refresh keeps earlier pages during load-more. An empty
                    // refresh result still clears the list before showNoData runs.
                    adapter?.clear()
                }
                val beans = ArrayList<CouponBean>()
                if (bean != null && bean.elements.isNotEmpty()) {
                    showContent()
                    beans.addAll(bean.elements ?: ArrayList<CouponBean>())
                    // page moves on only after a non-empty response. For example, page 1 returning
                    // 20 items makes the next load-more ask for page 2.
                    page++
                    // 不足一页时关闭加载更多
                    if ((bean.elements?.size ?: 0) < 20) {
                        // For example, 12 items switch load-more off, while exactly 20 keep it on,
                        // so one more request is made and it may come back empty.
                        findViewById<XRecyclerView>(R.id.recyclerView)?.setLoadingMoreEnabled(false)
                    }
                    adapter?.addItems(beans)
                } else {
                    // An empty first page means there are no coupons at all; an empty later page
                    // only means the list has ended.
                    if (page == 1) {
                        showNoData()
                    } else {
                        findViewById<XRecyclerView>(R.id.recyclerView)?.setLoadingMoreEnabled(false)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // This runs after both success and error, and picks refreshComplete() or loadMoreComplete() by the refreshing
                // flag last set in the listener.
                if (refreshing) {
                    findViewById<XRecyclerView>(R.id.recyclerView)?.refreshComplete()
                } else {
                    findViewById<XRecyclerView>(R.id.recyclerView)?.loadMoreComplete()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Connectivity is checked again when the error arrives. An offline failure gets
                // the no-network panel with a retry, and any other error gets the generic error
                // view.
                if (!NetUtils2.isNetworkAvailable()) {
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).setVisibility(View.VISIBLE)
                    findViewById<XRecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
                    findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet { loadCoupons(0) }
                } else {
                    showNetError()
                }
            }

            // A failure response from the server shows the error panel, whose retry reloads using
            // the current page.
            override fun onFailure(errorCode: Int, errorString: String?, response: ApiResponse<CouponListBean>?) {
                super.onFailure(errorCode, errorString, response)
                showNetError()
            }
        })
        execute(call, callback)
    }

    private fun showContent() {
        // Called only from a non-empty success, so the list becomes visible again after any
        // earlier error or empty panel.
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.setVisibility(View.GONE)
        findViewById<XRecyclerView>(R.id.recyclerView)?.setVisibility(View.VISIBLE)
    }

    private fun showNoData() {
        findViewById<XRecyclerView>(R.id.recyclerView)?.setVisibility(View.GONE)
        // The message is set before the panel is made visible.
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoData(getString(R.string.coupon_no_coupons))
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.setVisibility(View.VISIBLE)
    }

    private fun showNetError() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.setVisibility(View.VISIBLE)
        findViewById<XRecyclerView>(R.id.recyclerView)?.setVisibility(View.GONE)
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError { loadCoupons(0) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled exchange leaves the list untouched. Only RESULT_OK for request 1000 reaches
        // refresh().
        if (resultCode == RESULT_OK && requestCode == 1000) {
            findViewById<XRecyclerView>(R.id.recyclerView).refresh()
        }
    }
}
