/*
 * Lets the user search a country list passed in by the caller and returns the chosen country as
 * the activity result. Each text change runs applyFilter, which matches the query against either
 * the Chinese or the English name, depending on the app language. For a one-letter query, names
 * starting with that letter are placed ahead of the other matches. results is shared with the
 * adapter and refilled in place on every query, and the adapter is created on the first non-empty
 * result. Three helpers switch between showing the result list, the empty message, or neither.
 */
package com.mivevan.juancash.ui.module.emqglobal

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
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emqglobal.adapter.CountryAdapter2
import com.mivevan.juancash.ui.view.text.EditTextField
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import java.util.Locale

class SearchCountryBeanActivity : RequestActivity() {
    private var adapter: CountryAdapter2? = null
    /**
     * The list shown on screen; the adapter holds this same instance, so it is refilled rather
     * than replaced.
     */
    private var results: ArrayList<CountryBean> = ArrayList()
    /**
     * The full list from the data extra, filled in onInit and only read afterwards.
     */
    private var countries: ArrayList<CountryBean> = ArrayList()

    /**
     * Matching is a case-insensitive substring test on uppercase Locale.ROOT names. For example,
     * the query "a" against Austria and Canada gives matches [Austria, Canada] and prefixMatches
     * [Austria]; Austria is then removed from matches, so results becomes [Austria, Canada]. A
     * query that is empty after trimming changes nothing on screen.
     */
    private fun applyFilter(query: String?) {
        if (!TextUtils.isEmpty(query)) {
            var clone = ArrayList<CountryBean>()
            clone.addAll(countries)
            var matches = ArrayList<CountryBean>()
            var prefixMatches = ArrayList<CountryBean>()
            // The !! cannot throw here, because the isEmpty check has already ruled out null.
            var upperQuery = query!!.uppercase(Locale.ROOT)

            for (c in clone) {
                // Chooses the name in the app's language for each country; a country whose chosen
                // name is empty is never matched.
                var title = if(JuanCashLanguageUtils.isZh(this)){c.countryName}else{c.countryNameEn}
                if (!TextUtils.isEmpty(title)) {
                    if (title.uppercase(
                            Locale.ROOT
                        ).contains(upperQuery)
                    ) {
                        matches.add(c)
                    }
                }
            }
            // The prefix-first ordering applies only to single-letter queries; longer queries keep
            // the original list order.
            if (upperQuery.length == 1) {
                for (c in clone) {
                    var title =if(JuanCashLanguageUtils.isZh(this)){c.countryName}else{c.countryNameEn}
                    var upper = title?.uppercase(Locale.ROOT) ?: ""
                    if (!TextUtils.isEmpty(upper)) {
                        if (upper.startsWith(upperQuery)) {
                            prefixMatches.add(c)
                        }
                    }
                }
                // Every prefix match also contains the query, so prefixMatches is non-empty only
                // when matches is non-empty too.
                if (matches.isNotEmpty() && prefixMatches.isNotEmpty()) {
                    val iterator = matches.iterator()
                    while (iterator.hasNext()) {
                        val named = iterator.next()
                        val iterator2 = prefixMatches.iterator()
                        while (iterator2.hasNext()) {
                            val model = iterator2.next()
                            // Matching is by id, so a prefix match leaves matches and appears only
                            // once, at the front.
                            if (model.id == named.id) {
                                iterator.remove()
                            }
                        }
                    }
                    if (results.isNotEmpty()) {
                        results.clear()
                    }
                    results.addAll(prefixMatches)
                } else {
                    if (results.isNotEmpty()) {
                        results.clear()
                    }
                }
            } else {
                if (results.isNotEmpty()) {
                    results.clear()
                }
            }
            // results now holds the prefix matches first, then the remaining substring matches.
            results.addAll(matches)
            if (results.isNotEmpty()) {
                // The adapter and its click listener are created on the first non-empty result.
                // Later queries only refill results and notify.
                if (findViewById<RecyclerView>(R.id.history_list).getAdapter() === null) {
                    adapter = CountryAdapter2(this, results, getmGlideRequest())
                    findViewById<RecyclerView>(R.id.history_list).setAdapter(adapter)
                    findViewById<RecyclerView>(R.id.history_list).setLayoutManager(LinearLayoutManager(this))
                    adapter?.setCountryClickListener(object :
                        CountryAdapter2.CountryClickListener {
                        override fun onCountryClick(country: CountryBean) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                val intent = Intent(
                                    this@SearchCountryBeanActivity,
                                    EmqGlobalCountryActivity::class.java
                                )
                                val bundle = Bundle()
                                bundle.putParcelable("data", country)
                                intent.putExtras(bundle)
                                // Returns the chosen country under the data key; finish then hands
                                // it back to the caller.
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    })
                }
                findViewById<RecyclerView>(R.id.history_list).getAdapter()?.notifyDataSetChanged()
                showResultList()
            } else {
                showEmptyState()
            }
        }
    }

    /**
     * Hides both the list and the empty message; results keeps its contents until the next query.
     */
    private fun onQueryCleared() {
        hideResults()
    }

    private fun initSearchBox() {
        findViewById<EditTextField>(R.id.et_search)!!.setHint(getString(R.string.search_country_hit))
        findViewById<EditTextField>(R.id.et_search)!!
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The cancel button is shown once text is typed and is not hidden again here.
                    if (!TextUtils.isEmpty(s.toString())) {
                        findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
                        applyFilter(s.toString().trim())
                    } else {
                        onQueryCleared()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

        findViewById<TextView>(R.id.cancel).setOnClickListener { onCancelClick(it) }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private fun onCancelClick(v: View) {
        finish()
    }

    private fun showEmptyState() {
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.history_list).visibility = View.GONE
    }

    private fun showResultList() {
        findViewById<RecyclerView>(R.id.history_list).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
    }

    private fun hideResults() {
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.history_list).visibility = View.GONE
    }

    /**
     * countries is filled before initSearchBox attaches the watcher, so the first filter already
     * has data; focus and the keyboard then go to the search field.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_search_jcontact2)
        val intent = intent
        if (intent != null) {
            // Without this extra, countries stays empty and every query shows the empty state.
            val ables: ArrayList<CountryBean>? = intent.getParcelableArrayListExtra("data")
            if (ables != null) {
                countries.addAll(ables)
            }
        }
        initSearchBox()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<EditTextField>(R.id.et_search), 0)
        findViewById<EditTextField>(R.id.et_search)!!.requestFocus()
    }
}
