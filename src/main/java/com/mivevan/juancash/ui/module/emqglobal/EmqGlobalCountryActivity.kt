/*
 * Shows a picker of countries for the "business" list: the cached list is drawn first, then a
 * fresh list is fetched from the API, cached and drawn again. Each build puts up to two section
 * rows (often-remitted, popular) ahead of the plain country rows, all in one shared list that the
 * adapter reads. The side index bar scrolls to the first row whose pinyin matches the touched
 * letter. Picking from the search screen ends this screen, returning the chosen country and the
 * incoming request parameter to the caller.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.CountryBeanList
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emqb2b.util.CountryIndexer
import com.mivevan.juancash.ui.module.emqglobal.adapter.CountryAdapter
import com.mivevan.juancash.ui.view.widget.indexbar.IndexBar
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_emq_global_country.*

class EmqGlobalCountryActivity: RequestActivity(), CountryAdapter.CountryAdapterListener {
    // Read by the index listener, which only sees the adapter and layout manager through these
    // getters.
    fun getAdapter(): CountryAdapter? {
        return adapter
    }

    fun getLayoutManager(): LinearLayoutManager? {
        return layoutManager
    }

    private var adapter: CountryAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    // The same list instance is handed to every adapter, so it is cleared and refilled in place,
    // with section rows first and plain rows after.
    private var allCountries: ArrayList<CountryBean> = ArrayList()
    private val countries: ArrayList<CountryBean> = ArrayList()
    // Filled only by a successful request, so a search started before that gets whatever the last
    // successful request left here, or an empty list at first.
    private var supportedCountries: ArrayList<CountryBean> = ArrayList()
    private var requestOtherParameter: String? = ""
    /** Common 国家 */
    private val oftenRemittanceCountries: ArrayList<CountryBean> = ArrayList()
    /** 热门国家 */
    private val popularCountries: ArrayList<CountryBean> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches the request code used when the search screen is opened in
                // initSearchView.
                100002 -> {
                    val country: CountryBean? = data?.extras?.getParcelable<CountryBean?>("data")
                    val intent1 = Intent(this, EmqInputAmountActivity::class.java)
                    val bundle = Bundle();
                    if (!TextUtils.isEmpty(requestOtherParameter)) {
                        // Passed on only when non-empty, so the caller gets back the parameter it
                        // sent in.
                        bundle.putString("KEY_REQUEST_OTHER_PARAMETER", requestOtherParameter)
                    }
                    bundle.putParcelable("data", country)
                    intent1.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent1)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where the screen is destroyed before the first layout pass has removed
        // the listener.
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_global_country)
        requestOtherParameter = intent?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")

        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        val title = intent.getStringExtra("key_page_title")
        if (!TextUtils.isEmpty(title)) {
            title_bar.setTitle(title)
        }
        adapter = CountryAdapter(this, allCountries, getmGlideRequest(), this.requestOtherParameter)
        rv_pick.adapter = adapter
        layoutManager = LinearLayoutManager(this)
        rv_pick.layoutManager = layoutManager
        rv_pick.adapter = adapter
        rv_pick.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        indexBar.setSelectedIndexTextView(tvSideBarHint)
        indexBar.setOnIndexChangedListener(object : IndexBar.OnIndexChangedListener{
            override fun onIndexChanged(tag: String?) {
                // Rows are scanned from the top and the return leaves onIndexChanged, so the first
                // row whose uppercased pinyin equals the tag wins. A tag that matches no row
                // leaves the scroll position unchanged.
                val indexes: Iterable<Int> = getAdapter()?.rows?.indices ?: ArrayList()
                indexes.forEach { i ->
                    val pinyin = getAdapter()?.rows?.get(i)?.pinyin?.uppercase()
                    Log.d("zrq", "index =$tag pinyin ==$pinyin i =$i")
                    if (tag.equals(pinyin)) {
                        getLayoutManager()?.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }
        })

        adapter?.setListener(this)
        title_bar.setBackListener { onBackClicked(it) }
        initSearchView()
        // Shows cached data at once, before any network call.
        updateCountryLists(EmqCachesHelp.globalCountryList)
        refresh_layout_contact.setOnRefreshListener {
            requestCountryList()
        }
        // A non-empty list after the cache means rows are already visible, so the request runs
        // without the pull indicator. Otherwise the refresh layout's auto refresh is used.
        if (!allCountries.isEmpty()) {
            requestCountryList()
        } else {
            refresh_layout_contact.autoRefresh()
        }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun requestCountryList() {
        execute(ApiEndpoints.getCountryList("business"), object : LoginValidCallback<CountryBeanList>(this@EmqGlobalCountryActivity) {
            override fun onSuccess(t: CountryBeanList?) {
                super.onSuccess(t)
                // Cleared on every success, so a response without supported countries empties the
                // search source.
                supportedCountries.clear()
                if (t?.globalUsdSupportCountries?.isEmpty() == false) {
                    supportedCountries.addAll(t?.globalUsdSupportCountries!!)
                }
                // Saved before drawing, so the next opening of this screen starts from this
                // response.
                EmqCachesHelp.saveGlobalCountryList(t)
                updateCountryLists(t)
            }

            override fun onComplete() {
                super.onComplete()
                // Runs in onComplete so the refresh indicator stops for failed requests as well as
                // successful ones.
                refresh_layout_contact.finishRefresh()
            }
        })
    }

    private fun updateCountryLists(t: CountryBeanList?) {
        oftenRemittanceCountries.clear()
        popularCountries.clear()
        countries.clear()
        allCountries.clear()
        // Section entries are kept only if the country also appears in the supported list. For
        // example, if the often-remitted list is ["PH", "XX"] and only PH is supported, the
        // section shows PH alone.
        oftenRemittanceCountries.addAll(filterCountriesByAbbreviation(t?.oftenRemittanceCountries, t?.globalUsdSupportCountries))
        popularCountries.addAll(filterCountriesByAbbreviation(t?.popularCountries, t?.globalUsdSupportCountries))
        val countryList = t?.globalUsdSupportCountries ?: ArrayList()
        // Page types: 1 often-remitted section, 2 popular section, 3 plain country row
        for (countryBean in countryList) {
            countryBean.setPageType(3)
        }

        if (oftenRemittanceCountries.size > 0) {
            // A header row whose page type is 1. It holds the section list itself, which is
            // cleared and refilled on the next build.
            val courtBean = CountryBean()
            courtBean.setPageType(1)
            courtBean.oftenRemittanceCountries = oftenRemittanceCountries
            allCountries.add(courtBean)
        }
        if (popularCountries.size > 0) {
            val pickBean = CountryBean()
            pickBean.setPageType(2)
            pickBean.popularCountries = popularCountries
            allCountries.add(pickBean)
        }
        refreshCountryAdapter(countryList)
    }

    // Output order follows the abbreviation list, not the country list. A null list on either side
    // gives an empty result.
    private fun filterCountriesByAbbreviation(abbreviations: List<String?>?, countries: List<CountryBean>?): List<CountryBean> {
        val list = ArrayList<CountryBean>()
        for (abbreviation in abbreviations ?: ArrayList()) {
            for (countryBean in countries ?: ArrayList()) {
                if (countryBean.abbreviation == abbreviation) {
                    list.add(countryBean)
                }
            }
        }
        // Deduplicates by CountryBean equality, keeping the order of the abbreviation list.
        return ArrayList(LinkedHashSet(list))
    }

    private fun initSearchView() {
        et_search.visibility = View.VISIBLE
        et_search.setOnClickListener {
            val intent = Intent(this, SearchCountryBeanActivity::class.java)
            intent.putParcelableArrayListExtra("data", supportedCountries)
            startActivityForResult(intent, 100002)
        }
    }

    private fun refreshCountryAdapter(list: List<CountryBean?>?) {
        if (list != null && !list.isEmpty()) {
            // countries was cleared in updateCountryLists, so rows from an earlier build are not
            // repeated.
            countries.addAll(list as Collection<CountryBean>)
            allCountries.addAll(countries)
            if (indexBar != null) {
                if (allCountries.size > 0) {
                    // The index is built from allCountries, so the section rows ahead of the plain
                    // rows are included.
                    val indexer = CountryIndexer.buildIndex(allCountries) ?: HashMap<String, Any>()
                    val indexs = (indexer["keys"] as Array<Any>).map { element -> element.toString() }.toTypedArray()
                    indexBar.setIndexs(indexs)
                }
            }
            // A new adapter is created on each build over the same allCountries list.
            adapter = CountryAdapter(this, allCountries, getmGlideRequest(), requestOtherParameter)
            rv_pick.adapter = adapter
            tv_no_contact_tips.visibility = View.GONE
        } else {
            // An empty country list also leaves both sections empty, because they are filtered
            // against it. The adapter therefore has no rows and the empty tip is shown.
            adapter = CountryAdapter(this, allCountries, getmGlideRequest(), requestOtherParameter)
            rv_pick.adapter = adapter
            tv_no_contact_tips.visibility = View.VISIBLE
        }
    }

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Removes itself on the first call, so the height is set only once.
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val layoutParams = indexBar.layoutParams
            // Example: a 1920 px screen gives the index bar 960 px.
            layoutParams.height = AppUtils.getScreenHeight() / 2
            indexBar.setLayoutParams(layoutParams)
        }
    }
}
