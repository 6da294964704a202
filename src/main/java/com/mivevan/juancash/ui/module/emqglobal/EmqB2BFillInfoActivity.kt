/*
 * Collects the remitter and the payee for a remittance, then opens the check-info step. onCreate
 * reads the amounts, rates, coupon, country and segment from the launching intent. It binds a
 * PayeeAdapter to the one shared payeeList of typed rows, then calls fetchRemitterInfo, which adds
 * the remitter row and chains into fetchPayeePage; applyPayeeList then merges the returned payee
 * rows. Adapter callbacks open the editors and select or delete payees, and editor results trigger
 * a reload. Submitting checks KYC and the blacklist before launching EmqB2BCheckInfoActivity.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.google.gson.JsonElement
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.callback.TaskManagerImpl
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.emqb2b.PayeeInfoListBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.bean.global.RequestGlobalPayeeBody
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.event.FillInfoCloseEvent
import com.mivevan.juancash.ui.module.emq.EmqFillInfoActivity
import com.mivevan.juancash.ui.module.emq.EmqParamHelper
import com.mivevan.juancash.ui.module.emqglobal.adapter.PayeeItemListener
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.WhiteTitleBarWithDropBack2
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * Rows in payeeList are told apart by type: 1 is a filled remitter, 3 an empty remitter
 * placeholder, 2 a payee, 4 an add-payee placeholder, and 5 a row added ahead of the first page of
 * payees. Old remitter rows are purged, or the list is cleared, before a new remitter row is
 * added, and payee rows are purged before page 1 is added again.
 */
class EmqB2BFillInfoActivity : BaseEmqTitleActivity(), PayeeDeleteListener, RemitterEditListener, PayeeAddListener, EventClearable, EventSettable, PayeeItemListener {

    /**
     * Only read from the intent and passed on to the check-info page.
     */
    private var isFirstRemit = false
    // 汇款金额
    private var moneyAmount: Double = 0.0
    /**
     * Read from KEY_EMQ_RATE and used in the displayed amount formula in setupPayeeList.
     */
    private var emqRate = 0.toDouble()
    // 手续费
    private var fee = 0.toDouble()
    /**
     * Read from the same KEY_EMQ_RATE extra as emqRate, and passed to the check-info page.
     */
    private var exchangeRate = 0.toDouble()
    /**
     * Shown with a dollar sign and multiplied by emqRate for the displayed total.
     */
    private var rmbAmount = 0.toDouble()

    private var adapter: PayeeAdapter? = null
    // 已选收款人信息
    private var selectedPayee: Map<String, Any>? = null
    // 汇款人信息
    private var remitterInfo: Map<String, Any>? = null
    /**
     * Mirrors the enabled state that updateSubmitButton last set on the submit button.
     */
    private var canSubmit = false
    private var emqConfig: EmqGlobalConfig? = null
    /**
     * Id of the selected payee, or 0 if none. When page 1 is reloaded, applyPayeeList uses it to
     * mark the same payee as selected again.
     */
    private var selectedPayeeId = 0
    private var country: CountryBean? = null
    /**
     * True while a remitter or payee request is in flight, so pull-to-refresh and load-more are
     * ignored meanwhile.
     */
    private var loading = false

    private var pageSize = 20
    /**
     * The next page to request. applyPayeeList advances it after a load unless the page just
     * loaded was the last one.
     */
    private var pageNum = 1

    /**
     * The same list instance the adapter is built on, so changes here only show after
     * notifyDataSetChanged.
     */
    private val payeeList = ArrayList<FillInfoB2BBean>()
    private var couponCode: String? = ""
    private var couponDiscountAmount: Double? = 0.0
    /**
     * "business" skips the KYC check in onSubmitClick. The value is also sent with every remitter
     * and payee request.
     */
    private var segment = ""

    companion object {
        private const val REQUEST_CODE_REMITTER = 1004
        private const val REQUEST_CODE_PAYEE = 9999
        /**
         * Packs every value into intent extras under the keys that readIntentExtras and onCreate
         * read back. A mismatch in any key name silently falls back to the reader's default.
         */
        fun start(context: Context,
                  amount: Double,
                  rate: Double,
                  fee: Double?,
                  remit: Double,
                  couponCode: String,
                  couponDiscountAmount: Double,
                  config: CountryBean?,
                  isFirstRemit: Boolean?,
                  segment: String,
                  emqConfig: EmqGlobalConfig?
        ) {
            val intent = Intent(context, EmqB2BFillInfoActivity::class.java)
            intent.putExtra("key_money_amount", amount)
            intent.putExtra("KEY_FEE", fee)
            intent.putExtra("KEY_EMQ_RATE", rate)
            intent.putExtra("KEY_EMQ_RMB_AMOUNT", remit)
            intent.putExtra("key_coupon_code", couponCode)
            intent.putExtra("key_coupon_disount_amount", couponDiscountAmount)

            val bundle = Bundle()
            // The country goes in a separate Bundle as a Parcelable, and readIntentExtras reads it
            // back through intent.extras.getParcelable.
            bundle.putParcelable("KEY_BEAN_EMQ_REMIT_CONFIG", config)
            intent.putExtras(bundle)
            intent.putExtra("isFirstRemit", isFirstRemit)
            intent.putExtra("SEGMENT_GLOBAL", segment)
            intent.putExtra("econfig", emqConfig)
            context.startActivity(intent)
        }
    }

    override fun openEditRemitter(bean: FillInfoB2BBean?) {
        // Drops a second tap that arrives too quickly, so the editor is not opened twice.
        if (DoubleUtils.isFastDoubleClick()){
            return
        }
        // The current remitter map is serialised to JSON for the editor. If no remitter is loaded
        // yet, this serialises null.
        val info = JSON.toJSONString(this@EmqB2BFillInfoActivity.remitterInfo).toString()
        EmqGlobalRemiterFillInfoActivity.start(this@EmqB2BFillInfoActivity, this@EmqB2BFillInfoActivity.country, info, segment)
    }

    override fun openAddRemitter() {
        val info = JSON.toJSONString(this@EmqB2BFillInfoActivity.remitterInfo).toString()
        EmqGlobalRemiterFillInfoActivity.start(this@EmqB2BFillInfoActivity, this@EmqB2BFillInfoActivity.country, info, segment)
    }

    override fun openEditPayee(bean: FillInfoB2BBean?) {
        if (DoubleUtils.isFastDoubleClick()){
            return
        }
        // Only the payee map of the tapped row is sent. A null bean gives a null payload, just as
        // openAddPayee sends.
        val info = JSON.toJSONString(bean?.getPayeeInfomation()).toString()
        EmqGlobalPayeeFillInfoActivity.launch(this@EmqB2BFillInfoActivity, this@EmqB2BFillInfoActivity.country, info, segment)
    }

    override fun selectPayee(bean: FillInfoB2BBean?) {
        // Selection is matched by id string. Every payee row (type 2) gets an isSelect flag, true
        // only on the row whose id equals the chosen one. For example, choosing id 42 sets
        // isSelect true on row "42" and false on all others, and selectedPayeeId becomes 42.
        if (this@EmqB2BFillInfoActivity.payeeList.size > 0) {
            this@EmqB2BFillInfoActivity.selectedPayee = bean?.getPayeeInfomation()

            this@EmqB2BFillInfoActivity.payeeList.forEach {
                if (it.type == 2) {
                    val payee = it.getPayeeInfomation()
                    payee["isSelect"] = payee["id"]?.toString() == this@EmqB2BFillInfoActivity.selectedPayee?.get("id")?.toString()

                    if (payee["id"]?.toString() == this@EmqB2BFillInfoActivity.selectedPayee?.get("id")?.toString()) {
                        // The id is parsed as Int here, while deletePayee compares ids as Long.
                        this@EmqB2BFillInfoActivity.selectedPayeeId = payee["id"]?.toString()?.toInt() ?: 0
                        this@EmqB2BFillInfoActivity.updateSubmitButton()
                    }
                }
            }
            this@EmqB2BFillInfoActivity.adapter?.notifyDataSetChanged()
        }
    }

    override fun deletePayee(id: Long) {
        LoadDialog.show(this)
        TaskManagerImpl().enqueue(ApiEndpoints.deletePayee(id), object : LoginValidCallback<JsonElement?>(this@EmqB2BFillInfoActivity) {

            override fun onSuccess(bean: JsonElement?) {
                super.onSuccess(bean)
                // If the deleted payee was the selected one, the selection is cleared. Payees are
                // then reloaded from page 1, so the deleted row disappears.
                if (id == this@EmqB2BFillInfoActivity.selectedPayee?.get("id")?.toString()?.toLong()) {
                    this@EmqB2BFillInfoActivity.selectedPayee = null
                }
                this@EmqB2BFillInfoActivity.pageNum = 1
                this@EmqB2BFillInfoActivity.fetchPayeePage(1)
            }

            override fun onComplete() {
                super.onComplete()
                // The loading dialog is dismissed in onComplete, so it closes whether the delete
                // succeeds or not.
                LoadDialog.dismiss(this@EmqB2BFillInfoActivity)
            }
        })
    }

    override fun openAddPayee() {
        if (DoubleUtils.isFastDoubleClick()){
            return
        }
        EmqGlobalPayeeFillInfoActivity.launch(this@EmqB2BFillInfoActivity, this@EmqB2BFillInfoActivity.country, null, segment)
    }

    private fun checkBlacklistThenProceed() {
        // Only a payee whose onBlacklist value reads as "true" gets the confirm dialog. Cancelling
        // it just closes the dialog, and confirming continues to openCheckInfoPage.
        if (this.selectedPayee?.get("onBlacklist")?.toString()?.toBoolean() == true) {
            DialogHelper.showConfirm(this, getString(R.string.payee_in_black), getString(R.string.tips), getString(R.string.confirm), getString(R.string.cancel), object : InputDialogCallback {
                override fun onBtnCancel(view: View?) {}

                override fun onBtnConfirm(view: View?) {
                    openCheckInfoPage()
                }
            })
        } else {
            openCheckInfoPage()
        }
    }

    private fun initListener() {
        findViewById<WhiteTitleBarWithDropBack2>(R.id.title_bar).setBackListener { onBackClick(it) }
        findViewById<TextView>(R.id.btn).setOnClickListener { onSubmitClick(it) }
    }

    /**
     * 删除空白与添加的Remitter布局占位
     */
    private fun purgeRemitterRows(list: ArrayList<FillInfoB2BBean>) {
        // Removing shifts the later rows left, so step counts the removals and is subtracted from
        // i to keep reading the next unseen row. For example, with types [1,2,3], i=0 removes the
        // type 1 row (step 1), i=1 reads index 0 (type 2, kept), and i=2 reads index 1 (type 3,
        // removed).
        var step = 0
        if (list.size - 1 >= 0) {
            for (i in 0..list.size - 1) {
                val bean = list.get(i - step)
                if (bean.getType() == 1 || bean.getType() == 3) {
                    list.remove(bean)
                    step++
                }
            }
        }
    }

    /**
     * 删除空白与添加的payee布局占位
     */
    private fun purgePayeeRows(list: ArrayList<FillInfoB2BBean>) {
        // Uses the same index-shift walk as purgeRemitterRows, but removes payee rows (type 2),
        // add-payee placeholders (type 4) and type 5 rows, and keeps the remitter rows.
        var step = 0
        if (list.size - 1 >= 0) {
            for (i in 0..list.size - 1) {
                val bean = list.get(i - step)
                if (bean.getType() == 2 || bean.getType() == 4 || bean.getType() == 5) {
                    list.remove(bean)
                    step++
                }
            }
        }
    }

    private fun readIntentExtras() {
        if (intent?.getSerializableExtra("econfig") != null) {
            // The config comes back through getSerializableExtra, matching the putExtra call in
            // start.
            emqConfig = intent?.getSerializableExtra("econfig") as EmqGlobalConfig?
        }

        isFirstRemit = intent?.getBooleanExtra("isFirstRemit", false) ?: false
        moneyAmount = intent?.getDoubleExtra("key_money_amount", 0.toDouble()) ?: 0.toDouble()
        emqRate = intent?.getDoubleExtra("KEY_EMQ_RATE", 0.toDouble()) ?: 0.toDouble()
        fee = intent?.getDoubleExtra("KEY_FEE", 0.toDouble()) ?: 0.toDouble()
        exchangeRate = intent?.getDoubleExtra("KEY_EMQ_RATE", 0.toDouble()) ?: 0.toDouble()
        rmbAmount = intent?.getDoubleExtra("KEY_EMQ_RMB_AMOUNT", 0.toDouble()) ?: 0.toDouble()

        couponCode = intent?.getStringExtra("key_coupon_code") ?: ""

        country = intent?.extras?.getParcelable<CountryBean>("KEY_BEAN_EMQ_REMIT_CONFIG")
        // Unlike the other amounts, this one stays nullable. Callers fall back to 0.0 when they
        // use it.
        couponDiscountAmount = intent?.getDoubleExtra("key_coupon_disount_amount", 0.0)
    }

    private fun fetchPayeePage(pageNum: Int) {
        // loading is cleared only in onComplete, so it stays true until the payee request finishes
        // either way.
        loading = true
        val request = RequestGlobalPayeeBody()
        request.pageSize = this@EmqB2BFillInfoActivity.pageSize
        request.pageNum = pageNum
        request.segment = segment
        // The payee list is filtered by the segment and the country's abbreviation. A missing
        // country sends null.
        request.country = country?.getAbbreviation()

        TaskManagerImpl().enqueue(ApiEndpoints.payeePage(request), object : LoginValidCallback<PayeeInfoListBean?>(this@EmqB2BFillInfoActivity) {

            override fun onSuccess(list: PayeeInfoListBean?) {
                super.onSuccess(list)
                applyPayeeList(list)
            }

            override fun onComplete() {
                super.onComplete()
                loading = false
            }
        })
    }

    /**
     * With refreshPayees true, the whole list is rebuilt around the remitter row and payees are
     * then fetched. With false and a JSON object response, only the remitter row is replaced at
     * index 0, and payees are not fetched again.
     */
    private fun fetchRemitterInfo(refreshPayees: Boolean) {
        loading = true
        TaskManagerImpl().enqueue(ApiEndpoints.remitterInfo(segment), object : LoginValidCallback<JsonElement?>(this@EmqB2BFillInfoActivity) {

            override fun onSuccess(bean: JsonElement?) {
                super.onSuccess(bean)

                if (bean != null && bean.isJsonObject) {
                    // 处理返回结果
                    val info: Map<String, Any>? = if (TextUtils.isEmpty(bean.asJsonObject?.toString() ?: "")) null else JSON.parse(bean.asJsonObject.toString()) as Map<String, Any>

                    if (!refreshPayees) {
                        // 只更新汇款人信息，不再加载收款人
                        this@EmqB2BFillInfoActivity.purgeRemitterRows(this@EmqB2BFillInfoActivity.payeeList)
                        // This branch counts the remitter as filled whenever an id key is present.
                        // The refresh branch below also rejects an empty id and "0".
                        if (info?.get("id") != null) {
                            // 汇款人信息已填写
                            this@EmqB2BFillInfoActivity.remitterInfo = info
                            val remitterItem = FillInfoB2BBean()
                            remitterItem.setRemittedInformationVo(info)
                            remitterItem.setType(1)
                            this@EmqB2BFillInfoActivity.payeeList.add(0, remitterItem)
                            this@EmqB2BFillInfoActivity.updateSubmitButton()
                        } else {
                            // 增加汇款人空布局提示
                            val emptyRemitterItem = FillInfoB2BBean()
                            emptyRemitterItem.setType(3)
                            this@EmqB2BFillInfoActivity.payeeList.add(0, emptyRemitterItem)
                        }

                        this@EmqB2BFillInfoActivity.adapter?.notifyDataSetChanged()
                        // Returns early so the payee list is not fetched again, and the existing
                        // payee rows stay below the new remitter row.
                        return
                    } else {
                        // 收款人列表刷新
                        this@EmqB2BFillInfoActivity.payeeList.clear()
                        if (info != null && !TextUtils.isEmpty(info["id"]?.toString()) && info["id"]?.toString() != "0") {
                            this@EmqB2BFillInfoActivity.payeeList.clear()
                            this@EmqB2BFillInfoActivity.remitterInfo = info
                            val item = FillInfoB2BBean()
                            item.setRemittedInformationVo(info)
                            item.setType(1)
                            this@EmqB2BFillInfoActivity.payeeList.add(item)
                            this@EmqB2BFillInfoActivity.updateSubmitButton()
                        } else {
                            // 增加汇款人空布局提示
                            val emptyRemitterItem = FillInfoB2BBean()
                            emptyRemitterItem.setType(3)
                            this@EmqB2BFillInfoActivity.payeeList.add(emptyRemitterItem)
                        }

                        this@EmqB2BFillInfoActivity.adapter?.notifyDataSetChanged()
                    }
                } else {
                    // 增加汇款人空布局提示
                    val emptyRemitterItem = FillInfoB2BBean()
                    emptyRemitterItem.setType(3)
                    // A response that is not an object still gets an empty remitter placeholder.
                    // The list is cleared only on refresh, and execution falls through to fetch
                    // payees in both modes.
                    if (refreshPayees) {
                        this@EmqB2BFillInfoActivity.payeeList.clear()
                    }
                    this@EmqB2BFillInfoActivity.payeeList.add(emptyRemitterItem)
                    this@EmqB2BFillInfoActivity.adapter?.notifyDataSetChanged()
                }
                // 加载收款人
                this@EmqB2BFillInfoActivity.fetchPayeePage(this@EmqB2BFillInfoActivity.pageNum)
            }

            override fun onFailure(i: Int, msg: String?, response: ApiResponse<JsonElement?>?) {
                super.onFailure(i, msg, response)
                // On failure no payee request follows, so loading must be reset here or later
                // refreshes would be ignored.
                loading = false
                this@EmqB2BFillInfoActivity.stopListLoading()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                loading = false
                this@EmqB2BFillInfoActivity.stopListLoading()
            }

            override fun onComplete() {
                super.onComplete()
            }

        })
    }

    private fun applyPayeeList(listBean: PayeeInfoListBean?) {
        // A missing list counts as size 0, so it takes the empty branch and shows the add-payee
        // placeholder.
        val size = listBean?.list?.size ?: 0

        // 处理返回结果
        if (size > 0) {
            val emptyItem = FillInfoB2BBean()

            // On the first page, the old payee rows are purged and a type 5 row is added first.
            // The button is disabled until the updateSubmitButton call at the end checks the new
            // selection.
            if (pageNum == 1) {
                purgePayeeRows(payeeList)
                emptyItem.setType(5)
                this@EmqB2BFillInfoActivity.payeeList.add(emptyItem)
                findViewById<TextView>(R.id.btn).isEnabled = false
            }
            // This runs before pageNum is advanced, so a first-page load finishes the refresh
            // indicator rather than the load-more one.
            stopListLoading()

            // The page just loaded is saved before pageNum moves on. For example, with pageCount
            // 3, loading page 1 sets pageNum to 2 and keeps load-more on. Loading page 3 leaves
            // pageNum at 3 and turns load-more off.
            val loadedPage = pageNum
            //更新页
            if (pageNum != listBean?.pageCount) {
                ++pageNum
            }
            findViewById<XRecyclerView>(R.id.payee_list).setLoadingMoreEnabled(loadedPage != listBean?.pageCount)

            val addPayeeList = ArrayList<FillInfoB2BBean>()

            listBean?.list?.forEach {
                val item = FillInfoB2BBean()
                if (loadedPage == 1) { // 首页，需要判断一下是否已选中
                    // On page 1, the payee whose id equals selectedPayeeId is marked selected
                    // again. It keeps the previous fold state, and selectedPayee is replaced with
                    // the fresh server data. All other payees are set unfolded.
                    if (it.get("id").toString() == selectedPayeeId.toString()) {
                        it.addProperty("isSelect", true)
                        it.addProperty("isFold", selectedPayee?.get("isFold")?.toString() == "true")
                        selectedPayee = JSON.parse(it.toString()) as Map<String, Any>
                        updateSubmitButton()
                    } else {
                        it.addProperty("isFold", "false")
                    }

                }

                val payeeInfomation = JSON.parse(it.toString()) as Map<String, Any>
                item.setPayeeInfomation(payeeInfomation)
                item.setType(2)
                addPayeeList.add(item)
            }

            this.payeeList.addAll(addPayeeList)
            this.adapter?.notifyDataSetChanged()
        } else {
            // 删除原有的添加收款人布局
            purgePayeeRows(payeeList)
            // 增加添加收款人布局
            val item = FillInfoB2BBean()
            item.setType(4)
            this@EmqB2BFillInfoActivity.payeeList.add(item)
            this@EmqB2BFillInfoActivity.adapter?.notifyDataSetChanged()
            stopListLoading()
            // 恢复默认未选中
            selectedPayee = null
        }

        // Called on both paths, so the button always reflects the final selectedPayee and
        // remitterInfo.
        updateSubmitButton()
    }

    /**
     * 返回Button点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }
    /**
     * 提交Button点击事件
     */
    private fun onSubmitClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()){
            return
        }
        // Submitting does nothing unless both a payee and remitter info are present.
        if (this@EmqB2BFillInfoActivity.selectedPayee != null && this@EmqB2BFillInfoActivity.remitterInfo != null) {
            if ("business" != segment) {
                // A missing kycStatus counts as 0. Any value other than 1 shows the verify dialog
                // instead of continuing, and status 0 gets the in-verification message.
                val status = (this@EmqB2BFillInfoActivity.remitterInfo?.get("kycStatus")?.toString()?.toInt() ?: 0)
                if (status != 1) { // KYC未完成
                    val emqRemittedInformationVo: Map<String, Any> = this@EmqB2BFillInfoActivity.remitterInfo ?: return
                    showVerifyDialog(EmqParamHelper.buildKycQuery(emqRemittedInformationVo), status)
                    return
                }
            }
            checkBlacklistThenProceed()
        }
    }

    private fun setupPayeeList() {
        val adapter = PayeeAdapter(this, this@EmqB2BFillInfoActivity.payeeList, segment, this@EmqB2BFillInfoActivity.country)
        this.adapter = adapter
        adapter.setPayeeItemListener(this)
        adapter.setRemitterEditListener(this)
        adapter.setPayeeDeleteListener(this)
        adapter.setPayeeAddListener(this)
        adapter.setEventClearable(this)
        adapter.setEventSettable(this)

        // XRecyclerView drives paging: onRefresh reloads everything from page 1, starting with the
        // remitter, and onLoadMore requests the current pageNum.
        findViewById<XRecyclerView>(R.id.payee_list).layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.payee_list).adapter = adapter
        findViewById<XRecyclerView>(R.id.payee_list).setLoadingListener(object : XRecyclerView.LoadingListener {

            override fun onRefresh() {
                if (!loading) {
                    pageNum = 1
                    this@EmqB2BFillInfoActivity.fetchRemitterInfo(true)
                }
            }

            override fun onLoadMore() {
                if (!loading) {
                    this@EmqB2BFillInfoActivity.fetchPayeePage(this@EmqB2BFillInfoActivity.pageNum)
                }
            }
        })

        findViewById<TextView>(R.id.emq_remitter_to).text = "＄" + rmbAmount
        // The total is fee plus rmbAmount times emqRate minus the coupon, rounded to 2 decimals.
        // For example, fee 50, amount 100, rate 56.5 and coupon 20 give 50 + 5650 − 20 = 5680.00.
        // Only the first element of formatTosepara's result is shown.
        findViewById<TextView>(R.id.emq_exchange_amount_text).text = getString(R.string.php_symbol) + NumberHelp.formatTosepara(NumberHelp.getNDecResultDouble(fee+(rmbAmount*emqRate)-(couponDiscountAmount?:0.0), 2)).first
    }

    private fun updateSubmitButton() {
        canSubmit = if (this@EmqB2BFillInfoActivity.selectedPayee != null) {
            // Enabled only when the selected payee map has isSelect set and remitterInfo is not
            // null.
            this@EmqB2BFillInfoActivity.selectedPayee?.get("isSelect") as Boolean && this@EmqB2BFillInfoActivity.remitterInfo != null
        } else {
            false
        }
        findViewById<TextView>(R.id.btn).isEnabled = canSubmit
    }

    private fun stopListLoading() {
        // pageNum 1 means a refresh is in progress, so the pull-to-refresh indicator is ended.
        // Otherwise the load-more footer is ended.
        if (this@EmqB2BFillInfoActivity.pageNum == 1) {
            findViewById<XRecyclerView>(R.id.payee_list).refreshComplete()
        } else {
            findViewById<XRecyclerView>(R.id.payee_list).loadMoreComplete()
        }
    }

    private fun showVerifyDialog(url: String, type: Int) {
        var content = this@EmqB2BFillInfoActivity.getString(R.string.emq_remitter_verify_tips_not_verify)
        var title = this@EmqB2BFillInfoActivity.getString(R.string.to_verify)
        // Status 0 shows the in-verification text with an OK button. Any other status shows the
        // verify prompt.
        if (type == 0) {
            content = this@EmqB2BFillInfoActivity.getString(R.string.emq_is_in_verify)
            title = this@EmqB2BFillInfoActivity.getString(R.string.ok)
        }

        DialogHelper.showDialog(this@EmqB2BFillInfoActivity, content, this@EmqB2BFillInfoActivity.getString(R.string.warm_tips), title, object : ButtonClickListener {
            override fun onButtonClick() {
                // The verify parameters produced by EmqParamHelper.buildKycQuery are appended directly after
                // the "certificationEMQ" path.
                val urlStr = ApiConfig.baseUrl + "certificationEMQ" + url
                // For status 0 the button only closes the dialog. Other statuses open the
                // verification page for a result, using the refresh request code from
                // EmqFillInfoActivity.
                if (type != 0) {
                    PayWebActivity1.startForResult(this@EmqB2BFillInfoActivity, "", urlStr, EmqFillInfoActivity.getRefreshRequestCode())
                }
            }
        })
    }

    private fun openCheckInfoPage() {
        // Both maps are passed on as JSON strings, together with the amounts, coupon, rates,
        // segment and config read at start.
        val remitter = JSON.toJSONString(this@EmqB2BFillInfoActivity.remitterInfo).toString()
        val payee = JSON.toJSONString(this@EmqB2BFillInfoActivity.selectedPayee).toString()
        EmqB2BCheckInfoActivity.Starter.launch(this@EmqB2BFillInfoActivity, remitter, payee, this@EmqB2BFillInfoActivity.moneyAmount, this@EmqB2BFillInfoActivity.country, this@EmqB2BFillInfoActivity.couponCode ?: "", this@EmqB2BFillInfoActivity.rmbAmount, couponDiscountAmount ?: 0.0, this@EmqB2BFillInfoActivity.isFirstRemit, fee, this@EmqB2BFillInfoActivity.exchangeRate, segment, emqConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_emqglobal_fill_info_new)
        setStep(2)

        // The segment is read before setupPayeeList, because the adapter and every request take
        // it.
        this@EmqB2BFillInfoActivity.segment = intent?.getStringExtra("SEGMENT_GLOBAL")?:""

        // The extras must be read before setupPayeeList, which shows rmbAmount and the total and
        // gives the country to the adapter.
        readIntentExtras()

        setupPayeeList()
        initListener()

        // 加载汇款人信息
        fetchRemitterInfo(true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful payee edit reloads only the payees from page 1. applyPayeeList purges the
        // old payee rows and keeps the remitter row.
        if (requestCode == EmqGlobalPayeeFillInfoActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // 修改收款人信息返回，刷新列表
                this@EmqB2BFillInfoActivity.pageNum = 1
                this@EmqB2BFillInfoActivity.fetchPayeePage(this@EmqB2BFillInfoActivity.pageNum)
            }
        } else if (requestCode == EmqGlobalRemiterFillInfoActivity.getRequestCode()) {
            // A successful remitter edit rebuilds the whole list, first the remitter and then the
            // payees from page 1.
            if (resultCode == Activity.RESULT_OK) { // 更新成功
                this@EmqB2BFillInfoActivity.pageNum = 1
                this@EmqB2BFillInfoActivity.fetchRemitterInfo(true)
            }
        } else if (requestCode == EmqGlobalRemiterFillInfoActivity.getRequestCode()) {
            this@EmqB2BFillInfoActivity.fetchRemitterInfo(false)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Writes the amount fields into the incoming state bundle before passing it to the
        // superclass.
        savedInstanceState.putDouble("key_money_amount", moneyAmount)
        savedInstanceState.putDouble("KEY_EMQ_RATE", emqRate)
        savedInstanceState.putDouble("KEY_FEE", fee)
        savedInstanceState.putDouble("KEY_EMQ_RMB_AMOUNT", rmbAmount)
        super.onRestoreInstanceState(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FillInfoCloseEvent) {
        // The event's target is compared with this class's simple name in upper case,
        // "EMQB2BFILLINFOACTIVITY", so events aimed at other screens are ignored.
        if (event.target == EmqB2BFillInfoActivity::class.java.simpleName.uppercase(Locale.getDefault())) {
            this@EmqB2BFillInfoActivity.finish()
        }
    }

    /**
     * Passed to the adapter through setEventClearable, and it always answers false.
     */
    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * Passed to the adapter through setEventSettable, and it always answers true.
     */
    override fun setEvent(): Boolean {
        return true
    }
}
