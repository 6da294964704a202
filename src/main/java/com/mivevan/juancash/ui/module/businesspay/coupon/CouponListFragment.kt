/*
 * Shows a page-by-page list of coupons for the state passed in its arguments, with pull-to-refresh
 * and load more. lazyLoad reads the state and builds the list. It then either calls refresh() on
 * the XRecyclerView or shows the no-network layout. Refresh and load more both go through
 * loadCoupons, whose callback adds rows, moves the page forward and ends the matching spinner. The
 * fields page and refreshing are shared between the loading listener and that callback, so they
 * must be set before each request. Empty, error and failure results switch one NetErrorTipsLayout
 * into no-data, no-net or net-error mode, and its retry actions call loadCoupons again.
 */
package com.mivevan.juancash.ui.module.businesspay.coupon

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.logger.AppLogger
import com.android.framework.logger.NetUtils2
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.coupon.CouponListBean
import com.mivevan.juancash.ui.module.businesspay.couponadapter.CouponStatusAdapter
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import java.util.ArrayList

class CouponListFragment: LazyFragment() {

    /**
     * A page that returns fewer than this many elements is treated as the last one and turns load
     * more off; this value is not sent with the request.
     */
    private var pageSize = 20
    /**
     * One-based page sent with the next request. onRefresh sets it back to 1, and it grows only
     * after a non-empty success, so a failed or empty load more asks for the same page again.
     */
    private var page = 1

    /**
     * Coupon state from the arguments, sent with every request and handed to the adapter as its
     * mode.
     */
    private var state = 1
    private var adapter: CouponStatusAdapter? = null
    // 下拉刷新时为 true，上拉加载时为 false
    private var refreshing = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun lazyLoad() {
        // The fallback 1 only applies when arguments is null; a Bundle without the key returns 0
        // from getInt.
        state = arguments?.getInt(KEY_STATE) ?: 1
        // This must run before refresh() below, because it installs the adapter and the loading
        // listener that the refresh goes through.
        initRecyclerView()
        AppLogger.debugWithTag("hzd"," currentState ==${state}")
        if (NetUtils2.isNetworkAvailable()) {
            requireView().findViewById<XRecyclerView>(R.id.recyclerView).refresh();
        } else {
            requireView().findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
            // This retry skips onRefresh, so refreshing and page keep their current values; on the
            // first load that means refreshing is false and page is 1.
            requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet {
                loadCoupons(state);
            }
        }
    }

    private fun loadCoupons(state: Int) {
        // page is read when the request is sent and changes only in onSuccess.
        val task = TradeRepository.getCouponList2(state, page);
        sendRequest(task, LoginValidCallback.wrap(context, object : LoginValidCallback<CouponListBean?>(context) {

            override fun onSuccess(couponList: CouponListBean?) {
                // On refresh a null or empty response clears every row and shows the empty view.
                // On load more it keeps the shown rows and switches loading more off.
                if (couponList == null || couponList.getElements().isEmpty()) {
                    if (refreshing) {
                        adapter?.clear();
                        showEmpty()
                    } else {
                        this@CouponListFragment.view?.findViewById<XRecyclerView>(R.id.recyclerView)?.setLoadingMoreEnabled(false);
                    }
                    return
                }
                // A refresh replaces the old rows with this first page instead of appending to
                // them.
                if (refreshing) {
                    adapter?.clear();
                }
                showContent();
                adapter?.addItems(couponList.getElements())
                // For example, with pageSize 20 and 7 returned elements, the 7 rows are added,
                // load more is switched off and page still goes up by one.
                if (couponList.getElements().size < pageSize) {
                    this@CouponListFragment.view?.findViewById<XRecyclerView>(R.id.recyclerView)?.setLoadingMoreEnabled(false);
                }
                page++;
            }

            override fun onComplete() {
                super.onComplete()
                // The fragment's view may be gone when the callback runs, so the list is looked up
                // with ?. and not requireView().
                val recyclerView = this@CouponListFragment.view?.findViewById<XRecyclerView>(R.id.recyclerView);
                // Ends the spinner for the kind of load that started this request, as recorded in
                // refreshing.
                if (refreshing) {
                    recyclerView?.refreshComplete();
                } else {
                    recyclerView?.loadMoreComplete();
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A lost connection gets the no-net layout with a retry; any other error gets the
                // generic net-error layout.
                if (!NetUtils2.isNetworkAvailable()) {
                    requireView().findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE;
                    requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE;
                    requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet({
                        loadCoupons(state);
                    })
                } else {
                    showNetError();
                }
            }

            // Every failure code leads to the same net-error layout with a retry.
            override fun onFailure(code: Int, message: String?, response: ApiResponse<CouponListBean?>?) {
                super.onFailure(code, message, response)
                showNetError();
            }

        }));
    }


    private fun initRecyclerView() {
        // The adapter owns and changes this empty list through addItems and clear; state decides
        // which status icon every row shows.
        adapter = CouponStatusAdapter(context, ArrayList(), state)
        val recyclerView = requireView().findViewById<XRecyclerView>(R.id.recyclerView);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_refresh_arrow)
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                refreshing = true;
                page = 1;
                // Turns load more back on, since a short or empty page may have switched it off.
                requireView().findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreEnabled(true);
                loadCoupons(state);

            }

            override fun onLoadMore() {
                refreshing = false;
                loadCoupons(state)

            }

        });
    }

    private fun showContent() {
        view?.findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility = View.GONE
        view?.findViewById<XRecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
    }

    private fun showNetError() {
        requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        view?.findViewById<XRecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError( {
            loadCoupons(state);
        });
    }

    /**
     * Unlike showNetError, this leaves the list visible beside the no-data layout.
     */
    private fun showEmpty() {
        view?.findViewById<XRecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        view?.findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility= View.VISIBLE
        requireView().findViewById<NetErrorTipsLayout>(R.id.net_work_layout)
            .showNoData(getString(R.string.coupon_no_coupons))
    }


    /**
     * newInstance stores the state under KEY_STATE, and lazyLoad reads it back with the same key.
     */
    companion object CouponListFactory {

        // arguments 中保存 state 的键
        private val KEY_STATE = "STATE";

        fun getKey(): String = KEY_STATE

        fun newInstance(state: Int): CouponListFragment {
            val fragment = CouponListFragment();
            val bundle = Bundle();
            bundle.putInt(getKey(), state);
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
