/*
 * Searches, by name and as the user types, the flattened service items received through the "data"
 * extra. Each non-empty change filters a snapshot of allItems into matchedItems, which backs a
 * LifeServiceAdapter created on the first match. The view then switches between the result list
 * and the empty state, and clearing the text hides both. Choosing a result opens
 * SelectSupplierActivity for that item and closes this screen.
 */
package com.mivevan.juancash.ui.module.service

import android.content.Context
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
import com.mivevan.juancash.bean.service.LifeServiceBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.SelectSupplierActivity
import com.mivevan.juancash.ui.view.text.EditTextField
import java.util.Locale

class SearchBillPaymentActivity : RequestActivity() {

    /**
     * Filled once in onInit. Every search filters this full list.
     */
    private val allItems = ArrayList<LifeServiceBean.ListBean>()
    /**
     * The list behind the result adapter, cleared and refilled in place on each matching search.
     */
    private val matchedItems = ArrayList<LifeServiceBean.ListBean>()
    private var resultAdapter: LifeServiceAdapter? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_search_service)
        val intent = intent
        // A missing intent or extra leaves allItems empty, so every search shows the empty state.
        if (intent != null) {
            val list = intent.getParcelableArrayListExtra<LifeServiceBean.ListBean>("data")
            if (list != null) {
                allItems.addAll(list)
            }
        }
        initSearchInput()
        // Asks for the keyboard and focuses the search field so the user can type at once.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<EditTextField>(R.id.et_search), 0)
        findViewById<EditTextField>(R.id.et_search).requestFocus()
    }

    private fun initSearchInput() {
        findViewById<EditTextField>(R.id.et_search).hint = getString(R.string.search)
        findViewById<EditTextField>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // The cancel button appears with the first non-empty text and is not hidden
                    // again when the text is cleared.
                    findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
                    filterItems(editable.toString())
                } else {
                    hideResults()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Cancel closes the screen rather than clearing the text.
        findViewById<TextView>(R.id.cancel).setOnClickListener { view ->
            finish()
        }
    }

    private fun filterItems(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val copy = ArrayList(allItems)
        // Matching ignores case by uppercasing both sides in the default locale. For example,
        // "wat" becomes "WAT" and matches an item named "Water Bill". Items with a null or empty
        // name never match.
        val upperKeyword = keyword.uppercase(Locale.getDefault())
        val filtered = ArrayList<LifeServiceBean.ListBean>()
        for (item in copy) {
            val matches = if (!TextUtils.isEmpty(item.name)) {
                item.name.uppercase(Locale.getDefault()).contains(upperKeyword)
            } else {
                false
            }
            if (matches) {
                filtered.add(item)
            }
        }
        if (filtered.isNotEmpty()) {
            // The adapter, layout manager and click listener are set up only on the first
            // non-empty result; later results reuse them.
            if (findViewById<RecyclerView>(R.id.history_list).adapter == null) {
                resultAdapter = LifeServiceAdapter(matchedItems)
                findViewById<RecyclerView>(R.id.history_list).adapter = resultAdapter
                findViewById<RecyclerView>(R.id.history_list).layoutManager = LinearLayoutManager(this)
                resultAdapter?.setListener(object : LifeServiceAdapter.ItemClickListener {
                    override fun onItemSelected(item: LifeServiceBean.ListBean?) {
                        // A null name or keyStr is passed as an empty string, and this screen
                        // finishes right after.
                        SelectSupplierActivity.start(
                            this@SearchBillPaymentActivity,
                            item?.name ?: "",
                            item?.keyStr ?: ""
                        )
                        this@SearchBillPaymentActivity.finish()
                    }
                })
            }
            // matchedItems is refilled in place rather than replaced, and then the adapter is told
            // to redraw.
            matchedItems.clear()
            matchedItems.addAll(filtered)
            findViewById<RecyclerView>(R.id.history_list).adapter?.notifyDataSetChanged()
            showResults()
        } else {
            // When nothing matches, the earlier results stay in matchedItems, but the list is
            // hidden behind the empty view.
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.history_list).visibility = View.GONE
    }

    private fun showResults() {
        findViewById<RecyclerView>(R.id.history_list).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
    }

    private fun hideResults() {
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.history_list).visibility = View.GONE
    }
}
