/*
 * Shows a remittance form where the user chooses a remitter and one payee, then goes on to a check
 * screen with the amounts passed in by the intent. One list, items, holds every row, and each
 * row's type marks what it is: remitter (1), empty remitter (3), payee title (5), payee (2) or
 * empty payee list (4). On start the remitter is fetched, and on that refresh path its callback
 * then requests the first payee page; load-more appends further pages. Which payee is chosen is
 * kept in selectedPayee, selectedId and each payee's "isSelect" flag, and the confirm button is
 * enabled only when a selected payee and a remitter are both present. The loading flag keeps
 * pull-to-refresh and load-more from starting while a request chain is running.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emqb2b.EmqPayeeListRequestBody
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.emqb2b.PayeeInfoListBean
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.fill.OnAddPayeeClickListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnAddRemitterClickListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnEditPayeeClickListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnEditRemitterClickListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnPayeeSelectListener
import com.mivevan.juancash.ui.module.emqb2b.fill.PayeeListAdapter
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.ac_remit_fill_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmqB2BFillInfoActivity() : BaseTitleCompatRequestActivity(), OnAddRemitterClickListener, OnAddPayeeClickListener,
    OnEditPayeeClickListener, OnPayeeSelectListener, OnEditRemitterClickListener {


    private var moneyAmount = 0.0
    private var emqRate = 0.0
    private var fee = 0.0
    /**
     * Shown with the config's currency symbol and used in the total on the exchange line.
     */
    private var rmbAmount = 0.0
    private var adapter: PayeeListAdapter? = null
    /**
     * Parsed map of the chosen payee; updateConfirmButton casts its "isSelect" value to Boolean,
     * so the map must carry one.
     */
    private var selectedPayee: Map<String, Any>? = null
    /**
     * Set only by FillInfoCallback when a remitter comes back; null means no remitter yet, which
     * blocks the confirm button.
     */
    private var remittedInfo: Map<String, Any>? = null
    private var confirmEnabled = false
    /**
     * Id of the chosen payee, used to mark it as selected again whenever page 1 is reloaded; 0
     * while nothing has been chosen.
     */
    private var selectedId = 0
    var couponDiscount: Double? = 0.0
        private set
    private var config: RemittanceConfigVO? = null
    /**
     * Set when a request chain starts and cleared when it ends, so refresh and load-more are
     * ignored in between.
     */
    private var loading = false
    private var firstRemit: Boolean = false
    /**
     * Rows asked for in each payee page request.
     */
    private var pageSize = 10


    companion object Launcher {
        private val MAX_ROWS = 9999
        fun start(
            context: Context,
            moneyAmount: Double,
            emqRate: Double,
            fee: Double,
            rmbAmount: Double,
            couponCode: String,
            couponDiscount: Double,
            config: RemittanceConfigVO?,
            firstRemit: Boolean
        ) {
            // These extra keys must match the ones read in readIntentExtras, spelling included;
            // the config goes in as a Parcelable and is read back with getParcelableExtra.
            val intent = Intent(context, EmqB2BFillInfoActivity::class.java)
            intent.putExtra("key_money_amount", moneyAmount)
            intent.putExtra("KEY_FEE", fee)
            intent.putExtra("KEY_EMQ_RATE", emqRate)
            intent.putExtra("KEY_EMQ_RMB_AMOUNT", rmbAmount)
            intent.putExtra("key_coupon_code", couponCode)
            intent.putExtra("key_coupon_disount_amount", couponDiscount)
            intent.putExtra("KEY_BEAN_EMQ_REMIT_CONFIG", config)
            intent.putExtra("isFirstRemit", firstRemit)
            context.startActivity(intent)
        }
    }

    // Removes payee items (2), the empty payee entry (4) and the payee list title (5)
    private fun removeSelectableEntries(payees: ArrayList<FillInfoB2BBean>) {
        // Each removal shifts later rows down by one, so index offsets i to reach the next unread
        // row, while the loop bound stays at the starting size. Example: types [1,5,2,2] give i=0
        // keeps 1, then i=1, 2 and 3 each read position 1 and remove it, leaving [1].
        var index = 0
        for (i in 0..payees.size - 1) {
            val fillInfoB2BBean = payees[i - index]
            if (fillInfoB2BBean.type == 2 || fillInfoB2BBean.type == 4 || fillInfoB2BBean.type == 5) {
                payees.remove(fillInfoB2BBean);
                index++
            }
        }

    }

    // Removes the remitter entry (1) and the empty remitter entry (3)
    private fun removeRemitterEntries(items: ArrayList<FillInfoB2BBean>) {
        var index = 0
        for (i in 0..items.size - 1) {
            // Same shifting-index walk as removeSelectableEntries, applied to remitter rows.
            val it = items[i - index]
            if (it.type == 1 || it.type == 3) {
                items.remove(it);
                index++
            }
        }

    }

    private fun readIntentExtras() {
        // Each value falls back to its default when the extra is absent.
        firstRemit = intent?.getBooleanExtra("isFirstRemit", false) ?: false
        moneyAmount = intent?.getDoubleExtra("key_money_amount", 0.0) ?: 0.0
        emqRate = intent?.getDoubleExtra("KEY_EMQ_RATE", 0.0) ?: 0.0
        fee = intent?.getDoubleExtra("KEY_FEE", 0.0) ?: 0.0
        rmbAmount = intent?.getDoubleExtra("KEY_EMQ_RMB_AMOUNT", 0.0) ?: 0.0
        couponCode = intent?.getStringExtra("key_coupon_code") ?: ""
        config = intent?.getParcelableExtra("KEY_BEAN_EMQ_REMIT_CONFIG")
        // getDoubleExtra returns 0.0 when the key is missing, so this is null only when there is
        // no intent.
        couponDiscount = intent?.getDoubleExtra("key_coupon_disount_amount", 0.0)

    }

    /**
     * isRefresh tells FillInfoCallback to either rebuild the whole list and then load payees
     * (true), or swap only the remitter row (false).
     */
    private fun loadRemitterInfo(isRefresh: Boolean) {
        loading = true
        var observable =
            TradeRepository.getB2bRemitter(config?.country ?: "", config?.remittanceType ?: "")
        execute(
            observable,
            LoginValidCallback.wrap<JSONObject>(
                this@EmqB2BFillInfoActivity,
                FillInfoCallback(isRefresh, this@EmqB2BFillInfoActivity)
            ),
        )

    }

    /**
     * The adapter gets this same list, so every change must be followed by notifyDataSetChanged
     * and the field must not be reassigned.
     */
    private var items: ArrayList<FillInfoB2BBean> = ArrayList<FillInfoB2BBean>()


    private fun appendPayees(payeeListInfo: PayeeInfoListBean?) {
        // A null result or list counts as zero and goes to the empty-payee branch.
        val listValue = payeeListInfo?.list?.size ?: 0
        if (listValue > 0) {
            val emptyItem = FillInfoB2BBean()
            // A first page drops old payee, title and empty rows but keeps the remitter row, adds
            // the title, and disables confirm until the earlier choice is found again.
            if (page == 1) {
                removeSelectableEntries(items);
                emptyItem.type = 5
                items.add(emptyItem);
                btn.isEnabled = false
                payee_list.setLoadingMoreEnabled(true)
            }
            // Runs before page is advanced, so it still sees the page just loaded.
            stopRefreshOrLoad();
            // page stays put on the last page, and load-more is turned off until the next first page.
            val loadedPage = page
            if (page != payeeListInfo?.pageCount) {
                page++
            } else {
                payee_list.setLoadingMoreEnabled(false)
            }
            val infoList = ArrayList<FillInfoB2BBean>()
            payeeListInfo?.list?.forEachIndexed(fun(i, jsonObject) {
                val fillInfoB2BBean = FillInfoB2BBean()
                // Only first-page payees get their selection and fold flags set; rows from later
                // pages keep the server values.
                if (loadedPage == 1) {
                    // When the row matches the earlier choice it is marked selected, keeps its
                    // previous fold state, and replaces selectedPayee so that map holds the fresh
                    // data; other rows are set unfolded.
                    if (jsonObject.get("id").toString() == selectedId.toString()) {
                        jsonObject.addProperty("isSelect", true)
                        jsonObject.addProperty(
                            "isFold",
                            selectedPayee?.get("isFold")
                                .toString() == "true"
                        )
                        selectedPayee =
                            JSON.parse(jsonObject.toString()) as Map<String, Any>;
                        updateConfirmButton()
                    } else {
                        jsonObject.addProperty("isFold", "false")
                    }
                }

                // Each payee becomes a map on its own row of type 2.
                fillInfoB2BBean.payeeInfomation = JSON.parse(jsonObject.toString()) as Map<String, Any>;
                fillInfoB2BBean.type = 2;
                infoList.add(fillInfoB2BBean);
            });
            items.addAll(infoList);
            adapter?.notifyDataSetChanged()

        } else {
            // A response with no payees appends an empty-payee row and stops the spinner, and page
            // is not changed.
            var emptyItem = FillInfoB2BBean();
            emptyItem.type = 4;
            items.add(emptyItem);
            adapter?.notifyDataSetChanged()
            stopRefreshOrLoad();
        }
    }

    private fun updateConfirmButton() {
        // Needs a payee, its "isSelect" flag set to true and a remitter; any one missing disables
        // the button.
        confirmEnabled = selectedPayee != null && (selectedPayee!!["isSelect"] as  Boolean) && this.remittedInfo != null
        btn.isEnabled = confirmEnabled;
    }

    private var couponCode = ""

    /**
     * The request carries page number, row count, the config's country and type, and the user's
     * uid; a result goes to appendPayees, and loading is cleared in onComplete.
     */
    private fun requestPayeePage(rows: Int, page: Int) {
        loading = true
        var payeeListRequestBody = EmqPayeeListRequestBody()
        payeeListRequestBody.pageNum = page
        payeeListRequestBody.pageSize = rows
        payeeListRequestBody.country = this.config?.country
        payeeListRequestBody.type = this.config?.remittanceType
        payeeListRequestBody.uid = UserInfo.getInstance().uid
        execute(TradeRepository.getB2bPayList(payeeListRequestBody),
            LoginValidCallback.wrap(
                this@EmqB2BFillInfoActivity,
                object : LoginValidCallback<PayeeInfoListBean>(this@EmqB2BFillInfoActivity,) {
                    override fun onSuccess(result: PayeeInfoListBean?) {
                        super.onSuccess(result)
                        appendPayees(result)
                        System.currentTimeMillis()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        loading = false
                    }
                }))
    }

    private fun stopRefreshOrLoad() {
        // Page 1 means the pull-to-refresh header is spinning; any later page means the load-more
        // footer is.
        if (page == 1) {
            payee_list.refreshComplete()
        } else {
            payee_list.loadMoreComplete()
        }
    }

    /**
     * Layout must be set before views are used, and extras read before setupPayeeList, whose texts
     * use the amounts and config; loadRemitterInfo(true) then starts the remitter-then-payees
     * chain.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.ac_remit_fill_info)
        applyStatusBarStyle(R.id.title_bar);
        readIntentExtras()
        setupPayeeList();
        initListener();
        loadRemitterInfo(true);
    }

    private fun initListener() {
        title_bar.setBackListener { finish() }
        // Rapid repeat taps are ignored, as are taps made before both a payee and a remitter
        // exist.
        btn.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (selectedPayee == null || this.remittedInfo == null) {
                return@setOnClickListener
            }
            // When the remitter's recipientCountry or recipientType differ from the config's
            // country or remittanceType, a dialog opens the remitter form instead of moving on.
            if (this.config?.country != this.remittedInfo?.get("recipientCountry") || this.config?.remittanceType != this.remittedInfo?.get(
                    "recipientType"
                )
            ) {
                DialogHelper.showDialog(
                    this@EmqB2BFillInfoActivity,
                    getString(R.string.emq_fill_info_remitter_message_tips),
                    getString(R.string.emq_fill_info_remitter),
                    null,
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            EmqB2BRemiterFillInfoActivity2.launch(
                                this@EmqB2BFillInfoActivity,
                                this@EmqB2BFillInfoActivity.config,
                                JSON.toJSONString(remittedInfo).toString()
                            )
                        }
                    })
            } else {
                // Remitter and payee go on as JSON strings, with the amounts, config, coupon and
                // first-remit flag.
                EmqB2BCheckInfoActivity.start(
                    this@EmqB2BFillInfoActivity,
                    JSON.toJSONString(remittedInfo).toString(),
                    JSON.toJSONString(selectedPayee).toString(),
                    this@EmqB2BFillInfoActivity.moneyAmount,
                    this@EmqB2BFillInfoActivity.config,
                    this@EmqB2BFillInfoActivity.couponCode,
                    this@EmqB2BFillInfoActivity.rmbAmount,
                    this@EmqB2BFillInfoActivity.couponDiscount ?: 0.0,
                    this@EmqB2BFillInfoActivity.firstRemit
                )
            }
        }
    }

    private fun setupPayeeList() {
        // This activity serves as all five row listeners of the adapter.
        adapter = PayeeListAdapter(this, items);
        adapter?.setOnAddRemitterListener(this);
        adapter?.setOnAddPayeeListener(this);
        adapter?.setOnEditPayeeListener(this)
        adapter?.setOnPayeeSelectListener(this)
        adapter?.setOnEditRemitterListener(this)
        payee_list.layoutManager = LinearLayoutManager(this);
        payee_list.adapter = adapter
        payee_list.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                if (!loading) {
                    // Refresh starts again from page 1; the remitter reload then requests that
                    // payee page itself.
                    page = 1;
                    loadRemitterInfo(true)
                }
            }

            override fun onLoadMore() {
                if (!loading) {
                    // Asks for the current page, which appendPayees has already moved past the
                    // last one loaded.
                    requestPayeePage(pageSize, page)
                }
            }

        });
        // Text is null when there is no config or currency symbol.
        emq_remitter_to.text = this.config?.let {
            it.currencySymbol?.plus(rmbAmount)
        }
        // Total is rmbAmount * emqRate + fee minus any coupon discount, passed to getNDec with 2.
        // Example: 100 * 0.5 + 3 - 1 gives 52.
        emq_exchange_amount_text.text =
            getString(R.string.tip_exc_rate_info) + NumberHelp.getNDec(
                (rmbAmount * emqRate + fee) - (couponDiscount ?: 0.0),
                2
            )
    }


    /**
     * The current remitter, if any, is passed as JSON so the form can be filled in.
     */
    override fun onAddRemitterClick() {
        EmqB2BRemiterFillInfoActivity2.launch(
            this,
            config,
            JSON.toJSONString(remittedInfo).toString()
        )
    }

    override fun setEvent(): Boolean {
        return true
    }


    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * null in place of payee JSON opens the form without an existing payee.
     */
    override fun onAddPayeeClick() {
        EmqB2BPayeeFillInfoActivity2.start(
            this,
            config, null
        )
    }

    /**
     * The tapped row's payee map is passed as JSON for editing.
     */
    override fun onEditPayeeClick(data: FillInfoB2BBean?) {
        EmqB2BPayeeFillInfoActivity2.start(
            this,
            config,
            JSON.toJSONString(data?.payeeInfomation).toString()
        )
    }

    /**
     * Marks "isSelect" true only on the payee row whose id matches the tapped one and false on all
     * others. selectedPayee is that same row map, so the flag is already set when
     * updateConfirmButton reads it. Example: tapping id 7 among 5 and 7 sets 5 false, 7 true and
     * selectedId 7.
     */
    override fun onPayeeSelect(data: FillInfoB2BBean?) {
        if (items.size > 0) {
            selectedPayee = data?.payeeInfomation
            items.forEachIndexed({ i, it ->
                if (it.type == 2) {
                    it.payeeInfomation?.apply {
                        put(
                            "isSelect",
                            get("id")?.toString() == selectedPayee?.get("id")?.toString()
                        )
                        if (get("id")?.toString() == selectedPayee?.get("id")?.toString()) {
                            selectedId = get("id")?.toString()?.toInt() ?: 0
                            updateConfirmButton()
                        }
                    }
                }
            })
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved payee reloads payees from page 1, which rebuilds the payee rows and marks the
        // chosen one again.
        if (requestCode == EmqB2BPayeeFillInfoActivity2.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                page = 1
                requestPayeePage(pageSize, page)
            }
        } else if (requestCode == EmqB2BRemiterFillInfoActivity2.requestCode) {
            // A saved remitter reloads only the remitter row and leaves payee rows as they are.
            if (resultCode == RESULT_OK) {
                loadRemitterInfo(false)
            }
        }
    }


    override fun onEditRemitterClick(data: FillInfoB2BBean?) {
        EmqB2BRemiterFillInfoActivity2.launch(
            this,
            config,
            JSON.toJSONString(remittedInfo).toString()
        )
    }


    /**
     * Nested class that reads and writes the activity's private fields directly, which Kotlin
     * allows for nested classes.
     */
    class FillInfoCallback(
        private val isRefresh: Boolean,
        private val activity: EmqB2BFillInfoActivity
    ) : LoginValidCallback<JSONObject>(activity) {

        override fun onSuccess(result: JSONObject?) {
            super.onSuccess(result)
            // An empty or missing response body is treated as no remitter.
            val remitterInfo: Map<String, Any>? =
                if (!TextUtils.isEmpty(result?.toString() ?: "")) JSON.parse(result.toString()) as Map<String, Any> else null
            // Rebuild path: clears every row, adds the remitter or empty-remitter row, then
            // requests payees; loading stays set until that payee request completes.
            if (isRefresh) {
                activity.items.clear();
                if (remitterInfo != null) {
                    activity.items.clear()
                    activity.remittedInfo = remitterInfo;
                    var remitterItem = FillInfoB2BBean()
                    remitterItem.remittedInformationVo = remitterInfo;
                    remitterItem.type = 1
                    activity.items.add(remitterItem);
                    activity.updateConfirmButton()
                } else {
                    var remitterItem = FillInfoB2BBean()
                    remitterItem.type = 3
                    activity.items.add(remitterItem);
                }
                activity.adapter?.notifyDataSetChanged()
                activity.requestPayeePage(activity.pageSize, activity.page);
            } else {

                // Update path: only remitter rows are removed and the new one goes in at position
                // 0, above the payee title and rows; a remitter counts only when it has an "id".
                activity.removeRemitterEntries(activity.items);
                if (remitterInfo?.get("id") != null) {
                    activity.remittedInfo = remitterInfo;
                    var remitterItem = FillInfoB2BBean()
                    remitterItem.remittedInformationVo = remitterInfo;
                    remitterItem.type = 1;
                    activity.items.add(0, remitterItem);
                    activity.updateConfirmButton()
                } else {
                    var remitterItem = FillInfoB2BBean()
                    remitterItem.type = 3;
                    activity.items.add(0, remitterItem);
                }
                activity.adapter?.notifyDataSetChanged()
                // Cleared here because no payee request follows on this path.
                activity.loading = false
            }

        }

        override fun onFailure(code: Int, msg: String?, data: ApiResponse<JSONObject>?) {
            // A failure only clears loading, so refresh and load-more can run again.
            super.onFailure(code, msg, data)
            activity.loading = false
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            activity.loading = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseEvent) {
        // Matches the class's simple name in upper case, here "EMQB2BFILLINFOACTIVITY".
        if (event.closeTarget == this@EmqB2BFillInfoActivity::class.java.simpleName.toUpperCase()) {
            finish();
        }
    }

    override fun onRestoreInstanceState(outState: Bundle) {
        // The four amounts are put under the same keys used for the intent extras, before the
        // bundle is handed to super.
        outState.putDouble("key_money_amount", moneyAmount)
        outState.putDouble("KEY_EMQ_RATE", emqRate)
        outState.putDouble("KEY_FEE", fee)
        outState.putDouble("KEY_EMQ_RMB_AMOUNT", rmbAmount)
        super.onRestoreInstanceState(outState)
    }
}
