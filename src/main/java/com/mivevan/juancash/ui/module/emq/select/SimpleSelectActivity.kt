/*
 * Shows a one-level or two-level picker over a JSON array of objects and returns the picked object
 * as JSON text. The launch mode decides where the array comes from. Branch mode reads it from
 * RemittanceConfigUtils.selectedCountry and serves it in slices of pageSize. Simple and final
 * modes read it from the intent and show it all at once. In branch mode, clicking an item whose
 * hasBranches is true fetches a config by its configKey and opens a second instance in final mode
 * on the returned emqValue; the child's pick comes back through onActivityResult and is returned
 * together with the parent item, and params goes back unchanged with every result.
 */
package com.mivevan.juancash.ui.module.emq.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.emqb2b.EmqB2BCpnfigInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emq.select.country.JsonCountryAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observable

class SimpleSelectActivity : BaseListActivity<JsonObject>(){

    /**
     * Read from "key_from"; a missing extra gives 0, which matches none of MODE_BRANCH, MODE_FINAL
     * or MODE_SIMPLE, so nothing is parsed and clicks do nothing.
     */
    private var mode = 0

    /**
     * 标志是否没有更多的数据了
     */
    private var noMoreData = false

    /**
     * 外层传过来的String类型的json数据
     */
    private var dataStr: String? = ""

    /**
     * 需要透传回去的数据
     */
    var params: String? = ""
        private set

    /**
     * 需要选中的数据
     */
    var selectedJson = ""
        private set

    /**
     * 所有的json数据
     */
    var bankList = ArrayList<JsonObject>()
        private set
    /**
     * Slice size for branch-mode paging; see computePageRange.
     */
    private var pageSize = 50

    override fun initBeforeView() {
        super.initBeforeView()
        mode = intent.getIntExtra("key_from", 0)
        // Branch mode ignores the intent's data and takes the shared selected-country string
        // instead, and it passes 2 to setEnableLoadType where the other modes pass 0, matching the
        // paging done in loadBranchPage and getPageRequest.
        if (mode == MODE_BRANCH) {
            dataStr = RemittanceConfigUtils.selectedCountry
            setEnableLoadType(2)
        } else {
            dataStr = intent.getStringExtra(dataKey)
            setEnableLoadType(0)
        }
        // Never changed here; it is copied into every result intent so the caller can tell which
        // selection was answered.
        params = intent.getStringExtra(selectParamsKey)
        setCustomLayout(R.layout.ac_select_country)
    }

    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return JsonCountryAdapter(mode)
    }

    override fun initListener() {
        super.initListener()
        var initData = JsonArray()
        // Any other mode leaves initData empty, so bankList stays empty.
        if (mode == MODE_SIMPLE || mode == MODE_BRANCH || mode == MODE_FINAL) {
            initData = JsonParser.parseString(dataStr).asJsonArray
        }
        if (initData.size() > 0) {
            for (i in initData) {
                bankList.add(i as JsonObject)
            }
            // Branch mode does not hand over the whole list; its rows are served in slices by
            // loadBranchPage and getPageRequest.
            if (mode != MODE_BRANCH) {
                setLocalData(bankList)
            }
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
    }

    override fun getPageData() {
        super.getPageData()
        loadBranchPage()
    }

    /**
     * Returns null outside branch mode. The slice bounds come from pageIndex when this method
     * runs, not when the Observable is subscribed, and the slice is copied into a new list so the
     * emitted data is not a view onto bankList. With 120 items and pageIndex 3 it emits items 100
     * to 119.
     */
    fun loadBranchPage(): Task? {
        if (mode == MODE_BRANCH) {
            val pageRange = computePageRange()
            val subStart = pageRange.first
            val subEnd = pageRange.second
            localRequest = RequestSubscriber.fromObservable(
                Observable.create<Result<ArrayList<JsonObject>>> { emitter ->
                    val result = Result<ArrayList<JsonObject>>()
                    result.code = 0
                    val list = ArrayList<JsonObject>()
                    val subList = bankList.subList(subStart, subEnd)
                    list.addAll(subList)
                    result.data = list
                    result.success = true
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            )
            return localRequest
        }
        return null
    }

    /**
     * Unlike loadBranchPage, this emits everything from index 0 to the end of the current page and
     * computes the range inside the emitter, so pageIndex is read at subscribe time. With 120
     * items, pageIndex 2 gives items 0 to 99 and pageIndex 3 gives all 120.
     */
    override fun getPageRequest(): Task? {
        if (mode == MODE_BRANCH) {
            localRequest = RequestSubscriber.fromObservable(
                Observable.create<Result<ArrayList<JsonObject>>> { emitter ->
                    val result = Result<ArrayList<JsonObject>>()
                    result.code = 0
                    val list = ArrayList<JsonObject>()
                    val pageRange = computePageRange()
                    val start = 0
                    val subEnd = pageRange.second
                    val subList = bankList.subList(start, subEnd)
                    list.addAll(subList)
                    result.data = list
                    result.success = true
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            )
            return localRequest
        }
        return null
    }

    override fun onItemClick(data: JsonObject, position: Int) {
        super.onItemClick(data, position)
        if (mode == MODE_BRANCH) {
            // A missing hasBranches key counts the same as false: the item is a leaf and is
            // returned at once.
            if (data.get("hasBranches") != null && data.get("hasBranches").asBoolean) {
                // Saved so that onActivityResult can return this parent item next to the child's
                // pick.
                selectedJson = (data.toString())
                val key = data.get("configKey").asString
                //跳转下一级页面
                LoadDialog.show(this)
                execute(TradeRepository.instance.getB2bConfig(key),
                    object : LoginValidCallback<EmqB2BCpnfigInfo?>(this@SimpleSelectActivity) {
                        override fun onSuccess(result: EmqB2BCpnfigInfo?) {
                            super.onSuccess(result)
                            val emqValue: String? = result?.emqValue
                            // A null or empty emqValue opens nothing, and this page stays open
                            // once the dialog closes.
                            if (!TextUtils.isEmpty(emqValue)) {
                                startForResult(this@SimpleSelectActivity,requestCodeSelect, MODE_FINAL, params ?: "", emqValue ?: "")
                            }
                        }

                        // The dialog is closed here rather than in onSuccess, so it also closes
                        // when emqValue is empty.
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@SimpleSelectActivity)
                        }
                    })
            } else {
                //回传之前选择的
                returnResult(data)
            }
        } else if (mode == MODE_FINAL || mode == MODE_SIMPLE) {
            returnResult(data)
        }
    }

    /**
     * The result carries the unchanged params and the clicked item as its Gson JSON text.
     */
    private fun returnResult(data: JsonObject) {
        val intent = Intent()
        intent.putExtra(selectParamsKey, params)
        intent.putExtra(selectJsonKey, data.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the child started with requestCodeSelect counts. A cancelled child leaves this page
        // open for another choice.
        if (resultCode == RESULT_OK && requestCode == requestCodeSelect) {
            if (data != null) {
                val selectSubJson = data.getStringExtra(selectJsonKey)
                //说明正常选到了最终的数据
                val intent = Intent()
                // A blank child pick returns nothing, and this page stays open.
                if (!selectSubJson.isNullOrBlank()) {
                    intent.putExtra(selectParamsKey, params)
                    intent.putExtra(selectJsonKey, selectedJson)
                    intent.putExtra(selectSubJsonKey, selectSubJson)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun customLoadMore() {
        super.customLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(!noMoreData)
    }

    /**
     * Page 1 maps to start 0. Only end is clamped to bankList.size; start is not clamped. With
     * pageSize 50, 120 items and pageIndex 3, start is 100 and end is 150, clamped to 120.
     */
    private fun computePageRange(): Pair<Int, Int> {
        var start = (pageIndex - 1) * pageSize
        var end = start + pageSize
        if (end > bankList.size) {
            end = bankList.size
        }
        return Pair(start, end)
    }

    override fun getDataType(): Int {
        return 0
    }

    companion object {
        val dataKey = "key_json_str"
        val selectJsonKey = "key_select_json"
        val selectSubJsonKey = "key_select_sub_json"
        val selectParamsKey = "key_select_params"
        /**
         * Used both to launch the final-mode child and to match its answer in onActivityResult.
         */
        val requestCodeSelect = 14
        val MODE_BRANCH = 11
        val MODE_FINAL = 12
        val MODE_SIMPLE = 13

        /**
         * 激活界面
         */
        fun startForResult(context: Context, requestCodeSelect: Int, mode: Int, params: String, dataStr: String?) {
            val intent = Intent(context, SimpleSelectActivity::class.java)
            // Non-branch modes need data in the intent, so a null or empty string launches
            // nothing. Branch mode may launch without data because it reads
            // RemittanceConfigUtils.selectedCountry.
            if (mode != MODE_BRANCH) {
                if (dataStr == null || dataStr.isEmpty()) {
                    return
                }
            }
            if (!dataStr.isNullOrBlank()) {
                intent.putExtra(dataKey, dataStr)
            }
            intent.putExtra(selectParamsKey, params)
            intent.putExtra("key_from", mode)
            // The cast throws ClassCastException when context is not an Activity.
            val hostActivity = (context as Activity)
            hostActivity.startActivityForResult(intent, requestCodeSelect)
        }
    }
}
