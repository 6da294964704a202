/*
 * Shows example cases for filling in remitter or payee details, chosen by the segment and
 * source-or-destination extras that start() puts on the intent. loadSample maps those two values
 * to a cache key and a sample-config key, draws any cached copy at once, then always asks the
 * server. On success it stores the response in the cache and replaces the list. The loading dialog
 * and the error layout are used only when nothing was cached at call time, so a screen filled from
 * the cache stays as it is when the request fails. Retry from the error layout runs loadSample
 * again from the top.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.TypeReference
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.emqb2b.EmqClientShowVo
import com.mivevan.juancash.bean.global.EmqSampleConfigListBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.fill.CaseListAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

class EmqFillInfoCaseActivity : BaseTitleCompatRequestActivity() {
    /**
     * Rows drawn by the case adapter; each load clears the list and refills it from a parsed JSON
     * list.
     */
    private val clientShows = ArrayList<EmqClientShowVo>()
    var adapter: CaseListAdapter? = null
    var country: String? = ""
    var segment: String? = ""
    var sourceOrDestination: String? = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emqfill_info_case)
        applyStatusBarStyle(R.id.nestedScroll)
        // Extras must be read before initViews, since setSubtitle picks its text from segment and
        // sourceOrDestination; loadSample runs last so the adapter it notifies already exists.
        readIntentExtras()
        initViews()
        loadSample(country, segment, sourceOrDestination)
    }

    private fun readIntentExtras() {
        country = intent?.getStringExtra(KEY_COUNTRY)
        segment = intent?.getStringExtra(KEY_SEGMENT)
        sourceOrDestination = intent?.getStringExtra(KEY_SOURCE_OR_DESTINATION)
    }

    private fun loadSample(country: String?, segment: String?, sourceOrDestination: String?) {
        var saveKey = ""
        var apiSampleKey = ""
        // Any segment other than "business" is treated as individual, and any direction other than
        // "source" as payee. For example, "individual" with "destination" gives
        // KEY_GLOBAL_PARAMETER_INDIVIDUL_PAYEE_DEMO and global_usd_individual_destination.
        if (segment == "business") {
            if (sourceOrDestination == "source") {
                saveKey = "KEY_GLOBAL_PARAMETER_BUSINESS_REMIT_DEMO"
                apiSampleKey = "global_usd_business_source"
            } else {
                saveKey = "KEY_GLOBAL_PARAMETER_BUSINESS_PAYEE_DEMO"
                apiSampleKey = "global_usd_business_destination"
            }
        } else {
            if (sourceOrDestination == "source") {
                saveKey = "KEY_GLOBAL_PARAMETER_INDIVIDUL_REMIT_DEMO"
                apiSampleKey = "global_usd_individual_source"
            } else {
                saveKey = "KEY_GLOBAL_PARAMETER_INDIVIDUL_PAYEE_DEMO"
                apiSampleKey = "global_usd_individual_destination"
            }
        }
        // beanCache is read once per call and captured by the callback below, which checks it to
        // decide whether this load owns the dialog and the error layout.
        val beanCache = EmqCachesHelp.getGlobalSample(saveKey) as EmqSampleConfigListBean?
        if (beanCache == null) {
            LoadDialog.show(this)
        } else {
            // A cached bean whose emqValue is null shows neither the dialog nor content; the
            // screen then waits on the request, and a failed request changes nothing.
            if (beanCache.emqValue != null) {
                // emqValue holds the case list as a JSON string; the TypeReference keeps the
                // generic List<EmqClientShowVo> type for the parser.
                val forwardShowList = FastJsonUtils.fromJson<List<EmqClientShowVo>>(beanCache.emqValue,
                    object : TypeReference<List<EmqClientShowVo>>() {}
                )
                clientShows.clear()
                clientShows.addAll(forwardShowList)
                adapter?.notifyDataSetChanged()
                showContentLayout()
            }
        }
        execute(
            ApiEndpoints.getSampleConfig(
                apiSampleKey
            ), object : LoginValidCallback<EmqSampleConfigListBean>(this@EmqFillInfoCaseActivity) {
                override fun onSuccess(bean: EmqSampleConfigListBean?) {
                    super.onSuccess(bean)
                    // Rebuilds the same cache key as loadSample, from the activity's fields and
                    // with the same business and source branches.
                    var saveKey1 = ""
                    if (segment == "business") {
                        if (sourceOrDestination == "source") {
                            saveKey1 = "KEY_GLOBAL_PARAMETER_BUSINESS_REMIT_DEMO"
                        } else {
                            saveKey1 = "KEY_GLOBAL_PARAMETER_BUSINESS_PAYEE_DEMO"
                        }
                    } else {
                        if (sourceOrDestination == "source") {
                            saveKey1 = "KEY_GLOBAL_PARAMETER_INDIVIDUL_REMIT_DEMO"
                        } else {
                            saveKey1 = "KEY_GLOBAL_PARAMETER_INDIVIDUL_PAYEE_DEMO"
                        }
                    }
                    // The response goes to the cache before the emptiness check below, whatever
                    // its emqValue holds.
                    EmqCachesHelp.saveGlobalSample(saveKey1, bean)
                    // Only a non-empty emqValue replaces the list; otherwise any cached rows stay
                    // on screen.
                    if (!bean?.emqValue.isNullOrEmpty()) {
                        val forwardShowList = FastJsonUtils.fromJson<List<EmqClientShowVo>>(bean?.emqValue,
                            object : TypeReference<List<EmqClientShowVo>>() {}
                        )
                        clientShows.clear()
                        clientShows.addAll(forwardShowList)
                        this@EmqFillInfoCaseActivity.adapter?.notifyDataSetChanged()
                        showContentLayout()
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    // The dialog was shown only when there was no cache, so only then is it
                    // dismissed.
                    if (beanCache == null) LoadDialog.dismiss(this@EmqFillInfoCaseActivity)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // When cached rows are already shown, a network error leaves them in place
                    // instead of switching to the error layout.
                    if (beanCache == null) showErrorLayout()
                }

                override fun onFailure(
                    code: Int,
                    error: String?,
                    response: ApiResponse<EmqSampleConfigListBean>?
                ) {
                    super.onFailure(code, error, response)
                    if (beanCache == null) showErrorLayout()
                }
            })
    }

    private fun setSubtitle() {
        // Only "business" and "individual" get a subtitle; any other segment returns early and
        // keeps the layout's own text, while loadSample treats such a segment as individual.
        var textId = -1
        if (segment == "business") {
            if (sourceOrDestination == "source")
                textId = R.string.i0641
            else {
                textId = R.string.i0626
            }
        } else if (segment == "individual") {
            if (sourceOrDestination == "source")
                textId = R.string.i1340
            else {
                textId = R.string.i0628
            }
        } else {
            return
        }
        findViewById<TextView>(R.id.subTitle).text = getString(textId)
    }

    private fun initViews() {
        setSubtitle()
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onBackClicked)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = CaseListAdapter(this, clientShows)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Shows the header and the list and hides the error panel; showErrorLayout does the reverse.
     */
    private fun showContentLayout() {
        findViewById<LinearLayout>(R.id.layout_top).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    companion object {
        private const val KEY_COUNTRY = "KEY_COUNTRY"
        private const val KEY_SEGMENT = "KEY_SEGMENT"
        private const val KEY_SOURCE_OR_DESTINATION = "KEY_SOURCE_OR_DESTINATION"

        /**
         * Builds the intent that readIntentExtras reads back; a null argument comes back as a null
         * extra.
         */
        fun start(context: Context, country: String?, segment: String?, sourceOrDestination: String?) {
            val intent = Intent(context, EmqFillInfoCaseActivity::class.java)
            intent.putExtra(KEY_COUNTRY, country)
            intent.putExtra(KEY_SEGMENT, segment)
            intent.putExtra(KEY_SOURCE_OR_DESTINATION, sourceOrDestination)
            context.startActivity(intent)
        }
    }

    private fun showErrorLayout() {
        findViewById<LinearLayout>(R.id.layout_top).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        // The retry action checks the cache first, so a sample cached in the meantime appears
        // without waiting for the server.
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
            retryLoad()
        }
    }

    private fun retryLoad() {
        loadSample(country, segment, sourceOrDestination)
    }
}
