/*
 * Lets the user search a supplier list passed in through the intent and pick one by name. start
 * packs the title, params and suppliers into extras, and onInit copies the suppliers into
 * allSuppliers, wires the search field and asks for the keyboard. Each text change runs
 * filterSuppliers, which does a case-insensitive substring match on names, builds the adapter on
 * the first match, refills filteredSuppliers and switches between the list and the empty view. A
 * click goes to PayFillInfoActivity when the supplier has no url, and otherwise opens the url in
 * PayWebActivity1.
 */
package com.mivevan.juancash.ui.module.paybusiness

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.text.EditTextField

class SearchSupplierActivity : RequestActivity() {
    /**
     * Read from the title extra; while it is null, supplier clicks do nothing.
     */
    var selectedTitle: String? = null

    private var allSuppliers = ArrayList<SupplierBean>()
    /**
     * Handed to the adapter when it is created, then cleared and refilled in place on each search
     * rather than replaced.
     */
    private val filteredSuppliers = ArrayList<SupplierBean>()
    private var adapter: SupplierAdapter? = null

    companion object {
        private val TITLE_KEY = "key_title"

        private val PARAMS_KEY = "key_params_key"
        private val LIST_KEY = "KYE_LIST"

        /**
         * type becomes the title extra that onInit reads into selectedTitle, and suppliers travel
         * as a parcelable list under LIST_KEY.
         */
        fun start(context: Context, type: String?, params: String?, suppliers: ArrayList<SupplierBean>?) {
            val intent = Intent()
            intent.putExtra(getTitleKey(), type)
            intent.putExtra(getParamsKey(), params)
            intent.putParcelableArrayListExtra(getListKey(), suppliers)
            intent.setClass(context, SearchSupplierActivity::class.java)
            context.startActivity(intent)
        }

        fun getTitleKey(): String {
            return TITLE_KEY
        }

        fun getParamsKey(): String {
            return PARAMS_KEY
        }

        fun getListKey(): String {
            return LIST_KEY
        }
    }

    private fun filterSuppliers(query: String) {
        // An empty query returns without touching the list or the view visibility, because
        // afterTextChanged handles that case itself.
        if (TextUtils.isEmpty(query)) {
            return
        }
        val tempList = ArrayList<SupplierBean>()
        tempList.addAll(allSuppliers)

        // 在tempList中根据query进行过滤
        val matchedSuppliers = tempList.filter { supplier ->
            val name = supplier.name
            // Both sides are upper-cased, so "abc" matches a supplier named "ABC Water"; suppliers
            // with an empty name never match.
            !TextUtils.isEmpty(name) && name.toUpperCase().contains(query.toUpperCase())
        }

        if (matchedSuppliers.isNotEmpty()) {
            // The adapter is created only on the first non-empty match, so the RecyclerView has no
            // adapter until then.
            if (findViewById<RecyclerView>(R.id.rv_suppliers).getAdapter() == null) {
                adapter = SupplierAdapter(this@SearchSupplierActivity, filteredSuppliers, object : SupplierAdapter.OnSupplierClickListener {
                    override         fun onSupplierClick(position: Int, supplier: SupplierBean) {
                        if (selectedTitle != null) {
                            if (TextUtils.isEmpty(supplier.url)) {
                                // A supplier without a url goes to the fill-in form and this
                                // screen closes; one with a url opens the web page and leaves this
                                // search on the back stack.
                                PayFillInfoActivity.startWithSupplier(this@SearchSupplierActivity, supplier.name, supplier)
                                this@SearchSupplierActivity.finish()
                            } else {
                                PayWebActivity1.startWithUrl(this@SearchSupplierActivity, "", supplier.url)
                            }
                        }
                    }
                }, getmGlideRequest())
                findViewById<RecyclerView>(R.id.rv_suppliers).setAdapter(adapter)
                findViewById<RecyclerView>(R.id.rv_suppliers).setLayoutManager(LinearLayoutManager(this@SearchSupplierActivity))

            }
            // Refilled in place from the matches, then notifyDataSetChanged redraws the whole
            // list.
            filteredSuppliers.clear()
            filteredSuppliers.addAll(matchedSuppliers)
            if (findViewById<RecyclerView>(R.id.rv_suppliers).getAdapter() != null){
                findViewById<RecyclerView>(R.id.rv_suppliers).getAdapter()!!.notifyDataSetChanged()
            }
            showResults()
        } else {
            // When nothing matches, the list is hidden but filteredSuppliers keeps the previous
            // results.
            showEmptyState()
        }

    }

    private fun initSearchView() {
        findViewById<EditTextField>(R.id.et_search).setHint(getString(R.string.search_life_service_hint))
        findViewById<EditTextField>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text shows the cancel button and filters; clearing the field only
                // shows the empty view, and the cancel button stays visible once it has been
                // shown.
                if (!TextUtils.isEmpty(s.toString())) {
                    findViewById<TextView>(R.id.cancel).setVisibility(View.VISIBLE)
                    filterSuppliers(s.toString());
                } else {
                    showEmptyStateAfterClear()
                }
            }
        })
        //取消按钮, 回到上一个页面
        findViewById<TextView>(R.id.cancel).setOnClickListener { finish() }
    }

    private fun showEmptyState() {
        findViewById<TextView>(R.id.ll_net_empty).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.rv_suppliers).setVisibility(View.GONE)
    }

    private fun showResults() {
        findViewById<RecyclerView>(R.id.rv_suppliers).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.ll_net_empty).setVisibility(View.GONE)
    }

    private fun showEmptyStateAfterClear() {
        findViewById<TextView>(R.id.ll_net_empty).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.rv_suppliers).setVisibility(View.GONE)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.p_activity_search_supplier)
        selectedTitle = intent.getStringExtra(TITLE_KEY)
        val intent = getIntent()
        if (intent != null) {
            // Suppliers are appended to allSuppliers only here, and each search filters a copy of
            // this full list.
            val suppliers = intent.getParcelableArrayListExtra<SupplierBean>(LIST_KEY)
            suppliers?.let {
                allSuppliers.addAll(it)
            }
        }
        initSearchView()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!.showSoftInput(findViewById<EditTextField>(R.id.et_search), 0)
        findViewById<EditTextField>(R.id.et_search).requestFocus()
    }
}
