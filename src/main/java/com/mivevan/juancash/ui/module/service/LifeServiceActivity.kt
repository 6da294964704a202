/*
 * Shows the life-service screen: a list of service categories, optionally topped by a header row
 * of bill accounts, with search and pull-to-refresh. On start it first shows whatever services and
 * account groups were cached earlier, then refreshes over the network. The account request runs
 * first, and its completion starts the service request. A successful non-empty service response
 * rebuilds listItems (header first), rebuilds flatItems and overwrites the cache. The cached
 * service list read at start decides whether the loading, empty and error views appear at all.
 * Results from the account, supplier and pay-fill screens repeat the same account-then-service
 * load.
 */
package com.mivevan.juancash.ui.module.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.NetUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.bill.AccountListBean
import com.mivevan.juancash.bean.bill.BillAccountVO
import com.mivevan.juancash.bean.service.LifeServiceBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.PayFillInfoActivity
import com.mivevan.juancash.ui.module.paybusiness.SelectSupplierActivity
import com.mivevan.juancash.ui.module.paybusiness.group.AcountManageActivity
import com.mivevan.juancash.ui.module.paybusiness.group.AllBillPaymentActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * Receives row clicks from LifeServiceAdapter2 through ServiceActionListener and sends the user on
 * to account, supplier or payment screens.
 */
class LifeServiceActivity : RequestActivity(), LifeServiceAdapter2.ServiceActionListener {

    /**
     * Created in initList, so it is null only before onInit has run.
     */
    private var adapter: LifeServiceAdapter2? = null
    /**
     * Rows handed to the adapter. When account groups exist, a bean with isHead set sits at index
     * 0, ahead of the service categories.
     */
    private val listItems = ArrayList<LifeServiceBean>()
    /**
     * Every ListBean from all categories, flattened. It is filled after a successful service load,
     * or lazily by the search click, and handed to the add-account and search screens.
     */
    private val flatItems = ArrayList<LifeServiceBean.ListBean>()
    /**
     * Read once in onInit and never updated. A non-empty value suppresses the loading dialog, the
     * no-data view and the error views, so the cached rows stay on screen when a request fails.
     */
    private var cachedServices: List<LifeServiceBean>? = null
    /**
     * Set only by a non-empty account response in this session. The header rebuilt in loadServices
     * uses this, or cachedAccountGroups while it is null.
     */
    private var accountGroups: List<BillAccountVO>? = null
    /**
     * serviceLoaded and accountLoaded are cleared together by pull-to-refresh. Each is set in its
     * request's onComplete, but only when that load was started with refresh false.
     */
    private var serviceLoaded = false
    private var accountLoaded = false
    /**
     * Account groups from the cache, used for the header at start and as the fallback when no
     * groups arrive this session.
     */
    private var cachedAccountGroups: List<BillAccountVO>? = null

    companion object {
        private const val EXTRA_TITLE = "KEY_TITLE"
        /**
         * Request codes for the screens whose RESULT_OK makes onActivityResult reload the data.
         */
        private const val REQUEST_CODE_ACCOUNT = 111
        private const val REQUEST_CODE_SUPPLIER = 222
        private const val REQUEST_CODE_PAY_FILL = 444

        /**
         * The title travels as EXTRA_TITLE. When it is missing or empty, initTitleBar falls back
         * to the page config name.
         */
        fun start(context: Context?, title: String) {
            val intent = Intent(context, LifeServiceActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            context?.startActivity(intent)
        }
    }

    /**
     * 过滤只显示 hide 为 0 或 -1 的数据
     */
    private fun filterVisible(list: List<LifeServiceBean>?): List<LifeServiceBean> {
        // Example: categories with hide values 0, 1 and -1 keep the first and the last. A null
        // list gives an empty result.
        val filtered = ArrayList<LifeServiceBean>()
        list?.forEach {
            if (it.hide == 0 || it.hide == -1) {
                filtered.add(it)
            }
        }
        return filtered
    }

    /**
     * The cached header is added before the cached services so that it lands at index 0.
     * loadAccounts(true) then refreshes without touching the pull-to-refresh flags.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_service)
        initTitleBar()
        initList()
        cachedServices = CachesHelp.getServiceCache()
        cachedAccountGroups = CachesHelp.getServiceGroupCache()
        cachedAccountGroups?.let { addAccountHeader(it) }
        cachedServices?.let { appendServices(it) }
        loadAccounts(true)
    }

    /**
     * refresh is true for the first load and for the retry buttons. It is false for
     * pull-to-refresh, new intents and activity results, and only the false case can end the
     * refresh animation.
     */
    private fun loadAccounts(refresh: Boolean) {
        val accountApi = TradeRepository.getBillAccountPage2(1, 5)
        execute(accountApi, object : LoginValidCallback<AccountListBean?>(this@LifeServiceActivity) {
            override fun onSuccess(response: AccountListBean?) {
                super.onSuccess(response)
                val groups = response?.list
                // A null or empty list keeps the previous accountGroups and cache, so an empty
                // response does not remove the header.
                if (response != null && !groups.isNullOrEmpty()) {
                    accountGroups = response.list
                    CachesHelp.setServiceGroupCache(response.list)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // the pull-to-refresh ends once both requests have completed
                if (!refresh && !accountLoaded) {
                    accountLoaded = true
                    // Services start only after this callback, so during a pull-to-refresh
                    // serviceLoaded is still false here. In that path the service callback is the
                    // one that ends the refresh.
                    if (accountLoaded && serviceLoaded) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    }
                }
                // The service load starts from onComplete, so it runs after the account request
                // whether that request succeeded or failed. It also sees any accountGroups stored
                // just before.
                loadServices(refresh)
            }
        })
    }

    private fun loadServices(refresh: Boolean) {
        // The dialog is shown only when nothing was cached. This matches the dismiss in
        // onComplete, which tests the same unchanging value.
        if ((cachedServices?.size ?: 0) <= 0) {
            LoadDialog.show(this)
        }
        val api = TradeRepository.getProjectTypes2(0)
        execute(api, object : LoginValidCallback<List<LifeServiceBean>?>(this@LifeServiceActivity) {
            override fun onSuccess(response: List<LifeServiceBean>?) {
                super.onSuccess(response)
                val filtered = filterVisible(response)
                // Only a non-empty response clears and rebuilds the list. The header falls back to
                // the cached account groups when none arrived this session.
                if (filtered.isNotEmpty()) {
                    listItems.clear()
                    addAccountHeader(accountGroups ?: cachedAccountGroups)
                    if (flatItems.isNotEmpty()) {
                        flatItems.clear()
                    }
                    appendServices(filtered)
                    showListView()
                    CachesHelp.setServiceCache(filtered)
                    // flatItems was cleared above and is rebuilt from the filtered categories, so
                    // repeated loads do not duplicate entries.
                    for (bean in filtered) {
                        flatItems.addAll(bean.list)
                    }
                } else if ((cachedServices?.size ?: 0) <= 0) {
                    showNoData()
                }
            }

            override fun onComplete() {
                super.onComplete()
                if ((cachedServices?.size ?: 0) <= 0) {
                    LoadDialog.dismiss(this@LifeServiceActivity)
                }
                // If both flags are already true from an earlier cycle, as after onNewIntent with
                // no pull-to-refresh in between, nothing changes here and finishRefresh is not
                // called.
                if (!refresh && !serviceLoaded) {
                    serviceLoaded = true
                    if (serviceLoaded && accountLoaded) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    }
                }
            }

            // Errors and failures change the view only when no services were cached.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if ((cachedServices?.size ?: 0) <= 0) {
                    // Without a connection, the no-network tip replaces the list. Its retry
                    // restarts the whole chain from the account request.
                    if (!NetUtils2.isNetworkConnected()) {
                        findViewById<RecyclerView>(R.id.list_temple).visibility = View.GONE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
                        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet {
                            loadAccounts(true)
                        }
                    } else {
                        showNetError()
                    }
                }
            }

            // A failure reported by the server gets the same generic error view as an error on a
            // connected network.
            override fun onFailure(errorCode: Int, message: String?, response: ApiResponse<List<LifeServiceBean>?>?) {
                super.onFailure(errorCode, message, response)
                if ((cachedServices?.size ?: 0) <= 0) {
                    showNetError()
                }
            }
        })
    }

    /**
     * Nothing is added for a null or empty list, so no header row appears without accounts. The
     * header bean carries no data itself; the accounts reach the adapter through setAccounts.
     */
    private fun addAccountHeader(list: List<BillAccountVO>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val headerData = LifeServiceBean().apply { isHead = true }
        listItems.add(0, headerData)
        adapter?.setAccounts(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The adapter is built once over listItems. Later loads mutate listItems and call
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private fun initList() {
        findViewById<RecyclerView>(R.id.list_temple).layoutManager = LinearLayoutManager(this)
        adapter = LifeServiceAdapter2(this, listItems)
        adapter?.setListener(this)
        findViewById<RecyclerView>(R.id.list_temple).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { _ ->
            serviceLoaded = false
            // Both flags are cleared before loading with refresh false. The animation therefore
            // ends only after the account callback and the service callback have each completed
            // once.
            accountLoaded = false
            loadAccounts(false)
        }
    }

    /**
     * Categories are added after any rows already present, so a header inserted first stays at the
     * top.
     */
    private fun appendServices(list: List<LifeServiceBean>?) {
        if (list == null) return
        if (listItems.isNotEmpty()) {
            adapter?.notifyDataSetChanged()
        }
        listItems.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    private fun showListView() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.list_temple).visibility = View.VISIBLE
    }

    /**
     * The retry reloads from the account request with refresh true.
     */
    private fun showNetError() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
            loadAccounts(true)
        }
        findViewById<RecyclerView>(R.id.list_temple).visibility = View.GONE
    }

    /**
     * The empty message is shown inside the tips layout while the list itself stays visible.
     */
    private fun showNoData() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.list_temple).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoData(getString(R.string.no_service_bill_tips))
    }

    /**
     * flatItems is still empty here until a service load succeeds or the search box has been
     * tapped.
     */
    override fun onAddAccountClick() {
        AllBillPaymentActivity.start(this, flatItems)
    }

    /**
     * The pay-fill request code makes a successful payment reload accounts and services on return.
     */
    override fun onAccountClick(account: BillAccountVO) {
        PayFillInfoActivity.startWithParams(
            this,
            account.projectName,
            account.projectItemId,
            account.params,
            account.groupId,
            REQUEST_CODE_PAY_FILL
        )
    }

    /**
     * Opening the supplier screen for a result lets a completed selection trigger a reload in
     * onActivityResult.
     */
    override fun onServiceClick(item: LifeServiceBean.ListBean) {
        SelectSupplierActivity.startForResult(this, item.name, item.keyStr, REQUEST_CODE_SUPPLIER)
    }

    override fun onMoreAccountsClick() {
        AcountManageActivity.start(this, REQUEST_CODE_ACCOUNT)
    }

    /**
     * The title comes from the launch extra, then from configPages, then falls back to an empty
     * string.
     */
    fun initTitleBar() {
        var title = intent.getStringExtra(EXTRA_TITLE)
        if (title.isNullOrEmpty()) {
            title = configPages?.name
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(title ?: "")
        findViewById<TitleBar>(R.id.title_bar).setBackListener { view -> finish() }
        findViewById<TextView>(R.id.et_search).hint = getString(R.string.search)
        findViewById<TextView>(R.id.et_search).setOnClickListener { view ->
            if (!DoubleUtils.isFastDoubleClick()) {
                val intent = Intent(this, SearchBillPaymentActivity::class.java)
                // flatItems is built here from listItems only while it is still empty. Rows with a
                // null or empty list contribute nothing.
                if (flatItems.isEmpty()) {
                    listItems.forEach { bean ->
                        if (bean.list?.size ?: 0 > 0) {
                            flatItems.addAll(bean.list)
                        }
                    }
                }
                // The flattened items go under the key "data", which SearchBillPaymentActivity
                // reads back in onInit.
                intent.putParcelableArrayListExtra("data", flatItems)
                startActivity(intent)
            }
        }
    }

    /**
     * Reloads accounts and then services with refresh false. The pull-to-refresh flags are not
     * reset here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadAccounts(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == REQUEST_CODE_ACCOUNT ||
                    requestCode == REQUEST_CODE_SUPPLIER ||
                    requestCode == REQUEST_CODE_PAY_FILL)) {
            loadAccounts(false)
        }
    }
}
