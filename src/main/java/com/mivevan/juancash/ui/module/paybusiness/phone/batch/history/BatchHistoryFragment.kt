/*
 * Shows one tab of paged batch history for a state given at creation, and lets the user pay for,
 * recharge or open the details of a batch. Loading is lazy: lazyLoad builds the adapter and
 * XRecyclerView, reads the state, then starts a refresh whose listener calls loadPage. pageNum,
 * pageSize and isLoadingRefresh are shared between the loading listener and the request callbacks.
 * The callbacks use them to decide whether to replace or append rows and which progress indicator
 * to stop. Paying goes through a password dialog whose listener calls submitPay.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.logger.AppLogger
import com.android.framework.logger.NetUtils2
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BatchRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.batch.BatchHistoryBean
import com.mivevan.juancash.bean.batch.res.BatchHistorySucessData
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.model.wallet.CloseBatchSelectEvent
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.BatchPhoneChargeActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.details.BatchDetailsActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.fragment_batch_phone_history_layout.*
import org.greenrobot.eventbus.EventBus

class BatchHistoryFragment : LazyFragment() {

    /**
     * Dismisses the dialog on either choice. A confirmed password posts a CloseBatchSelectEvent event before
     * the payment request is sent.
     */
    private class PayPasswordListener(
        private val dialog: PayPassDialog,
        private val fragment: BatchHistoryFragment,
        private val bean: BatchHistoryBean
    ) : PayClickListener {
        override fun onClose() {
            dialog.dismiss()
        }

        override fun onPasswordEntered(passContent: String) {
            dialog.dismiss()

            EventBus.getDefault().post(CloseBatchSelectEvent())

            fragment.submitPay(passContent, bean.id)
        }
    }

    companion object {

        private val KEY_STATE = "STATE"

        /**
         * Stores the state in the arguments bundle that lazyLoad reads back.
         */
        fun newInstance(state: Int): BatchHistoryFragment {
            val fragment = BatchHistoryFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STATE, state)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sent as the state of every list request, including retries from the error views.
     */
    private var currentState: Int = 0

    override fun getLayoutId(): Int =
        R.layout.fragment_batch_phone_history_layout

    private var adapter: BatchHistoryAdapter? = null

    /**
     * initRecyclerView must run before refresh so the loading listener exists. currentState must
     * be read before refresh because onRefresh passes it to loadPage. With no arguments the state
     * is -1; arguments without the key give 0.
     */
    override fun lazyLoad() {
        initRecyclerView()
        currentState = arguments?.getInt(KEY_STATE) ?: -1
        AppLogger.instance.debugWithTag("hzd", " currentState ==" + currentState)
        recyclerView.refresh()
    }

    private fun appendItems(list: List<BatchHistoryBean>?) {
        adapter?.addItems(list)
    }

    private fun initRecyclerView() {
        // A fresh ArrayList gives the adapter's clear and addItems a list they can change.
        adapter = BatchHistoryAdapter(context, ArrayList())
        recyclerView.apply {
            setRefreshProgressStyle(23)
            setLoadingMoreProgressStyle(7)
            setArrowImageView(R.mipmap.iconfont_downgrey)
            adapter = this@BatchHistoryFragment.adapter
            layoutManager = LinearLayoutManager(this@BatchHistoryFragment.context)
            setLoadingListener(object : XRecyclerView.LoadingListener {
                // pull-down refresh: start over from the first page
                override fun onRefresh() {
                    // Refresh goes back to page 1 and re-enables load more, which an earlier short
                    // or empty page may have switched off.
                    isLoadingRefresh = true
                    pageNum = 1
                    recyclerView.setLoadingMoreEnabled(true)
                    loadPage(currentState)
                }

                // load more
                override fun onLoadMore() {
                    // Load more sends the pageNum stored from the last successful response.
                    isLoadingRefresh = false
                    loadPage(currentState)
                }
            })
        }

        // Set after the adapter is attached but before any row exists, because the adapter hands
        // its callback to holders only when it creates them.
        adapter?.setHistoryCallback(object : BatchHistoryAdapter.OnHistoryClickListener {
            override fun onDetail(historyBean: BatchHistoryBean) {
                context?.let {
                    BatchDetailsActivity.start(it, historyBean.id)
                }
            }

            override fun onPay(historyBean: BatchHistoryBean) {
                showPayDialog(historyBean)
            }

            override fun onRecharge(historyBean: BatchHistoryBean) {
                recharge(historyBean)
            }

        })
    }

    /**
     * Each call builds a new dialog whose listener carries this bean, so the entered password pays
     * this batch's id.
     */
    private fun showPayDialog(bean: BatchHistoryBean) {
        payDialog = PayPassDialog(context)
        payDialog?.let {
            it.payPassView.setPayClickListener(PayPasswordListener(it, this, bean))
            it.payPassView.setType(this.getString(R.string.amount_paid2))
        }

    }

    private fun recharge(bean: BatchHistoryBean) {
        context?.let {
            BatchPhoneChargeActivity.launchWithHistory(it, bean)
        }

    }

    /**
     * The loading dialog shown here is dismissed only in onComplete. Both error views retry
     * loadPage, not the payment.
     */
    private fun submitPay(password: String, batchId: Long) {
        LoadDialog.show(context)
        val task = BatchRepository.payAssignment(password, batchId)
        sendRequest(task, object : LoginValidCallback<PayResult>(this@BatchHistoryFragment.context) {

            override fun onError(e: Throwable?) {
                super.onError(e)

                if (!NetUtils2.isNetworkConnected()) {
                    showNoNetView()
                } else {
                    showNetErrorView()
                }
            }

            // A null result leaves the screen unchanged.
            override fun onSuccess(result: PayResult?) {

                result?.let {
                    ConsumeSuccessActivity.start(this@BatchHistoryFragment.context, it)
                }
            }

            override fun onFailure(code: Int, message: String?, response: ApiResponse<PayResult>?) {
                super.onFailure(code, message, response)
                showNetErrorView()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@BatchHistoryFragment.context)
            }
        })
    }

    /**
     * Fetches one page for the given state at the current pageNum with pageSize 10.
     */
    private fun loadPage(state: Int) {
        val task = BatchRepository.getAssignmentList(state, pageNum, pageSize)
        sendRequest(task, object : LoginValidCallback<BatchHistorySucessData>(context) {

            override fun onSuccess(data: BatchHistorySucessData?) {

                // An absent or empty page on refresh clears the list and shows the no-data tip; on
                // load more it keeps the rows and switches loading more off.
                if (data == null || data.list.isEmpty()) {
                    if (isLoadingRefresh) {
                        adapter?.clear()

                        showNoData()
                    } else {
                        recyclerView.setLoadingMoreEnabled(false)
                    }
                } else {
                    // On refresh the old rows are dropped before appending, so the list holds only
                    // the new page.
                    if (isLoadingRefresh) {
                        adapter?.clear()
                    }
                    showRecyclerView()
                    appendItems(data.list)
                    // A page smaller than pageSize ends paging: 7 rows when 10 were asked disables
                    // load more.
                    if (data.list.size < pageSize) {
                        recyclerView.setLoadingMoreEnabled(false)
                    }
                    // pageNum is taken from the response, and the next load more sends it
                    // unchanged.
                    pageNum = data.pageNum
                }
            }

            override fun onComplete() {
                super.onComplete()
                // stop the refresh or load-more indicator
                if (isLoadingRefresh) {
                    recyclerView?.refreshComplete()
                } else {
                    recyclerView?.loadMoreComplete()
                }
            }
        })
    }

    /**
     * Set by onRefresh and onLoadMore and read by the request callbacks to choose between
     * replacing and appending rows and to pick which indicator to stop.
     */
    private var isLoadingRefresh = false
    private var payDialog: PayPassDialog? = null
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Hides the list and offers a retry that reloads the current state at the stored pageNum.
     */
    private fun showNetErrorView() {
        net_work_layout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        net_work_layout.showNetError { loadPage(currentState) }
    }

    private fun showNoNetView() {
        net_work_layout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        net_work_layout.showNoNet { loadPage(currentState) }
    }

    /**
     * Unlike the error views, this keeps the list visible under the no-data tip.
     */
    private fun showNoData() {
        recyclerView.visibility = View.VISIBLE
        net_work_layout.setNoDataTips(this.getString(R.string.no_data_just))
        net_work_layout.visibility = View.VISIBLE
    }

    /**
     * Called for every non-empty page, which hides any error or no-data layout left from before.
     */
    private fun showRecyclerView() {
        net_work_layout.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
