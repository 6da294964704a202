/*
 * Shows a paged list of demand messages for the state passed in its arguments, and lets the user
 * open, close or pay for each one. Pull-to-refresh sets page to 1 and load-more raises it; both
 * then call loadList, which replaces or appends adapter rows depending on page. The adapter's item
 * callbacks open detail or order screens, ask for confirmation before closing a demand, or open a
 * payment-password dialog. A successful close or payment calls refreshList. loadData starts
 * autoRefresh, which ends in refreshList, so the adapter and listener that initData sets up are
 * used by that load.
 */
package com.mivevan.juancash.ui.module.market.release.msg

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.decoration.RecycleViewDivider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.market.MsgData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.MessageDetailsActivity
import com.mivevan.juancash.ui.module.market.order.DemandOrderActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.runIfFalse

class DemandMsgListFragment : LazyLoadFragment() {
    /**
     * Handed to the adapter once in setupList; after that, rows change only through setNewData and
     * addData.
     */
    private lateinit var mList: ArrayList<MsgData.DemandMsg>
    lateinit var adapter: DemandMsgAdapter
    /**
     * Filter sent with every list request. initComponents sets it from the arguments, and it is 0
     * when the key is absent.
     */
    var state = 0
    /**
     * One-based page index shared by refresh, load-more and the response callbacks, which compare
     * it with 1 to choose between replacing and appending rows.
     */
    var page = 1

    private fun setupList() {
        mList = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.rv_base)
            .layoutManager = LinearLayoutManager(context)
        // The host activity must be a RequestActivity, or this cast throws.
        adapter = DemandMsgAdapter(mList, (activity as RequestActivity).getmGlideRequest())
        requireView().findViewById<RecyclerView>(R.id.rv_base).adapter = adapter
        // Adds an 8dp divider between rows in the bckWhiteOther colour.
        requireView().findViewById<RecyclerView>(R.id.rv_base).addItemDecoration(
            RecycleViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                com.blankj.utilcode.util.ConvertUtils.dp2px(8f),
                ContextCompat.getColor(JuanCashApplication.getAppContext(), R.color.bckWhiteOther)
            )
        )
        adapter.setListener(object : DemandMsgAdapter.ActionListener {
            override fun onItemClick(msg: MsgData.DemandMsg) {
                super.onItemClick(msg)
                context?.run {
                    MessageDetailsActivity.start(
                        this,
                        msg.id.toLong()
                    )
                }
            }

            // Despite its name, this callback only opens the order screen for the message id.
            // Nothing is deleted here.
            override fun onDeleteClick(msg: MsgData.DemandMsg) {
                super.onDeleteClick(msg)
                context?.run {
                    DemandOrderActivity.start(this, msg.id)
                }
            }

            // Asks for confirmation with the cancel-order text. Only the OK button goes on to
            // closeDemand; Cancel does nothing.
            override fun onConfirmClick(msg: MsgData.DemandMsg) {
                super.onConfirmClick(msg)
                context?.let {
                    DialogHelper.showConfirm(
                        it,
                        getString(R.string.cancel_order_tip),
                        null,
                        getString(R.string.title_ok),
                        getString(R.string.cancel),
                        object : InputDialogCallback {
                            override fun onBtnConfirm(v: View) {
                                closeDemand(msg)
                            }

                            override fun onBtnCancel(v: View) {
                            }

                        })
                }
            }

            // Leads to the payment-password dialog for this message's payAmount, not to a
            // cancellation.
            override fun onCancelClick(msg: MsgData.DemandMsg) {
                super.onCancelClick(msg)
                showPayDialog(msg)
            }
        })
    }

    lateinit var payPassDialog: PayPassDialog
    /**
     * Builds a new dialog on each call and stores it in the field, so that onClose and onSuccess
     * can dismiss the instance currently shown.
     */
    private fun showPayDialog(msg: MsgData.DemandMsg) {
        payPassDialog = PayPassDialog(context)
        payPassDialog.payPassView.setType(getString(R.string.asset_cancelAdvertisingPayment))
        payPassDialog.payPassView.setMoney(msg.payAmount.toString())
        payPassDialog.payPassView.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                payPassDialog.dismiss()
            }

            override fun onPasswordEntered(passContent: String) {
                // The loading dialog shown here is dismissed in onComplete.
                LoadDialog.show(context)
                sendRequest(
                    MarketDemandRepository.demandPay2(msg.id.toString(), passContent),
                    LoginValidCallback.wrap(
                        context,
                        object : LoginValidCallback<Any>(context) {
                            override fun onComplete() {
                                super.onComplete()
                                LoadDialog.dismiss(context)
                            }

                            override fun onSuccess(data: Any?) {
                                super.onSuccess(data)
                                // The password dialog closes only on success or through onClose.
                                // If the payment fails it stays open for another try.
                                payPassDialog.dismiss()
                                refreshList()
                            }
                        })
                )
            }
        })
    }

    /**
     * Shows no loading dialog. On success it shows a toast and reloads from page 1, so the closed
     * demand's new state appears.
     */
    private fun closeDemand(msg: MsgData.DemandMsg) {
        sendRequest(
            MarketDemandRepository.closeDemand2(msg.id.toLong()),
            LoginValidCallback.wrap(context, object : LoginValidCallback<Any>(context) {
                override fun onSuccess(data: Any?) {
                    super.onSuccess(data)
                    showToast(getString(R.string.asset_closeSucces))
                    refreshList()
                }

            })
        )
    }

    private fun loadList() {
        sendRequest( MarketDemandRepository.managerDemandFind2(page, state),
            LoginValidCallback.wrap(
                context,
                object : LoginValidCallback<MsgData>(context) {
                    override fun onSuccess(body: MsgData?) {
                        super.onSuccess(body)
                        // A null body changes neither the rows nor the load-more setting.
                        if (body == null) return
                        // A null or empty first page clears the rows. A null or empty later page
                        // leaves the current rows and the load-more setting unchanged.
                        if (page == 1 && body.list.isNullOrEmpty()) adapter.setNewData(null)
                        // Example: with pageCount 3, pages 1 and 2 leave load-more on and page 3
                        // turns it off. If pageCount is missing or wrong, load-more may never turn
                        // off.
                        body.list.isNullOrEmpty()
                            .runIfFalse {
                                if (page == 1) {
                                    // On page 1, setNewData replaces every row, which drops the
                                    // rows of an earlier filter or page set.
                                    adapter.setNewData(body.list)
                                } else {
                                    adapter.addData(body.list)
                                }

                                // Load more stays enabled until the last page is reached
                                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(
                                    page != body.pageCount
                                )
                            }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Stops only the indicator that matches the request: the footer for
                        // load-more, the header for a refresh.
                        if (page != 1) {
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                        } else {
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                        }
                    }

                    // This runs after onComplete. A failed load-more gives its page back, so the
                    // next load-more asks for that page again.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (page > 1) page--
                    }
                }
            )
        )


    }

    companion object {
        private const val KEY_STATE = "key_state"
        /**
         * Stores state under the key from getKey, the same key that initComponents reads.
         */
        fun newInstance(state: Int): DemandMsgListFragment {
            val args = Bundle()
            val fragment = DemandMsgListFragment()
            args.putInt(getKey(), state)
            fragment.arguments = args
            return fragment
        }

        fun getKey(): String {
            return KEY_STATE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_base_common_refresh_list
    }

    override fun initComponents() {
        super.initComponents()
        // Reads the arguments here so state is set before the first list request.
        arguments?.run {
            state = getInt(KEY_STATE)
        }
    }

    override fun initData() {
        super.initData()
        setupList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Also reached through autoRefresh in loadData.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    refreshList()
                }

                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    // The page is raised before the request. If the request fails, onError lowers
                    // it again, so a failed load-more does not skip a page.
                    page++
                    loadList()
                }
            })
    }

    override fun shouldReload(): Boolean {
        return true
    }

    /**
     * Public entry point for reloading from the first page, used by pull-to-refresh and by the
     * close and payment callbacks.
     */
    fun refreshList() {
        page = 1
        loadList()
    }

    override fun loadData() {
        // Runs the refresh through the layout so the header animation shows, instead of calling
        // refreshList directly.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

}
