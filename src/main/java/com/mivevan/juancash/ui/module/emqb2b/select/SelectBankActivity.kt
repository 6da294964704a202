/*
 * Lets the user pick a bank from a JSON list passed in the intent and returns the choice with
 * setResult. A background thread parses the JSON into banks and gives the adapter the first
 * pageSize entries. Later pages are appended from the same list on load-more, and startIndex
 * records how far the list has been shown. A bank without branches is returned at once. A bank
 * with branches has its config fetched, SelectBankBranchActivity opens with request code 1005, and
 * onActivityResult returns the remembered bank together with the chosen branch.
 */
package com.mivevan.juancash.ui.module.emqb2b.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emqb2b.BankSource
import com.mivevan.juancash.bean.emqb2b.EmqB2BCpnfigInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class SelectBankActivity : BaseTitleCompatRequestActivity() {
    /**
     * The full parsed list. It stays null until parsing finishes, and stays null if the extra is
     * empty or parsing throws; onLoadMore appends nothing in that case.
     */
    var banks: ArrayList<BankSource>? = null
    /**
     * Position in banks of the first entry not yet given to the adapter. It is set to pageSize
     * after the first page and to the end of each appended page.
     */
    var startIndex = 0
    /**
     * Remembered while the branch screen is open, so onActivityResult can return it with the
     * branch.
     */
    var selectedBank: BankSource? = null
    private var adapter: BankSourceAdapter? = null
    /**
     * Code of the earlier selection, passed to the adapter; it is empty when the extra is missing.
     */
    private var selectedCode = ""
    val pageSize = 100
    /**
     * One-based page count. Page n ends at n * pageSize, before clamping.
     */
    var pageIndex = 1
    private val bankMap = HashMap<String, BankSource>()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_select_bank)
        applyStatusBarStyle(R.id.title_bar)
        selectedCode = intent?.getStringExtra("KEY_SELECT_VALUE_CODE") ?: ""
        initViews()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        adapter = BankSourceAdapter(selectedCode)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)

        // Pull-to-refresh is off, so onRefresh, which only resets pageIndex, is not expected to
        // run.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A page ends at pageIndex * pageSize. With 250 banks, the second page ends at
                // 200, which is below 250, so it is appended. The third page is cut off at 250,
                // appended, and load-more is then switched off.
                pageIndex++
                if (banks != null) {
                    // append the next page of the locally held list, or stop loading more
                    if (startIndex < (banks?.size ?: 0)) {
                        // Clamped to the list size so subList never goes past the end.
                        val end = minOf(pageIndex * pageSize, banks?.size ?: 0)
                        banks?.subList(startIndex, end)?.let {
                            adapter?.data?.addAll(it)
                            adapter?.notifyDataSetChanged()
                        }
                        startIndex = end
                        if (end >= (banks?.size ?: 0)) {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                        }
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                    refreshLayout.finishLoadMore()
                }
            }
        })

        LoadDialog.show(this)
        // Parsing runs off the main thread. Every view and adapter change is posted back with
        // runOnUiThread.
        Thread {
            try {
                intent.getStringExtra("KEY_REQUEST_DATA").run {
                    if (!TextUtils.isEmpty(this)) {
                        banks = Gson().fromJson(
                            this,
                            object : TypeToken<ArrayList<BankSource>>() {}.type
                        )
                        runOnUiThread {
                            LoadDialog.dismiss(this@SelectBankActivity)
                            // With 250 banks, the first 100 go to a copy made by toMutableList, so
                            // later addAll calls on the adapter data do not change banks. With 80
                            // banks, the whole list is set and load-more is turned off.
                            if ((banks?.size ?: 0) > pageSize) {
                                adapter?.setNewData(banks?.subList(0, pageSize)?.toMutableList())
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(
                                    true
                                )
                            } else {
                                adapter?.setNewData(banks)
                                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(
                                    false
                                )
                            }
                            // Set even when there are fewer than pageSize banks. Load-more is off
                            // then, and onLoadMore's else branch would only turn it off again.
                            startIndex = pageSize
                        }
                    } else {
                        runOnUiThread {
                            LoadDialog.dismiss(this@SelectBankActivity)
                        }
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    LoadDialog.dismiss(this)
                }
            }
        }.start()

        adapter?.setOnItemClickListener { adapter1, _, position ->
            val bank = adapter1?.data?.get(position) as BankSource
            // Whether the bank has branches decides between returning now and opening the branch
            // picker.
            if (bank.isHasBranches) {
                selectedBank = bank
                LoadDialog.show(this)
                execute(
                    TradeRepository.instance.getB2bConfig(bank.configKey),
                    object : LoginValidCallback<EmqB2BCpnfigInfo>(this@SelectBankActivity) {
                        override fun onSuccess(response: EmqB2BCpnfigInfo?) {
                            super.onSuccess(response)
                            // emqValue is passed on as the branch list JSON. When it is empty, no
                            // screen opens and only the dialog is closed.
                            val data = response?.emqValue
                            if (!TextUtils.isEmpty(data)) {
                                // 1005 must match the check in onActivityResult. The empty code
                                // means no branch is marked as selected.
                                SelectBankBranchActivity.launch(
                                    this@SelectBankActivity,
                                    1005,
                                    data,
                                    ""
                                )
                            }
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@SelectBankActivity)
                        }

                    })
            } else {
                // This result carries only the bank, with no branch extra.
                Intent().run {
                    putExtra("KEY_REQUEST_DATA_BANK", bank)
                    setResult(RESULT_OK, this)
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the branch screen is cancelled, this screen stays open so another bank can be chosen.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            Intent().run {
                // The branch screen returns its pick under KEY_REQUEST_DATA, which is passed on
                // here under the branch key.
                putExtra(
                    "KEY_REQUEST_BANK_DATA_BRANCH",
                    data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                )
                putExtra("KEY_REQUEST_DATA_BANK", selectedBank)
                setResult(RESULT_OK, this)
                finish()
            }
        }
    }

    companion object Launcher {
        fun launch(
            context: Context,
            requestCode: Int,
            b2b_config_list: String?,
            selectedCode: String?
        ) {
            // context must be an Activity because of the cast below. The result reaches that
            // activity's onActivityResult with requestCode.
            val intent = Intent(context, SelectBankActivity::class.java)
            intent.putExtra("KEY_REQUEST_DATA", b2b_config_list)
            intent.putExtra("KEY_SELECT_VALUE_CODE", selectedCode)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
