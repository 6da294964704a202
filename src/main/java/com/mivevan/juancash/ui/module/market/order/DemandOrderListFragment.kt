/*
 * Shows a paged list of demand orders, filtered by the state and the optional demand id taken from
 * the fragment's arguments. Pull-to-refresh resets page to 1 and replaces the list, while
 * load-more raises page and appends the next page. Row actions reach the adapter listener set in
 * setupList: cancel, complete and delivery each ask for confirmation and then send a request, pay
 * opens a password dialog, and the other actions open screens. The page field is shared by request
 * building and by the response callbacks, so each load depends on its value when it runs.
 */
package com.mivevan.juancash.ui.module.market.order

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.decoration.RecycleViewDivider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.api2.MarketOrderRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.market.order.DemandOrderData
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DemandOrderListFragment : LazyLoadFragment() {

    companion object {
        val KEY_STATE = "key_state"
        val KEY_DEMAND_ID = "key_demand_id"
        /**
         * Marks "no demand filter". newInstance(2, null) stores no id, getLong then falls back to
         * -1, and loadOrders turns -1 back into a null filter.
         */
        private val NO_ID = -1L

        /**
         * A null demandId leaves KEY_DEMAND_ID out of the bundle instead of storing a value.
         */
        fun newInstance(state: Int, demandId: Long?): DemandOrderListFragment {
            val fragment = DemandOrderListFragment()
            val args = Bundle()
            args.putInt(KEY_STATE, state)
            if (demandId != null) args.putLong(KEY_DEMAND_ID, demandId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passed unchanged as the state filter of every list request. It stays 0 if the fragment has
     * no arguments.
     */
    var state: Int = 0
    var demandId: Long = NO_ID
    /**
     * The current 1-based page. Refresh sets it to 1, load-more increments it, and a failed
     * load-more rolls it back.
     */
    var page = 1

    /**
     * Set only by setupList, so any callback that touches it must run after initData.
     */
    lateinit var adapter: DemandOrderAdapter

    /**
     * Reads arguments here, before any request is built. With no bundle, state stays 0 and
     * demandId stays NO_ID.
     */
    override fun initComponents() {
        super.initComponents()
        arguments?.let {
            state = it.getInt(KEY_STATE)
            demandId = it.getLong(KEY_DEMAND_ID, NO_ID)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    /**
     * setupList comes first because the refresh listener's callbacks use the adapter it creates.
     */
    override fun initData() {
        super.initData()
        setupList()
        // Load-more starts enabled. Each successful page in loadOrders decides whether it stays
        // on.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableLoadMore(true)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) = reload()
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // The page is raised before the request is built. Passing true lets onError undo
                // the increment if that page fails.
                page++
                loadOrders(true)
            }
        })
    }

    override fun loadData() {
        // autoRefresh runs the layout's refresh, which reaches onRefresh and so reload, loading
        // page 1.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.autoRefresh()
    }

    override fun shouldReload() = true

    private fun setupList() {
        view?.findViewById<RecyclerView>(R.id.rv_base)!!.layoutManager = LinearLayoutManager(context)
        // The host activity must be a RequestActivity, because the cast fails for any other host.
        adapter = DemandOrderAdapter((activity as RequestActivity).getmGlideRequest())
        view?.findViewById<RecyclerView>(R.id.rv_base)!!.adapter = adapter
        // Adds an 8 dp divider between rows.
        view?.findViewById<RecyclerView>(R.id.rv_base)!!.addItemDecoration(
            RecycleViewDivider(
                context, LinearLayoutManager.HORIZONTAL,
                com.blankj.utilcode.util.ConvertUtils.dp2px(8f),
                ContextCompat.getColor(JuanCashApplication.appContext, com.luck.picture.lib.R.color.bckWhiteOther)
            )
        )
        adapter.setListener(object : DemandOrderAdapter.OrderActionListener {
            override fun onCancel(order: DemandOrderData.Order) {
                super.onCancel(order)
                context?.let {
                    // Only the confirm button sends the close request. If the fragment has no
                    // context, no dialog is shown and nothing is sent.
                    DialogHelper.showConfirm(
                        it,
                        getString(R.string.cancel_order_tip),
                        null,
                        getString(R.string.enter),
                        getString(com.luck.picture.lib.R.string.cancel),
                        object : InputDialogCallback {
                            override fun onBtnConfirm(view: View) = cancelOrder(order)
                            override fun onBtnCancel(view: View) {}
                        }
                    )
                }
            }

            override fun onComplete(order: DemandOrderData.Order) {
                super.onComplete(order)
                context?.let {
                    DialogHelper.showConfirm(
                        it,
                        getString(R.string.complete_order),
                        null,
                        getString(R.string.sure),
                        getString(com.luck.picture.lib.R.string.cancel),
                        object : InputDialogCallback {
                            override fun onBtnConfirm(view: View) = completeOrder(order)
                            override fun onBtnCancel(view: View) {}
                        }
                    )
                }
            }

            // No confirm dialog here, because the password dialog itself gates the payment.
            override fun onPay(order: DemandOrderData.Order) {
                super.onPay(order)
                showPayDialog(order)
            }

            override fun onContact(order: DemandOrderData.Order) {
                super.onContact(order)
                // Opens the help contact page built from BaseConfig.baseAppValue. The tapped order
                // is not used.
                PayWebActivity1.startWithUrl(
                    context, getString(R.string.mine_Suggestion),
                    "${BaseConfig.baseAppValue}#/helpfile/contactUs"
                )
            }

            override fun onConfirm(order: DemandOrderData.Order) {
                super.onConfirm(order)
                context?.let {
                    DialogHelper.showConfirm(
                        it,
                        getString(R.string.confirm_deliver_tips),
                        null,
                        getString(R.string.enter),
                        getString(com.luck.picture.lib.R.string.cancel),
                        object : InputDialogCallback {
                            override fun onBtnConfirm(view: View) = confirmDelivery(order)
                            override fun onBtnCancel(view: View) {}
                        }
                    )
                }
            }

            override fun onReview(order: DemandOrderData.Order) {
                super.onReview(order)
                // Opens the details screen with the order's id.
                DemandOrderDetailsActivity.start(context, order.orderId)
            }
        })
    }

    private fun reload() {
        page = 1
        loadOrders()
    }

    private fun loadOrders(loadMore: Boolean = false) {
        // Built with page as it is now, so load-more has already advanced it. NO_ID goes out as
        // null.
        val task = MarketDemandRepository.demandOrderFind2(page, state, if (demandId == NO_ID) null else demandId)
        sendRequest(task, LoginValidCallback.wrap(context,
            object : LoginValidCallback<DemandOrderData>(context) {
                override fun onSuccess(data: DemandOrderData?) {
                    super.onSuccess(data)
                    // A null list changes nothing, so the rows already shown stay.
                    data?.list?.let { items ->
                        if (page == 1) adapter.setNewData(items) else adapter.addData(items)
                        // Load-more stays on only if this page had rows and is not the last. With
                        // pageCount 3, page 3 turns it off, and page 2 with rows keeps it on. An
                        // empty page turns it off whatever pageCount says.
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(
                            items.isNotEmpty() && page != data.pageCount
                        )
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Picks the animation to stop from page as it stands when the callback runs.
                    // Page 1 means a refresh, and any other page means a load-more.
                    if (page != 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    }
                }

                // This runs after onComplete. A failed load-more gives its page back, so the next
                // load-more asks for that page again.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // The page > 1 check keeps page from going below 1.
                    if (loadMore && page > 1) page--
                }
            }))
    }

    private fun showPayDialog(order: DemandOrderData.Order) {
        val dialog = PayPassDialog(context)
        // Sets the pay mode and shows the order's payAmount in the password view.
        dialog.payPassView.setType("Pay")
        dialog.payPassView.setMoney(order.payAmount)
        dialog.payPassView.setPayClickListener(object : PayClickListener {
            override fun onClose() = dialog.dismiss()

            override fun onPasswordEntered(passContent: String) {
                // Sends the entered password together with the order id as a string. A successful
                // payment reloads page 1 at once, without the delay the other actions use.
                sendRequest(
                    MarketOrderRepository.payOrder2(order.orderId.toString(), passContent),
                    LoginValidCallback.wrap(context,
                        object : LoginValidCallback<Any>(context) {
                            override fun onSuccess(data: Any?) {
                                super.onSuccess(data)
                                reload()
                            }
                            override fun onComplete() {
                                super.onComplete()
                                // The dialog is dismissed in onComplete, not in onSuccess.
                                dialog.dismiss()
                            }
                        })
                )
            }
        })
    }

    private fun cancelOrder(order: DemandOrderData.Order) {
        // On success this shows a toast and then reloads through scheduleRefresh, and
        // completeOrder follows the same pattern with its own toast.
        sendRequest(
            MarketOrderRepository.closeOrder2(order.orderId.toString()),
            LoginValidCallback.wrap(context,
                object : LoginValidCallback<Any>(context) {
                    override fun onSuccess(data: Any?) {
                        super.onSuccess(data)
                        showToast(getString(R.string.com_request_successed))
                        scheduleRefresh()
                    }
                })
        )
    }

    private fun completeOrder(order: DemandOrderData.Order) {
        sendRequest(
            MarketOrderRepository.finishOrder2(order.orderId.toString()),
            LoginValidCallback.wrap(context,
                object : LoginValidCallback<Any>(context) {
                    override fun onSuccess(data: Any?) {
                        super.onSuccess(data)
                        showToast(getString(R.string.com_wish_publish_r_success))
                        scheduleRefresh()
                    }
                })
        )
    }

    private fun confirmDelivery(order: DemandOrderData.Order) {
        // Unlike the other requests here, delivery is enqueued on a new TaskManagerImpl instead of
        // through sendRequest.
        TaskManagerImpl().enqueue(
            MarketOrderRepository.orderDelivery2(order.orderId.toString()),
            LoginValidCallback.wrap(context,
                object : LoginValidCallback<Any>(context) {
                    override fun onSuccess(data: Any?) {
                        super.onSuccess(data)
                        showToast(getString(R.string.collect_success))
                        scheduleRefresh()
                    }
                })
        )
    }

    /**
     * Reloads from page 1 200 ms after an order action.
     */
    private fun scheduleRefresh() {
        // Calls reload, so page is reset to 1 and the first page replaces the list.
        io.reactivex.Observable.timer(200, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The timer's single value and any error are ignored, so the reload runs only
                // through onComplete.
                override fun onNext(aLong: Long) = Unit
                override fun onSubscribe(d: Disposable) = Unit
                override fun onError(throwable: Throwable) = Unit
                // observeOn puts this reload on the main thread, where it touches the adapter and
                // the refresh layout.
                override fun onComplete() = reload()
            })
    }
}
