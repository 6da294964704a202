/*
 * Shows a searchable list of payment pages (banks, e-wallets or online banking) and decides what a
 * tap does from chooseCardType. onInit reads the launch extras, settles showType and
 * chooseCardType, then calls initViews. initViews builds the adapter and the search box, shows any
 * cached list stored under showType, and requests a fresh list from ConfigPageRepository. A
 * successful request fills allList, rewrites the cache and shows the rows, and searching filters
 * allList into filteredList. showType must be set before initViews, because both the cache lookup
 * and the request are keyed on it.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ConfigPageRepository
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.cashout.PageIconAdapter
import com.mivevan.juancash.ui.module.transfer.e_bank.TransferEWalletAndBankActivity
import com.mivevan.juancash.util.help.ServiceHelp
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_choose_bank.*
import java.util.Locale

open class ChooseCardActivity : RequestActivity() {

    companion object {

        /**
         * The chooser is opened for a result with `from` as the request code, so the caller's
         * onActivityResult later receives that code. The choose_show_type extra is used only when
         * getShowType returns nothing.
         */
        fun start(context: Context, showArrow: Boolean, from: Int, chooseCardType: Int, choose_show_type:String?="ONLINE_BANK_AND_EWALLET", fromAddBankCardPage:Boolean?=false) {
            val intent = Intent(context, ChooseCardActivity::class.java)
            intent.putExtra("KEY_IS_NEED_ARROW", showArrow)
            intent.putExtra("CHOOSE_CARD_TYPE", chooseCardType)
            intent.putExtra("choose_show_type", choose_show_type)
            intent.putExtra("fromAddBankCardPage", fromAddBankCardPage)
            if (context is Activity) {
                context.startActivityForResult(intent, from)
            }
            if (context is Fragment) {
                (context as? Fragment)?.startActivityForResult(intent, from)
            }
        }
    }

    /**
     * Null until initViews creates it, which is why every use goes through `?.`.
     */
    var adapter: PageIconAdapter? = null
        private set
    private var showArrow = false
    private var fromAddBankCard = false

    /**
     * filteredList is reused for the search output on every keystroke. allList holds the last
     * successful server list and is filled only from a request, not from the cache.
     */
    val filteredList = ArrayList<ConfigPages>()
    val allList = ArrayList<ConfigPages>()
    /**
     * 选择类型，默认 2
     * 1、2 进入添加银行卡，3 是 E-wallet，4 是 Online Banking
     */
    var chooseCardType = 2
        private set
    /**
     * 代表的是展示的什么样的支付方式，是银行卡转账，还是E-wallet+，或者是Online Banking
     */
    private var showType: String = ""
    /**
     * A subclass can override this to fix the page type. A non-empty value beats the intent extra
     * and also resets chooseCardType in onInit.
     */
    open fun getShowType(): String {
        return ""
    }

    fun isFromAddBankCard(): Boolean {
        return fromAddBankCard
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the request code given to AddMyCardActivity.start. When that screen returns
        // RESULT_OK, this chooser closes as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_choose_bank)
        showArrow = intent.getBooleanExtra("KEY_IS_NEED_ARROW", false)
        chooseCardType = intent.getIntExtra("CHOOSE_CARD_TYPE", 2)
        fromAddBankCard = intent.getBooleanExtra("fromAddBankCardPage", false)
        // For example, a subclass returning "E_WALLET" forces chooseCardType to 3 whatever the
        // extra said. Any other non-empty value other than "ONLINE_BANK" keeps the extra's type.
        if (getShowType().isNullOrEmpty()) {
            showType = intent.getStringExtra("choose_show_type") ?: "ONLINE_BANK_AND_EWALLET"
        } else {
            showType = getShowType()!!
            if (showType == "ONLINE_BANK") {
                chooseCardType = 4
            } else if (showType == "E_WALLET") {
                chooseCardType = 3
            }
        }
        initViews()
    }

    private fun initViews() {
        title_bar.setBackListener {
            finish()
        }
        // Only type 3 replaces the layout's default title.
        if (chooseCardType == 3) {
            title_bar.setTitle(getString(R.string.bank_card_show_str))
        }
        list_temple.layoutManager = LinearLayoutManager(this)
        adapter = PageIconAdapter(getmGlideRequest(), object : PageIconAdapter.PageClickListener {
            override fun onPageClick(item: ConfigPages) {
                item.let { it ->
                    if (it.clienPageVO != null && it.clienPageVO?.pageParams != null) {
                        val params = it.clienPageVO.pageParams
                        // productId comes from the page's pageParams map. A missing key yields an
                        // empty string, which leads to the toast below.
                        val productId: String = params?.get("productId") as String? ?: ""
                        if (productId.isNotEmpty()) {
                            // When the chooser was opened from the add-card page, the chosen bank
                            // name and productId go back as the result instead of opening another
                            // screen.
                            if (isFromAddBankCard()) { // 点击了银行卡列表，直接进入了填写银行卡的页面
                                val name = it.name
                                val intent =
                                    Intent(this@ChooseCardActivity, AddMyCardActivity::class.java)
                                intent.putExtra("BANK_NAME", name)
                                intent.putExtra("PRODUCT_ID", productId)
                                setResult(RESULT_OK, intent)
                                finish()
                                return
                            }

                            // Types 1 and 2 open the card form with request code 10001, so its OK
                            // result also closes this screen.
                            if (chooseCardType == 1 || chooseCardType == 2) {
                                val name = it.name
                                AddMyCardActivity.start(
                                    this@ChooseCardActivity, name, productId, 10001
                                )
                            } else if (chooseCardType == 3 || chooseCardType == 4) {// 支持E-wallet 和 Online Banking

                                // The request code tells the transfer screen which kind was
                                // picked: 33 for e-wallet (type 3), 22 for online banking (type
                                // 4). productId is passed as a Long.
                                val resultCode =
                                    if (chooseCardType == 3) 33 else 22
                                TransferEWalletAndBankActivity.start(
                                    this@ChooseCardActivity,
                                    resultCode,
                                    productId.toLong()
                                )

                            }
                        } else {
                            showToast("productId invalid")
                        }

                    }
                }
            }

        }, showArrow)
        list_temple.adapter = adapter
        setupSearch()

        // The whole list arrives in one request, so load-more stays off and onLoadMore does
        // nothing.
        refresh_layout?.setEnableLoadMore(false)
        loadCachedBanks()
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadBankList()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {

            }

        })


        // This runs after loadCachedBanks, so the adapter's data already reflects whether a cache
        // hit was shown.
        refreshIfEmpty()
    }


    private fun setupSearch() {
        et_search.setVisibility(View.VISIBLE)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clearing the box restores the full allList, unfiltered.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.length > 0) {
                    filterBanks(s.toString().trim())
                } else {
                    filteredList.clear()
                    filteredList.addAll(allList)
                    adapter?.setNewData(filteredList)
                }
            }

        })
    }

    /**
     * Matching is case-insensitive, because both the name and the query are uppercased with
     * Locale.ROOT. For a one-letter query, names starting with the letter come first and the other
     * names that only contain it follow. For example, "b" over [UnionBank, BDO, Metrobank] gives
     * starts-with [BDO] and contains [UnionBank, BDO, Metrobank]. BDO is removed from the second
     * list by id, so the result is BDO, UnionBank, Metrobank.
     */
    private fun filterBanks(query: String?) {

        if (query == null) return
        val filterString = query.uppercase(Locale.ROOT)
        val containStringFilter = ArrayList<ConfigPages>()
        for (page in allList) {
            val filterName = page.name.uppercase(Locale.ROOT)
            if (filterName.contains(filterString)) {
                containStringFilter.add(page)
            }
        }

        // A query of two or more characters keeps only the contains matches, in allList order.
        if (filterString.length == 1) {
            val startWithStringList = ArrayList<ConfigPages>()
            for (page in allList) {
                val filterName = page.name.uppercase(Locale.ROOT)
                if (filterName.startsWith(filterString)) {
                    startWithStringList.add(page)
                }
            }

            // If either list is empty, no reordering is needed, and the contains list (possibly
            // empty) is used alone.
            if (containStringFilter.isNotEmpty() && startWithStringList.isNotEmpty()) {
                val iterator = containStringFilter.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    for (startPage in startWithStringList) {
                        if (startPage.id == next.id) {
                            iterator.remove()
                        }
                    }
                }
                // filteredList is shared across calls, so it is emptied before the new results are
                // added.
                if (filteredList.size > 0) {
                    filteredList.clear()
                }
                filteredList.addAll(startWithStringList)
            } else {
                if (filteredList.size > 0) {
                    filteredList.clear()
                }

            }
        } else {
            if (filteredList.size > 0) {
                filteredList.clear()
            }
        }
        filteredList.addAll(containStringFilter)

        adapter?.setNewData(filteredList)
    }


    private fun loadCachedBanks() {
        // The cache is looked up by the same showType that requestBankList saves under. An empty
        // or missing cache leaves the adapter untouched.
        val list = CommonPageCacheHelp.getPageSingle(showType)
        if (list != null && list.isNotEmpty()) {
            adapter?.setNewData(list)
        }

    }


    /**
     * With cached data already shown the list is requested directly; with none, the refresh
     * layout's autoRefresh() is used instead.
     */
    private fun refreshIfEmpty() {
        // autoRefresh plays the refresh animation and fires the onRefresh listener set above,
        // which calls reloadBankList. The else branch requests the list without the animation.
        if (adapter?.data?.isEmpty() == true) {
            refresh_layout.autoRefresh()
        } else {
            reloadBankList()
        }


    }

    private fun reloadBankList() {
        requestBankList(showType)
    }


    private fun requestBankList(showType: String) {
        // The request carries the page type, the page version from ServiceHelp and the fixed
        // region "PHILIPPINES".
        execute(ConfigPageRepository.fetchSortedPages(
            showType,
            ServiceHelp.getVersion4Page(),
            "PHILIPPINES"), object : LoginValidCallback<List<ConfigPages>>(this@ChooseCardActivity) {
            override fun onSuccess(t: List<ConfigPages>?) {
                // Only a non-null empty list shows the no-data view. A null result falls into the
                // else branch and passes null to the adapter.
                if (t?.isEmpty() == true) {
                    net_work_layout.setVisibility(View.VISIBLE)
                    net_work_layout.showNoData(getString(R.string.loadingEmpty))
                } else {
                    refresh_layout.setVisibility(View.VISIBLE)
                    net_work_layout.setVisibility(View.GONE)
                    // allList is replaced, not appended, and the cache under showType is rewritten
                    // with the same list.
                    if (allList.size > 0) {
                        allList.clear()
                    }
                    t?.let {
                        CommonPageCacheHelp.savePageSingle(t, showType)
                        allList.addAll(it)
                    }
                    // The fresh list is shown unfiltered even if the search box holds text. The
                    // filter is applied again on the next keystroke.
                    adapter?.setNewData(t)
                }
            }

            override fun onComplete() {
                super.onComplete()
                // The refresh animation is stopped after every outcome, success or not.
                refresh_layout.finishRefresh()
            }

            override fun onError(ex: Throwable?) {
                super.onError(ex)
                // The error view replaces the list only when nothing is shown. With cached rows on
                // screen, a failed request leaves them visible.
                if (adapter?.data?.isEmpty() == true) {
                    refresh_layout.setVisibility(View.GONE)
                    net_work_layout.setVisibility(View.VISIBLE)
                    // Retry hides the error view and shows the list again before calling autoRefresh().
                    net_work_layout.showNetError {
                        refresh_layout.setVisibility(View.VISIBLE)
                        net_work_layout.setVisibility(View.GONE)
                        refresh_layout.autoRefresh()

                    }
                }

            }

            override fun onFailure(code: Int, msg: String?, ex: ApiResponse<List<ConfigPages>>?) {
                super.onFailure(code, msg, ex)
                // A server-side failure is handled the same way as a thrown error: the retry view
                // appears only over an empty list.
                if (adapter?.data?.isEmpty() == true) {
                    refresh_layout.setVisibility(View.GONE)
                    net_work_layout.setVisibility(View.VISIBLE)
                    net_work_layout.showNetError {
                        refresh_layout.setVisibility(View.VISIBLE)
                        net_work_layout.setVisibility(View.GONE)
                        refresh_layout.autoRefresh()

                    }
                }

            }
        })
    }


}
