/*
 * Shows a list of sample entries chosen by country, segment, type and source, which arrive as
 * intent extras written by launch. onInit reads the extras into the fields, sets the subtitle and
 * list, and then requests the samples from TradeRepository. The adapter is built around the same
 * cases list, so results are copied into that list and followed by notifyDataSetChanged. On
 * success the top layout and list are shown; on an error or failure the network error layout
 * replaces them, and its retry calls loadCases again with the stored fields. The loading dialog is
 * shown before each request and is closed in onComplete.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emqb2b.EmqClientShowVo
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.fill.CaseListAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse

class EmqFillInfoCaseActivity : BaseTitleCompatRequestActivity() {
    /**
     * Built in initViews. Other classes can read it, but only this class assigns it.
     */
    var adapter: CaseListAdapter? = null
        private set
    /**
     * Handed to CaseListAdapter by reference and never reassigned, so it is only cleared and
     * refilled to keep the adapter in step.
     */
    private val cases = ArrayList<EmqClientShowVo>()
    /**
     * These start as empty strings but are overwritten in readIntentExtras, where getStringExtra
     * gives null for any extra that was not put.
     */
    var country: String? = ""
        private set
    var segment: String? = ""
        private set
    var type: String? = ""
        private set
    var source: String? = ""
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_fill_info_case_b2b)
        applyStatusBarStyle(R.id.title_bar)
        // Must run before initViews, because updateSubtitle reads segment and source.
        readIntentExtras()
        initViews()
        loadCases(country, segment, type, source)
    }

    private fun readIntentExtras() {
        country = intent?.getStringExtra("KEY_COUNTRY")
        segment = intent?.getStringExtra("KEY_SEGMENT")
        type = intent?.getStringExtra("KEY_TYPE")
        source = intent?.getStringExtra("KEY_SOURCE_OR_DESTINATION")
    }

    private fun initViews() {
        updateSubtitle()

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

        adapter = CaseListAdapter(this, cases)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun updateSubtitle() {
        // Only "business" and "individual" set the subtitle; any other segment, including null,
        // keeps the layout's text. For example, segment "business" with source "source" shows the
        // remitter company string, and any other source shows the payee company string.
        when (segment) {
            "business" -> {
                findViewById<TextView>(R.id.subTitle).text = getString(
                    if (source == "source") R.string.emq_remitter_commpany
                    else R.string.emq_payee_companny
                )
            }
            "individual" -> {
                findViewById<TextView>(R.id.subTitle).text = getString(
                    if (source == "source") R.string.remitter_info
                    else R.string.emq_payee_message
                )
            }
        }
    }

    private fun loadCases(country: String?, segment: String?, type: String?, source: String?) {
        // Shown again on every retry from the error layout.
        LoadDialog.show(this)
        execute(
            TradeRepository.instance.getSampleParameters(country, segment, type, source),
            object : LoginValidCallback<List<EmqClientShowVo>>(this@EmqFillInfoCaseActivity) {
                override fun onSuccess(response: List<EmqClientShowVo>?) {
                    super.onSuccess(response)
                    cases.clear()
                    // A null response counts as an empty list, so the old entries are cleared and
                    // the content views are still shown.
                    cases.addAll(response ?: arrayListOf())
                    adapter?.notifyDataSetChanged()
                    showContent()
                }

                override fun onComplete() {
                    super.onComplete()
                    // The dialog is closed only here, not in onSuccess, onError or onFailure.
                    LoadDialog.dismiss(this@EmqFillInfoCaseActivity)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Thrown errors and failed API responses lead to the same error view.
                    showError()
                }

                override fun onFailure(code: Int, msg: String?, response: ApiResponse<List<EmqClientShowVo>>?) {
                    super.onFailure(code, msg, response)
                    showError()
                }
            }
        )
    }

    private fun showContent() {
        findViewById<LinearLayout>(R.id.layout_top).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
    }

    private fun showError() {
        findViewById<LinearLayout>(R.id.layout_top).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        // The retry request reuses the fields from readIntentExtras, not fresh intent values.
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
            loadCases(country, segment, type, source)
        }
    }

    companion object Launcher {
        /**
         * The extra keys must match the ones read in readIntentExtras, or the fields stay null.
         */
        fun launch(context: Context, country: String?, segment: String?, type: String?, source: String?) {
            val intent = Intent(context, EmqFillInfoCaseActivity::class.java)
            intent.putExtra("KEY_COUNTRY", country)
            intent.putExtra("KEY_SEGMENT", segment)
            intent.putExtra("KEY_TYPE", type)
            intent.putExtra("KEY_SOURCE_OR_DESTINATION", source)
            context.startActivity(intent)
        }
    }
}
