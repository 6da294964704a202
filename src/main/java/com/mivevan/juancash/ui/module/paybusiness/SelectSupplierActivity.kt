/*
 * Shows the suppliers for one supplier key and opens the one the user taps. The title and key come
 * from intent extras, or from configPages when the key extra is empty. onInit first fills the list
 * from ChargeSupplierHelp's cache and then asks TradeRepository for fresh data, so cached entries
 * can show while the request runs. A successful response replaces the list, caches the entries for
 * the key again, and switches between the list and the layout's no-data state. Errors change the
 * view only when nothing is listed yet. Tapping a supplier with no URL opens PayFillInfoActivity,
 * and one with a URL opens PayWebActivity1; a RESULT_OK from any started screen finishes this one
 * with RESULT_OK too.
 */
package com.mivevan.juancash.ui.module.paybusiness

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import common.util.android.network.NetworkUtils
import kotlinx.android.synthetic.main.activity_select_supplier.*

class SelectSupplierActivity : RequestActivity() {

    companion object {
        private val TITLE_KEY: String = "key_title"
        private val PARAMS_KEY: String = "key_params_key"

        /**
         * Puts the title and key under the same extra names initView reads. requestCode is what
         * the caller's onActivityResult receives once this screen finishes with RESULT_OK.
         */
        fun startForResult(
            activity: Activity,
            title: String,
            key: String,
            requestCode: Int
        ) {
            val intent = Intent()
            intent.putExtra(getTitleKey(), title)
            intent.putExtra(getParamsKey(), key)
            intent.setClass(activity, SelectSupplierActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Puts the same extras as startForResult, but starts the screen without asking for a
         * result.
         */
        fun start(context: Context, title: String, key: String) {
            val intent = Intent()
            intent.putExtra(SelectSupplierActivity.getTitleKey(), title)
            intent.putExtra(SelectSupplierActivity.getParamsKey(), key)
            intent.setClass(context, SelectSupplierActivity::class.java)
            context.startActivity(intent)
        }

        public fun getTitleKey(): String = TITLE_KEY

        public fun getParamsKey(): String = PARAMS_KEY
    }

    // Shown in the title bar and passed as the title to the fill-info and search screens. Only the
    // fill-info call falls back to an empty string when it is null.
    private var title: String? = null

    // Picks both the cached entries and the response-map entry used for the list. While it is
    // null, loadSingleSupply and requestSuppliers do nothing.
    private var supplierKey: String? = null
    // Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
    // instead of being replaced.
    lateinit var list: MutableList<SupplierBean>
    lateinit var adapter: SupplierAdapter

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_select_supplier)
        // initView must run first: it sets supplierKey and creates list and adapter, which the two
        // loading steps below use.
        initView()
        loadSingleSupply()
        requestSuppliers()
    }

    private fun loadSingleSupply() {
        supplierKey?.let {
            val singleSupply = ChargeSupplierHelp.getSingleSupply(it)
            // Cached entries show at once; a successful request below replaces them.
            if (!singleSupply.isNullOrEmpty()) {
                list.addAll(singleSupply)
                adapter.notifyDataSetChanged()
            } else {
                // No-data is shown here only while online. When offline, the request's onError
                // shows the no-network view instead, because the list is still empty.
                if (!NetworkUtils.isNetworkUnavailable()) {
                    showNoDataView()
                }
            }
        }
    }

    private fun requestSuppliers() {
        supplierKey?.let { key ->
            val call = TradeRepository.getAppliesNew2(key)
            execute(call, object : LoginValidCallback<HashMap<String, List<SupplierBean>>>(this@SelectSupplierActivity) {
                override fun onSuccess(map: HashMap<String, List<SupplierBean>>?) {
                    super.onSuccess(map)
                    // A null or empty map shows no-data without clearing the list, so any cached
                    // entries remain in the adapter but are hidden.
                    if (map.isNullOrEmpty()) {
                        showNoDataView()
                    } else {
                        // Clearing before the add makes the response replace the cached entries
                        // instead of appending to them.
                        if (!list.isEmpty()) {
                            list.clear()
                        }
                        // 缓存原始套餐
                        saveSuppliers(map)
                        // Elvis binds tighter than >, so a missing entry counts as size 0. For
                        // example, a map holding only other keys caches an empty list for this key
                        // and shows no-data.
                        if (map[key]?.size ?: 0 > 0) {
                            list.addAll(map[key] ?: ArrayList())
                            adapter.notifyDataSetChanged()
                            showListView()
                        } else {
                            showNoDataView()
                        }
                    }
                }

                // Entries already on screen are kept after an error. The placeholder appears only
                // for an empty list, and current connectivity decides between no-network and
                // net-error.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (list.isEmpty()) {
                        if (NetworkUtils.isNetworkUnavailable()) {
                            showNoNetworkView()
                        } else {
                            showNetErrorView()
                        }
                    }
                }

                // Any failure code shows the no-network placeholder, but only when the list is
                // empty.
                override fun onFailure(code: Int, msg: String?, response: ApiResponse<HashMap<String, List<SupplierBean>>>?) {
                    super.onFailure(code, msg, response)
                    if (list.isEmpty()) {
                        showNoNetworkView()
                    }
                }
            })
        }
    }

    // Caches only the entry under supplierKey, or an empty list when the map lacks that key.
    // loadSingleSupply reads this cache the next time the screen opens.
    private fun saveSuppliers(map: HashMap<String, List<SupplierBean>>) {
        supplierKey?.let { key ->
            ChargeSupplierHelp.saveSingleSupplyNew(key, map[key] ?: ArrayList())
        }
    }

    private fun showListView() {
        rv_suppliers.visibility = View.VISIBLE
        net_work_layout.visibility = View.GONE
    }

    // The no-network and net-error placeholders both retry through requestSuppliers; the no-data
    // placeholder offers no retry.
    private fun showNoNetworkView() {
        rv_suppliers.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.showNoNet {
            retryAfterNoNetwork()
        }
    }

    private fun showNoDataView() {
        rv_suppliers.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.showNoData(getString(R.string.txt_no_data))
    }

    private fun showNetErrorView() {
        rv_suppliers.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.showNetError {
            retryAfterNetError()
        }
    }
    private fun initView() {
        title_bar.setBackListener { view ->
            finish()
        }

        // Reads the extras with the same private keys that start and startForResult write.
        title = intent.getStringExtra(TITLE_KEY)
        supplierKey = intent.getStringExtra(PARAMS_KEY)

        // An empty or missing key falls back to configPages: the page name becomes the title, and
        // the page's itemType param becomes the key. If configPages is null too, supplierKey stays
        // empty and nothing loads.
        if (TextUtils.isEmpty(supplierKey)) {
            val configPages = configPages
            configPages?.let { pages ->
                    title = pages.name
                    supplierKey = ActivityHelp.getValuesByPageParams(pages, "itemType")
            }
        }
        title_bar.setTitle(title)

        list = ArrayList<SupplierBean>()
        adapter = SupplierAdapter(
            this, list,
            object : SupplierAdapter.OnSupplierClickListener {
                override fun onSupplierClick(position: Int, info: SupplierBean) {
                    // Suppliers without a URL go to the native fill-info screen. Those with a URL
                    // open in the web screen with an empty title.
                    if (TextUtils.isEmpty(info.getUrl())) {
                        PayFillInfoActivity.startWithSupplier(
                            this@SelectSupplierActivity,
                            title ?: "",
                            info
                        )
                    } else {
                        PayWebActivity1.startWithUrl(
                            this@SelectSupplierActivity,
                            "",
                            info.getUrl()
                        )
                    }
                }
            }, getmGlideRequest()
        )
        rv_suppliers.layoutManager = LinearLayoutManager(this)
        rv_suppliers.adapter = adapter
        // 搜索
        rl_search.setOnClickListener { view ->
            if (!DoubleUtils.isFastDoubleClick()) {
                // The cast holds because initView creates list as an ArrayList. The search screen
                // gets whatever is listed at that moment, including cached entries.
                val list = list
                SearchSupplierActivity.start(
                    this@SelectSupplierActivity,
                    title,
                    "",
                    list as ArrayList<SupplierBean>
                )
            }
        }
    }

    // May return null when neither the extras nor configPages supplied a title.
    fun getSupplierTitle(): String? {
        return title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child screen returning RESULT_OK, whatever the request code, closes this screen and
        // passes RESULT_OK up to its starter.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // Both retry paths rerun the full request, and a success replaces the list.
    private fun retryAfterNoNetwork() {
        requestSuppliers()
    }

    private fun retryAfterNetError() {
        requestSuppliers()
    }
}
