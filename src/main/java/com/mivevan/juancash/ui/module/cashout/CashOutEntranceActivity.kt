/*
 * Shows the cash-out entry screen: groups of cash-out page shortcuts and a short list of recent
 * cash-out records, each shown first from local cache and then replaced by a network reply. onInit
 * builds the views and adapters, then starts three requests: one for channel suppliers, one for
 * recent records and one for page groups. The supplier data is only stored through
 * ChargeSupplierHelp. The recent-record request saves what it shows back to CommonPageCacheHelp,
 * so the next launch starts from that cache. Page taps go to ConfigPageHelp.pageJumps, and a
 * group's more link opens PagesListActivity with the arrow shown.
 */
package com.mivevan.juancash.ui.module.cashout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.ConfigPageRepository
import com.mivevan.juancash.bean.cashout.CashOutHistoryRecentlyRequestBody
import com.mivevan.juancash.bean.cashout.CashOutRecord
import com.mivevan.juancash.bean.cashout.CashOutRecordListBean
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.cashout.recently.CashOutRecentlyActivity
import com.mivevan.juancash.ui.module.cashout.recently.CashOutRecordAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

class CashOutEntranceActivity : RequestActivity() {

    /**
     * Backing list handed to CashOutPageGroupAdapter; setNewData later replaces the adapter's data
     * with cached or fetched groups.
     */
    private val pages: MutableList<ConfigPagesList> = ArrayList()
    lateinit var adapter: CashOutPageGroupAdapter
    lateinit var recentlyAdapter: CashOutRecordAdapter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CashOutEntranceActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.ac_cash_out_entrance)
        // initListener must run first: it creates adapter and recentlyAdapter, which are lateinit
        // and used by loadCachedRecords and loadPages.
        initListener()
        loadSuppliers()
        loadCachedRecords()
        loadPages()
    }

    /**
     * Cleared by loadCachedRecords during onInit; onResume refetches recent records only while it
     * is false.
     */
    private var firstResume = true

    /**
     * Stores the fetched supplier list through ChargeSupplierHelp as a new ArrayList copy; a null
     * reply stores nothing.
     */
    private fun loadSuppliers() {
        val cr = BillRepository.getAllChannelSuppliers()
        execute(cr, object : LoginValidCallback<List<ChannelSupplierData>>(this@CashOutEntranceActivity) {
            override fun onSuccess(data: List<ChannelSupplierData>?) {
                super.onSuccess(data)
                data?.let {
                    val suppliers = ArrayList<ChannelSupplierData>()
                    suppliers.addAll(it)
                    ChargeSupplierHelp.saveAllInOut(suppliers)
                }
            }
        })
    }

    /**
     * Shows cached groups for the cash-out type when any exist, so the list has content while the
     * request is pending; an empty or missing cache leaves the adapter as it is.
     */
    private fun loadCachedPages() {
        val cache = CommonPageCacheHelp.getPageWithTitle(ConfigPageRepository.cashOutType)
        if (cache != null && cache.isNotEmpty()) {
            adapter.setNewData(cache)
        }
    }

    /**
     * The network result replaces the cached groups only when it has at least one entry; a null or
     * empty reply keeps whatever the cache showed. The result is not written back to the cache
     * here.
     */
    private fun loadPages() {
        loadCachedPages()
        val repo = ConfigPageRepository
        execute(repo.fetchPagesWithTitle(repo.cashOutType, null, null), object : LoginValidCallback<List<ConfigPagesList>>(this@CashOutEntranceActivity) {
            override fun onSuccess(result: List<ConfigPagesList>?) {
                super.onSuccess(result)
                if (result != null && result.isNotEmpty()) {
                    adapter.setNewData(result)
                }
            }
        })
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_methods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_recently).layoutManager = LinearLayoutManager(this)
        adapter = CashOutPageGroupAdapter(pages, getmGlideRequest(), object : CashOutPageGroupAdapter.ItemClickListener {
            override fun onPageClick(page: ConfigPages) {
                ConfigPageHelp.pageJumps(this@CashOutEntranceActivity, page)
            }
        })
        adapter.setMoreClickListener(object : CashOutPageGroupAdapter.GroupMoreClickListener {
            override fun onMoreClick(item: ConfigPagesList) {
                PagesListActivity.start(this@CashOutEntranceActivity, item, true)
            }
        })
        findViewById<RecyclerView>(R.id.rv_methods).adapter = adapter

        // Starts empty; rows arrive from loadCachedRecords and then from loadRecentRecords.
        val records = ArrayList<CashOutRecord>()
        recentlyAdapter = CashOutRecordAdapter(this, records)
        findViewById<RecyclerView>(R.id.rv_recently).adapter = recentlyAdapter

        // Both the text and the arrow open the full history list; updateRecentVisibility shows
        // them only when more than three records exist.
        findViewById<TextView>(R.id.moreTxt).setOnClickListener {
            CashOutRecentlyActivity.start(this)
        }
        findViewById<ImageView>(R.id.iv_arrow).setOnClickListener {
            CashOutRecentlyActivity.start(this)
        }
    }

    /**
     * Appends cached records to the still-empty adapter, then starts the network refresh, which
     * clears and replaces them when the reply is non-empty.
     */
    private fun loadCachedRecords() {
        val cache = CommonPageCacheHelp.getCashOutRecord()
        updateRecentVisibility(cache)
        if ((cache?.size ?: 0) > 0) {
            recentlyAdapter.append(cache)
        }
        loadRecentRecords()
        firstResume = false
    }

    /**
     * Hides the whole recent section for a null or empty list and shows the more link only above
     * three entries. Example: 4 records show the section and the link, 2 show only the section,
     * null hides both.
     */
    private fun updateRecentVisibility(list: List<CashOutRecord>?) {
        if ((list?.size ?: 0) > 0) {
            findViewById<RelativeLayout>(R.id.rl_recently).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_recently).visibility = View.GONE
        }
        if ((list?.size ?: 0) <= 3) {
            findViewById<TextView>(R.id.moreTxt).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.moreTxt).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        }
    }

    /**
     * Asks for four records, one more than are shown, so a count above three lets
     * updateRecentVisibility show the more link. The area is fixed to PHILIPPINES and only the
     * first page is requested.
     */
    private fun loadRecentRecords() {
        val body = CashOutHistoryRecentlyRequestBody()
        body.pageNum = 1
        body.pageSize = 4
        body.area = "PHILIPPINES"
        val cr = CashRecordRepository.fetchCashOutHistory(body)
        execute(cr, object : LoginValidCallback<CashOutRecordListBean>(this@CashOutEntranceActivity) {
            override fun onSuccess(data: CashOutRecordListBean?) {
                super.onSuccess(data)
                // Visibility is updated before the size check, so a null or empty reply hides the
                // section while the old rows stay in the adapter.
                updateRecentVisibility(data?.list)
                if ((data?.list?.size ?: 0) > 0) {
                    recentlyAdapter.clear()
                    // Only the three most recent records are shown and cached
                    if ((data?.list?.size ?: 0) > 3) {
                        // subList(0, 3) keeps the first three in reply order; a 4-record reply
                        // shows and caches three.
                        recentlyAdapter.append(data?.list?.subList(0, 3))
                        CommonPageCacheHelp.saveCashOutRecord(data?.list?.subList(0, 3) ?: ArrayList())
                    } else {
                        recentlyAdapter.append(data?.list)
                        CommonPageCacheHelp.saveCashOutRecord(data?.list ?: ArrayList())
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the recent list each time the screen comes back, once firstResume has been
        // cleared.
        if (!firstResume) {
            loadRecentRecords()
        }
    }
}
