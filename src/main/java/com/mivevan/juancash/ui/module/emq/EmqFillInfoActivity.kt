/*
 * Collects the remitter and the payee for a remittance whose amounts, rate, fee and coupon arrive
 * in the launching Intent. On start it shows the remitter and payees cached by EmqCachesHelp, then
 * requests fresh copies from TradeRepository; the success handlers write back to the cache and
 * redraw. Payees are paged 20 at a time with pull-to-refresh and load-more, and a row tap marks
 * the chosen payee through its editState. The submit button is enabled only while both
 * selectedPayee and remitter are set; pressing it checks the remitter against the config and then
 * opens either the check screen or a KYC dialog. Results from the payee, check and web screens
 * come back through onActivityResult, which reloads data or finishes.
 */
package com.mivevan.juancash.ui.module.emq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.TypeReference
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.emq.PayeeParams
import com.mivevan.juancash.bean.emq.create.OtherParams
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emq.check.EmqCheckInfoActivity
import com.mivevan.juancash.ui.module.emq.field.PayeeListAdapter
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import com.zeus.framwork.response.ApiResponse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class EmqFillInfoActivity : RequestActivity() {

    /**
     * Amount, rate, fee and rmbAmount are read once from the Intent and are later copied into
     * OtherParams for the check screen.
     */
    private var amount = 0.00
    private var rate = 0.00
    private var fee = 0.00
    private var rmbAmount = 0.00
    private var payeeAdapter: PayeeListAdapter? = null
    /**
     * Set by a row tap or by the editPosition match in showPayeeList, and cleared on
     * pull-to-refresh; updateSubmitButton tests it.
     */
    private var selectedPayee: Payee? = null
    /**
     * Remitter fields as a key/value map from the server or the cache; null means no remitter is
     * shown and submit stays disabled.
     */
    private var remitter: Map<String, Any>? = null
    private var submitEnabled = false
    private var couponCode: String = ""
    /**
     * Replaced in readIntentExtras by the parcelable extra, which yields null when the extra is
     * absent, so every read goes through ?. or a default.
     */
    private var remitConfig: RemittanceConfigVO? = RemittanceConfigVO()
    private var selectedPayeeId = -1000L
    /**
     * Index of the row whose edit screen was opened, or -1 for none; showPayeeList consumes it
     * once and resets it.
     */
    private var editPosition: Int = -1

    companion object {
        /**
         * These request codes let onActivityResult tell apart results from the payee form, the
         * remitter form, the check screen and the KYC web page.
         */
        private const val REQUEST_NEW_PAYEE = 1001
        private const val REQUEST_EDIT_PAYEE = 1002
        private const val REQUEST_ADD_PAYEE = 1003
        private const val REQUEST_REFRESH_REMITTER = 1004
        fun getRefreshRequestCode() = REQUEST_REFRESH_REMITTER

        private const val REQUEST_CHECK_INFO = 9999

        /**
         * The extra keys written here must match the keys read in readIntentExtras.
         */
        fun start(
            context: Context,
            configVO: RemittanceConfigVO,
            amount: Double,
            rate: Double,
            fee: Double,
            rmbAmount: Double,
            couponCode: String,
            discountAmount: Double
        ) {
            val intent = Intent(context, EmqFillInfoActivity::class.java)
            intent.putExtra("key_money_amount", amount)
            intent.putExtra("KEY_FEE", fee)
            intent.putExtra("KEY_BEAN_EMQ_REMIT_CONFIG", configVO)
            intent.putExtra("KEY_EMQ_RATE", rate)
            intent.putExtra("KEY_EMQ_RMB_AMOUNT", rmbAmount)
            intent.putExtra("key_coupon_code", couponCode)
            intent.putExtra("key_coupon_disount_amount", discountAmount)
            context.startActivity(intent)
        }
    }

    /**
     * Order matters: the layout must exist before any findViewById, and the Intent extras must be
     * read before initRecyclerView, because showAmounts formats those values with the config's
     * currency symbol.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_fill_info)
        readIntentExtras()
        initRecyclerView()
        initListener()
        restoreCache()
        loadCachedData()
        // 恢复页面状态 - 只恢复 editPosition
        savedInstanceState?.let {
            editPosition = it.getInt("E")
        }
    }

    /**
     * Android calls this after onInit has run, so the restored index is applied on the next
     * showPayeeList, which is when the server page arrives.
     */
    override fun onRestoreInstanceState(
        savedInstanceState: Bundle
    ) {
        super.onRestoreInstanceState(savedInstanceState)
        editPosition = savedInstanceState.getInt("editPos", -1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("editPos", editPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // 只保存 editPosition
        outState.putSerializable("editPos", editPosition)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    // 从 Intent 中读取传递过来的参数
    private fun readIntentExtras() {
        // Missing extras fall back to 0.0 or an empty coupon code.
        intent?.let {
            amount = it.getDoubleExtra("key_money_amount", 0.0)
            rate = it.getDoubleExtra("KEY_EMQ_RATE", 0.0)
            fee = it.getDoubleExtra("KEY_FEE", 0.0)
            rmbAmount = it.getDoubleExtra("KEY_EMQ_RMB_AMOUNT", 0.0)
            couponCode = it.getStringExtra("key_coupon_code") ?: ""
            remitConfig = it.getParcelableExtra("KEY_BEAN_EMQ_REMIT_CONFIG")
        }
    }

    private fun loadCachedData() {
        // The cached list is shown only when it is non-empty, so an empty cache leaves the views
        // untouched until the server reply arrives.
        EmqCachesHelp.getPayee()?.let { cachedPayeeList ->
            if (cachedPayeeList.isNotEmpty()) showPayeeList(cachedPayeeList)
        }
        loadPayees(page) // 从服务器刷新最新数据
    }

    private fun restoreCache() {
        // Shows the cached remitter first, or the "not added" layout when getRemitter returns
        // null.
        showRemitterInfo(EmqCachesHelp.getRemitter())
        loadRemitter() // 从服务器刷新最新数据
    }

    // 显示收款人列表
    private fun showPayeeList(payeeList: List<Payee>) {
        // A non-empty list shows the list and the add row; an empty list shows only the
        // empty-payee placeholder, which opens the new-payee form.
        if (payeeList.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.ll_empty_payee).visibility = View.GONE
            findViewById<View>(R.id.rl_select_payee).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.payee_list).visibility = View.VISIBLE
            // 编辑收款人后，将 editPosition 对应的记录置为选中
            if (editPosition in payeeList.indices) {
                // editPosition is an index into the list now being shown; an index past
                // payeeList.size is skipped. State 2 is the selected state that the tap handler also sets,
                // and the row is recorded as selectedPayee so the submit button can enable.
                payeeList[editPosition].editState = 2
                selectedPayee = payeeList[editPosition]
            }
            // Page 1 replaces the adapter data and later pages append to it. For example, after a
            // refresh page is 1 and a 20-row reply replaces all rows.
            if (page == 1) {
                payeeAdapter?.setNewData(payeeList)
            } else {
                payeeAdapter?.addData(payeeList)
            }
        } else {
            findViewById<RecyclerView>(R.id.payee_list).visibility = View.GONE
            findViewById<View>(R.id.rl_select_payee).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_empty_payee).visibility = View.VISIBLE
        }
        // Reset whichever branch ran, so a restored or edited index marks only the one list that
        // follows it.
        editPosition = -1
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Both a payee and a remitter are needed; this also undoes the disable done in onLoadMore.
        submitEnabled = selectedPayee != null && remitter != null
        findViewById<Button>(R.id.btn).isEnabled = submitEnabled
    }

    private fun initRecyclerView() {
        showAmounts()

        payeeAdapter = PayeeListAdapter()
        findViewById<RecyclerView>(R.id.payee_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.payee_list).adapter = payeeAdapter
        // Tap toggles the tapped row between the selected state 2 and state 1 (a row in 0 or 1
        // goes to 2, a row in 2 goes to 1) and sets every other row to 0. For rows [2, 0, 0],
        // tapping row 0 gives [1, 0, 0]. selectPayee runs in both branches, so selectedPayee
        // always points at the tapped row.
        payeeAdapter?.setOnItemClickListener { adapter, _, position ->
            LocalPrinter.printLocal("onItemTitleClick")
            adapter.data.forEachIndexed { index, item ->
                val payee = item as Payee
                if (index == position) {
                    val before = payee.editState
                    LocalPrinter.printLocal("edit-state-before--$before")
                    if (before == 0 || before == 1) {
                        payee.editState = 2
                    } else {
                        payee.editState = 1
                    }
                    // 记录当前选中的收款人
                    selectPayee(payee)

                    val after = payee.editState
                    LocalPrinter.printLocal("edit-state-after--$after")
                } else {
                    payee.editState = 0
                    val after = payee.editState
                    LocalPrinter.printLocal("edit-state-un-select--$after")
                }
            }
            adapter.notifyDataSetChanged()
            updateSubmitButton()
        }
        // Tapping the expand area opens the edit form and records the row index so that the edited
        // payee is selected again when the list is reloaded.
        payeeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            LocalPrinter.printLocal("child-click-state-before--")
            when (view.id) {
                R.id.emq_expand_payee_info_layout -> {
                    // 记录 editPosition
                    editPosition = position
                    editPayee((adapter.data[position] as Payee))
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                // Submit is disabled while a page loads; onComplete recomputes it through
                // updateSubmitButton.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    findViewById<Button>(R.id.btn).isEnabled = false
                    page++
                    loadPayees(page)
                }

                // A refresh restarts paging at 1 and drops the selection, then reloads both the
                // remitter and the payees.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    // 清除之前选中的收款人
                    selectedPayee = null

                    loadRemitter()
                    loadPayees(page)
                }
            })


    }

    //展示换汇金额
    private fun showAmounts() {
        // Only the formatted text (first) of each pair is used; the remittance line takes the
        // config's currency symbol and the pay line takes the php_symbol string.
        val rmbStr = NumberHelp.formatTosepara(rmbAmount).first
        val amountStr = NumberHelp.formatTosepara(amount).first
        findViewById<TextView>(R.id.tv_remittance_amount).text = String.format(
            getString(R.string.fill_info_amount_text), this.remitConfig?.currencySymbol, rmbStr
        )
        findViewById<TextView>(R.id.tv_to_pay_amount).text =
            String.format(
                getString(R.string.fill_info_amount_text), getString(R.string.php_symbol), amountStr
            )
    }

    private fun initListener() {
        // 导航栏监听
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }

        // The arrow expands the remitter details and shows the edit icon; the ll_remitter handler
        // below folds and unfolds the same three views.
        findViewById<ImageView>(R.id.iv_remittance_arrow_down).setOnClickListener {
            it.visibility = View.GONE
            findViewById<LinearLayout>(R.id.detail_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.ll_remitter).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.detail_layout).visibility == View.VISIBLE) {
                //收缩
                findViewById<LinearLayout>(R.id.detail_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_remittance_arrow_down).visibility = View.VISIBLE
            } else {
                //再次点击
                findViewById<ImageView>(R.id.iv_remittance_arrow_down).visibility = View.GONE
                findViewById<LinearLayout>(R.id.detail_layout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
            }
        }
        // 编辑汇款人信息
        findViewById<ImageView>(R.id.tv_edit).setOnClickListener {
            // Does nothing until a remitter has been loaded.
            remitter?.let { remitter -> openFillPayeeWithRemitter(remitter) }
        }
        findViewById<RelativeLayout>(R.id.ll_empty_payee).setOnClickListener { openNewPayee() }
        findViewById<TextView>(R.id.add_payee).setOnClickListener { openNewPayee() }
        findViewById<View>(R.id.ll_remitter_not_add).setOnClickListener { openFillPayee() }

        // Does nothing without a remitter. Otherwise, if the remitter does not match the config, a
        // dialog sends the user back to the remitter form.
        findViewById<Button>(R.id.btn).clickWithTrigger {
            val remitter = remitter ?: return@clickWithTrigger
            if (!RemittanceConfigUtils.matchesRecipient(remitter, remitConfig)) {
                val title = getString(R.string.emq_tips_complete_content)
                DialogHelper.showDialog(
                    this,
                    title,
                    getString(R.string.emq_tips_complete_tips),
                    null,
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            openFillPayeeWithRemitter(remitter)
                        }
                    })
                return@clickWithTrigger
            } else {
                // With no payee selected the press does nothing, though updateSubmitButton keeps
                // the button disabled in that case.
                if (selectedPayee != null) {
                    // A missing kycStatus counts as 0. Status 1 goes straight to the check screen;
                    // any other status opens the verify dialog built from the remitter's KYC
                    // query.
                    val kycStatus = remitter["kycStatus"]?.toString()?.toInt() ?: 0
                    if (kycStatus == 1) {
                        openCheckInfo(remitter)
                    } else {
                        val kycQuery = EmqParamHelper.buildKycQuery(remitter)
                        showVerifyDialog(kycQuery, kycStatus)
                    }

                }
            }
        }

    }

    // -------------- 收款人相关操作 --------------

    private fun selectPayee(payee: Payee) {
        this.selectedPayee = payee
        this.selectedPayeeId = payee.id.toLong()
    }

    fun setEditPosition(position: Int) {
        editPosition = position
    }

    fun editPayee(payee: Payee) {
        // The edit passes the payee to prefill the form, and the new-payee launch passes null;
        // both use the same form screen under different request codes.
        EmqFillPayeeActivity.Navigator.startForPayee(this, remitConfig, REQUEST_EDIT_PAYEE, payee)
    }

    fun openNewPayee() {
        EmqFillPayeeActivity.Navigator.startForPayee(this, remitConfig, REQUEST_NEW_PAYEE, null)
    }

    fun openFillPayee() {
        // A null map opens the remitter form empty, for a first-time remitter;
        // openFillPayeeWithRemitter uses the same request code with the existing fields.
        EmqFillPayeeActivity.Navigator.startForRemitter(this, remitConfig, REQUEST_ADD_PAYEE, null)
    }

    fun openFillPayeeWithRemitter(remitter2: Map<String, Any?>) {
        // The JSON round trip turns the map into the HashMap<String, Any?> that the payee screen is
        // given.
        val remitterJson = FastJsonUtils.toJSONString(remitter2)
        val normalized: HashMap<String, Any?> =
            FastJsonUtils.fromJson(remitterJson, object : TypeReference<HashMap<String, Any?>>() {

            })
        EmqFillPayeeActivity.Navigator.startForRemitter(this, remitConfig, REQUEST_ADD_PAYEE, normalized)
    }

    override fun setEvent(): Boolean = true
    override fun clearEvent(): Boolean = false
    override fun hideKeyBoard(): Boolean = true

    // -------------- 网络请求 --------------

    private fun loadPayees(pageNum: Int) {
        // Page size is fixed at 20, and the filter uses the current user's uid plus the config's
        // country and remittance type.
        val params = PayeeParams().apply {
            this.pageNum = pageNum
            pageSize = 20
            uid = UserInfo.getInstance().uid
            country = remitConfig?.country
            type = remitConfig?.remittanceType
        }

        execute(TradeRepository.getPayees(params), object :
            LoginValidCallback<PageData<Payee>?>(this@EmqFillInfoActivity) {
            override fun onSuccess(result: PageData<Payee>?) {
                result?.let {
                    // A null or empty page becomes an empty list, and only a non-empty page is
                    // written to the cache.
                    val list = it.list?.let { payees ->
                        if (payees.isNotEmpty()) {
                            EmqCachesHelp.savePayee(payees)
                            payees
                        } else mutableListOf()
                    } ?: mutableListOf()
                    showPayeeList(list)
                    // Load-more stays on while pages remain: with pageCount 3, pageNum 2 enables
                    // it and pageNum 3 turns it off.
                    val loadMoreEnabled = it.pageCount > pageNum
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(loadMoreEnabled)
                }
            }

            // Runs on every reply, so the refresh or load-more spinner stops and the button state
            // is recomputed even after a failure.
            override fun onComplete() {
                super.onComplete()
                finishRefreshing()
                updateSubmitButton()
            }

            // Both run after onComplete. A failed load-more gives its page back, so the next
            // load-more asks for that page again.
            override fun onFailure(code: Int, message: String?, response: ApiResponse<PageData<Payee>?>?) {
                super.onFailure(code, message, response)
                if (pageNum > 1 && page == pageNum) page--
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (pageNum > 1 && page == pageNum) page--
            }
        })
    }

    /**
     * Stops the spinner that matches the current page: refresh for page 1, load-more for later
     * pages.
     */
    private fun finishRefreshing() {
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
    }

    private fun loadRemitter() {
        // A null config sends empty country and type strings.
        val countryCode = remitConfig?.country ?: ""
        val remitType = remitConfig?.remittanceType ?: ""

        execute(TradeRepository.getRemitterInfo(countryCode, remitType), object :
            LoginValidCallback<HashMap<String, Any>?>(this@EmqFillInfoActivity) {
            override fun onSuccess(result: HashMap<String, Any>?) {
                super.onSuccess(result)
                result?.let {
                    // The reply is turned into JSON and parsed again by parseJsonMap. A non-null
                    // map is cached and shown; a null map shows the "not added" layout.
                    val json = FastJsonUtils.toJSONString(it)
                    val map = EmqParamHelper.parseJsonMap(json)
                    map?.let { m -> EmqCachesHelp.saveRemitter(m) }
                    showRemitterInfo(map)
                }
            }
        })
    }


    /**
     * Bundles the Intent values and the coupon code as OtherParams, and normalizes the remitter
     * map through JSON. REQUEST_CHECK_INFO means an OK result from the check screen finishes this
     * screen too.
     */
    private fun openCheckInfo(remitter: Map<String, Any?>) {

        //入参
        val otherParamsObj = OtherParams()
        otherParamsObj.couponCode = couponCode
        otherParamsObj.rate = rate
        otherParamsObj.fee = fee
        otherParamsObj.remittanceAmount = amount
        otherParamsObj.sourceAmount = rmbAmount
        val normalized: HashMap<String, Any> =
            FastJsonUtils.fromJson(
                FastJsonUtils.toJSONString(remitter),
                object : TypeReference<HashMap<String, Any>>() {

                })
        //都计算好的参数，进行校验
        EmqCheckInfoActivity.start(
            this@EmqFillInfoActivity,
            remitConfig,
            normalized,
            selectedPayee,
            otherParamsObj,
            REQUEST_CHECK_INFO
        )


    }


    /**
     * By default the dialog asks the user to verify. Status 0 (under review) changes the title to
     * the in-review text and the button to OK.
     */
    private fun showVerifyDialog(
        kycQuery: String,
        kycStatus: Int
    ) {
        var title = getString(R.string.emq_remitter_verify_tips_not_verify)
        var btnText = getString(R.string.to_verify)

        if (kycStatus == 0) {  // 审核中
            title = getString(R.string.emq_is_in_verify)
            btnText = getString(R.string.ok)
        }
        DialogHelper.showDialog(
            this,
            title,
            getString(R.string.warm_tips),
            btnText,
            CertificationClickListener(kycQuery, kycStatus, this)
        )
    }


    /**
     * Holds the KYC query and status so that the dialog button can build the verification URL when
     * pressed.
     */
    private class CertificationClickListener(
        private val key: String,
        private val status: Int,
        private val activity: EmqFillInfoActivity
    ) : ButtonClickListener {


        override fun onButtonClick() {
            // The URL is the base app value, then "certificationEMQ", then the query string
            // appended as it is.
            val kycUrl = BaseConfig.baseAppValue + "certificationEMQ" + key

            // For status 0 the button opens nothing. For other statuses the web page's result code
            // reloads the remitter through onActivityResult.
            if (status != 0) {

                PayWebActivity1.startForResult(
                    activity,
                    "",
                    kycUrl,
                    REQUEST_REFRESH_REMITTER
                )

            }

        }
    }

    // -------------- 界面展示收款人或汇款人 --------------
    private fun showRemitterInfo(remitterJson: Map<String, Any>?) {
        // The field is assigned before the check, so a null argument also clears the stored
        // remitter.
        remitter = remitterJson
        remitter?.let { data ->

            updateSubmitButton()
            findViewById<View>(R.id.ll_remitter_not_add).visibility = View.GONE
            findViewById<View>(R.id.ll_remitter).visibility = View.VISIBLE

            // The name is the first and last legal names joined by a space, with an empty last
            // name when that key is absent.
            findViewById<TextView>(R.id.tv_remitter_name).text =
                "${data["legal_name_first"]} ${data["legal_name_last"] ?: ""}"

            // id_type and nationality are nested objects; a JSON round trip maps each to
            // SelectSouceBean so its name can be shown.
            FastJsonUtils.fromJson(
                FastJsonUtils.toJSONString(data["id_type"]),
                SelectSouceBean::class.java
            )?.let {
                findViewById<TextView>(R.id.tv_id_type).text = it.name
            }

            findViewById<TextView>(R.id.tv_id_number).text = data["id_number"].toString()

            FastJsonUtils.fromJson(
                FastJsonUtils.toJSONString(data["nationality"]),
                SelectSouceBean::class.java
            )?.let {
                findViewById<TextView>(R.id.tv_nationality).text = it.name
            }

            // With both keys present the address reads "city, line"; with one present only that
            // value is shown.
            findViewById<TextView>(R.id.tv_address).text = (data["address_city"]?.let { city ->
                data["address_line"]?.let { line ->


                    "$city, $line"
                }
            } ?: (data["address_city"] ?: data["address_line"])).toString()
        } ?: run {
            // 不显示付款人信息
            findViewById<View>(R.id.ll_remitter).visibility = View.GONE
            findViewById<View>(R.id.ll_remitter_not_add).visibility = View.VISIBLE
        }

    }

    // -------------- 返回收款人 --------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch on the request code that opened the child screen; codes not listed are ignored.
        when (requestCode) {
            REQUEST_EDIT_PAYEE, REQUEST_NEW_PAYEE -> {
                if (resultCode == RESULT_OK) {
                    // The form returns the saved payee under PAYEE_INFO_KEY; a missing extra
                    // yields null and skips the in-place replacement.
                    val payee = data?.getParcelableExtra<Payee>(EmqFillPayeeActivity.Navigator.PAYEE_INFO_KEY)

                    // The edited payee is selected (state 2). It takes the place of the row with
                    // the same id and keeps that row's clientShowVOS, then the list is
                    // reloaded from page 1 on the server.
                    if (requestCode == REQUEST_EDIT_PAYEE) payee?.let {
                        // 用列表中同 id 的记录的 clientShowVOS 替换后放回列表
                        it.editState = 2
                        payeeAdapter?.getData()
                            ?.takeIf { list -> list.isNotEmpty() }
                            ?.let { list ->
                                list.forEachIndexed { index, item ->
                                    if (item.id == it.id) {
                                        it.clientShowVOS = item.clientShowVOS
                                        list[index] = it
                                    }
                                }
                            }
                        // Reloads from page 1 so the server copy replaces the whole list.
                        page = 1
                        loadPayees(page)
                        payeeAdapter?.notifyDataSetChanged()
                    } else {
                        // For a new payee, autoRefresh goes through onRefresh, which resets the
                        // page, clears the selection and reloads both lists.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                    }
                } else if (requestCode == REQUEST_EDIT_PAYEE) {
                    // A cancelled edit drops the recorded index, so no row is selected again
                    // later.
                    editPosition = -1
                }
            }


            // A saved remitter form triggers a fresh remitter fetch; a cancelled one changes
            // nothing.
            REQUEST_ADD_PAYEE -> if (resultCode == RESULT_OK) {
                loadRemitter()
            }

            REQUEST_CHECK_INFO -> {
                if (resultCode == RESULT_OK) {
                    // An OK result from the check screen closes this screen as well.
                    finish()
                }
            }

            // Reloads the remitter after the KYC web page whatever its result code, so the new
            // kycStatus is picked up.
            REQUEST_REFRESH_REMITTER -> loadRemitter()
        }
    }


    /**
     * 监听关闭Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseEvent) {
        // Closes only when the target equals this class's simple name in upper case, for example
        // "EMQFILLINFOACTIVITY".
        val target = event.closeTarget
        if (target == this::class.java.simpleName.uppercase(Locale.getDefault())) {
            finish()
        }

    }


}
