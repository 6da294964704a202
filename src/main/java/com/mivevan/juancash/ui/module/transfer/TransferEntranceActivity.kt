/*
 * Entry screen for transfers: it offers contact, ATM and bank-card transfer paths and lists recent
 * transfer counterparts. onInit first fills the limit fields from cache, wires the buttons and the
 * list, then shows any cached recent records before starting a refresh. Each refresh resets to
 * page one and fires the limits request and the recent-transactions request side by side, with no
 * order between them. A non-empty result replaces the rows and overwrites the cache. Error layouts
 * replace the list only when it holds no rows, and their retry re-sends both requests.
 */
package com.mivevan.juancash.ui.module.transfer

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.trade.transfer.LastTransactionResponseBody
import com.mivevan.juancash.bean.trade.transfer.LastTrasactionRequestBody
import com.mivevan.juancash.bean.trade.transfer.TransactionUserBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.contact.ContactSource
import com.mivevan.juancash.ui.module.contact.JuanCashFriendsActivity
import com.mivevan.juancash.ui.module.envelope.send.SendRedEnvelopeActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import common.util.android.network.NetworkUtils
import kotlinx.android.synthetic.main.activity_transfer_entrance.*

class TransferEntranceActivity : RequestActivity() {

    // Checked against 100000 * 10 before the contact screen opens, and passed on as its
    // toString(), for example "0.0".
    private var contactAmount: Double = 0.00

    // Read once from UserInfo in initListener and not reloaded while this screen stays open.
    private var balance: Double = 0.00
    // Chooses which spinner onComplete stops, and whether onSuccess clears the rows before adding
    // new ones; onRefresh sets it to true.
    private var isRefreshing: Boolean = false
    private var adapter: TransferUserAdapter? = null
    // All four limits start from these defaults. onInit replaces them with cached values through
    // the same getter under four keys, and loadMinLimits then overwrites them with server values.
    private var atmMinLimit: Double = 500.00
    private var bankMinLimit: Double = 500.00
    private var atmMaxLimit: Double = 10000.00
    private var atmMonthMaxLimit: Double = 50000.00

    // onRefresh resets this to 1. Load-more is disabled, so only the first page of pageSize (5)
    // rows is ever requested.
    private var pageNum: Int = 1
    private var pageSize: Int = 5

    private var searchKey: String = ""

    // Order matters here: initRecyclerView must run before showCachedRecords, because adapter is
    // null until then and adapter?.addUsers would quietly do nothing. autoRefresh fires the
    // onRefresh listener registered in initRecyclerView.
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_transfer_entrance)
        atmMinLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MIN_LIMIT)
        bankMinLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_BANK_MIN_LIMIT)

        atmMaxLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MAX_LIMIT)
        atmMonthMaxLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MAX_MONTH_LIMIT)

        initListener()
        initRecyclerView()
        loadMinLimits()
        showCachedRecords()
        refresh_layout.setEnableLoadMore(false)

        refresh_layout.autoRefresh()
    }

    // Shows the last saved page so the list has rows before the network answers. A null or empty
    // cache leaves the list empty.
    private fun showCachedRecords() {
        val cachedRecords = CachesHelp.getTransferRecordRecently()
        if (cachedRecords != null && cachedRecords.isNotEmpty()) {
            adapter?.addUsers(cachedRecords)
        }
    }

    private fun initListener() {
        balance = UserInfo.getInstance().money
        title_bar.setBackListener {
            finish()
        }
        rb_contact.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                // 100000 * 10 is 1,000,000, so an amount of 1,000,000.01 shows the limit toast and
                // 1,000,000 opens the screen.
                if (contactAmount > 100000 * 10) {
                    val message = String.format(getString(R.string.contact_transfer_max_limit), 100000 * 10)
                    showToast(message)
                } else {
                    TransferContactActivity.start(this, contactAmount.toString())
                }
            }

        }
        rb_atm.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                // The ATM screen opens only when the helper returns true for level 2; otherwise
                // nothing further happens in this handler.
                if (CerDialogHelp.showVerifyDialogWithLevel(this@TransferEntranceActivity, 2)) {
                    AtmTransferActivity.start(this@TransferEntranceActivity)
                }
            }
        }
        rb_bank_card.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                // Levels above 1 go straight to the bank-card screen with the current
                // bankMinLimit, which is the cached value or the newer server value. Lower levels
                // see a dialog instead.
                if (UserInfo.getInstance().level > 1) {
                    Transfer2BankCardActivity.start(this@TransferEntranceActivity, bankMinLimit)
                } else {
                    CerDialogHelp.showDialog(getString(R.string.transfer_bank_card_tips), this@TransferEntranceActivity)
                }
            }

        }

        all_friends.setOnClickListener {
            // Reuses the red-envelope contact request code together with the friends source.
            JuanCashFriendsActivity.start(this, SendRedEnvelopeActivity.getContactRequestCode(), ContactSource.getFriendsSource())
        }

    }

    private fun initRecyclerView() {
        val userList = ArrayList<TransactionUserBean>()

        val mGlideRequest = getmGlideRequest()
        adapter = TransferUserAdapter(this, userList, mGlideRequest)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // Pull-to-refresh: reload limits and the first page of recent transfers
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefreshing = true
                pageNum = 1
                loadMinLimits()
                loadLastTransactions()
            }
        })
        adapter?.setClickListener(object : TransferUserAdapter.OnItemClickListener2 {
            // Builds a JContact from the tapped row. Its receipt-code URL is passed both as a
            // separate argument and inside the contact, with "AddressBook" as the source label.
            override fun onItemClick(bean: TransactionUserBean) {
                val jContact = JContact()
                jContact.setFirstName(bean.userName)
                jContact.setMobile(bean.mobile)
                jContact.setValidPhotoUrl(bean.photoUrl)
                jContact.setReceiptCodeUrl(bean.receiptCodeUrl)
                TransferActivity.startWithResult(this@TransferEntranceActivity, jContact.getReceiptCodeUrl(), "AddressBook", jContact)
            }
        })
    }

    private fun loadLastTransactions() {
        val body = LastTrasactionRequestBody()
        body.setPageSize(pageSize)
        body.setPageNum(pageNum)
        execute(TradeRepository.getLastTransaction2(body), object : LoginValidCallback<LastTransactionResponseBody>(this@TransferEntranceActivity) {
            override fun onComplete() {
                val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                // isRefreshing picks the spinner to stop: refresh when true, load-more otherwise.
                if (isRefreshing) {
                    refreshLayout?.finishRefresh()
                } else {
                    refreshLayout?.finishLoadMore()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Rows already shown, whether cached or loaded earlier, stay visible on error.
                // Only an empty list is swapped for the no-network layout or, when a network
                // exists, the generic error layout.
                if (adapter?.getUserList()?.isEmpty() == true) {
                    if (NetworkUtils.isNetworkUnavailable()) {
                        showNoNetLayout()
                    } else {
                        showNetErrorLayout()
                    }                }
            }

            override fun onFailure(code: Int, message: String?, response: ApiResponse<LastTransactionResponseBody>?) {
                super.onFailure(code, message, response)
                // A server-side failure also shows the error layout only when no rows are
                // displayed.
                if (adapter?.getUserList()?.isEmpty() == true) {
                    showNetErrorLayout()
                }
            }

            override fun onSuccess(data: LastTransactionResponseBody?) {
                // A null body, null list or empty list clears every row, including cached ones,
                // and shows the no-data message.
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    adapter?.clear()
                    showNoDataLayout()
                } else {
                    // Clearing before adding makes page one replace the rows instead of appending
                    // to them. The cache is then overwritten with just this page.
                    if (isRefreshing) {
                        adapter?.clear()
                    }
                    showContentLayout()
                    adapter?.addUsers(data.getList())
                    CachesHelp.setTransferRecordRecently(data.getList())
                }
            }
        })
    }

    // All four limits are overwritten only when data is non-null, so a failed or empty reply keeps
    // the earlier cached or default values.
    private fun loadMinLimits() {
        execute(TradeRepository.getMinLimit(), object : LoginValidCallback<MinLimitAmount>(this@TransferEntranceActivity) {
            override fun onSuccess(data: MinLimitAmount?) {
                super.onSuccess(data)
                if (data != null) {
                    bankMinLimit = data.getBankMinAmount()
                    atmMinLimit = data.getAtmMinAmount()
                    atmMaxLimit = data.getAtmMaxAmount()
                    atmMonthMaxLimit = data.getAtmMonthMaxAmount()
                }
            }
        })
    }

    private fun showContentLayout() {
        net_work_layout.setVisibility(View.GONE)
        recyclerView.setVisibility(View.VISIBLE)
    }

    // The retry action re-sends both requests with the current pageNum, without touching
    // isRefreshing.
    private fun showNetErrorLayout() {
        net_work_layout.setVisibility(View.VISIBLE)
        recyclerView.setVisibility(View.GONE)
        net_work_layout.showNetError {
            loadMinLimits()
            loadLastTransactions()
        }
    }

    // Shown after an empty successful reply, with the cant_find_user text and no retry action.
    private fun showNoDataLayout() {
        net_work_layout.setVisibility(View.VISIBLE)
        recyclerView.setVisibility(View.GONE)
        net_work_layout.showNoData(getString(R.string.cant_find_user))
    }

    // Like the error layout, but its retry is attached through showNoNet, for the case where
    // NetworkUtils reports no connection.
    private fun showNoNetLayout() {
        net_work_layout.setVisibility(View.VISIBLE)
        recyclerView.setVisibility(View.GONE)
        net_work_layout.showNoNet {
            loadMinLimits()
            loadLastTransactions()

        }
    }

    override fun hideKeyBoard(): Boolean = true

    companion object

}
