/*
 * Drives the payment step of a pay dialog. It lists the payment platforms with a locally built
 * balance entry pinned first, and shows the amount and fee for the selected platform. It then
 * starts Alipay or WeChat payment, or reports a balance payment, or a balance short of the amount,
 * to the PayStateListener. Setup runs in order: onCreate registers for EventBus and picks the
 * initial payKey from PayBusinessHelp's default, onFirstResume wires the views and the detail
 * adapter, and loadData reads the dialog data and fetches platforms. applyPlatforms rebuilds
 * platformList and selectedPlatform, and updatePayView derives amount from the selection and
 * pushes it to the pay dialog. Results end through the pay dialog's finishPay with 0 for success,
 * -1 for failure and -2 for cancel, or by dismissing it.
 */
package com.mivevan.juancash.ui.module.businesspay.pay.method

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.PlatformData
import com.mivevan.juancash.config.LocalImageSource
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.event.PayResultEvent
import com.mivevan.juancash.ui.module.businesspay.pay.BasePayFragment
import com.mivevan.juancash.ui.module.businesspay.pay.PayStateListener
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageNavigator
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.cache.PayBusinessHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pay.ali.AliPay
import com.mivevan.juancash.util.pay.ali.AliPayResult
import com.mivevan.juancash.util.pay.ali.IAliListenerV3
import com.mivevan.juancash.util.pay.wechat.WechatPayV3
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.fragment_pay_method.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayMethodFragment : BasePayFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_method
    }


    /**
     * Receives progress and state signals from the type row and the pay button; while it is null,
     * those clicks have no effect.
     */
    private var payListener: PayStateListener? = null

    fun setPayListener(listener: PayStateListener) {
        this.payListener = listener
    }


    /**
     * Platforms on screen; applyPlatforms clears and refills it, with the balance entry at index 0
     * followed by the server's non-balance platforms in server order.
     */
    private val platformList: MutableList<PlatformData.PlatformBean> = ArrayList()
    /**
     * Platform the pay button acts on; set by applyPlatforms or selectPlatform, and while still
     * null onPayClick goes on to the balance comparison.
     */
    private var selectedPlatform: PlatformData.PlatformBean? = null
    private var defaultPlatform: PlatformData.PlatformBean? = null
    /**
     * onCreate overwrites this initial value: "balance" when PayBusinessHelp has no default,
     * otherwise the default's key, or "" if that key is null.
     */
    private var payKey = "PAY_KEY_BALANCE"
    /**
     * Seeded from dialog data in loadData, then replaced in updatePayView by the selected
     * platform's first detail total.
     */
    private var amount = 0.0
    private var platformAdapter: PayDetailAdapter? = null


    override fun onFirstResume() {
        super.onFirstResume()

        bindTypeSelector()
        bt_to_pay.setOnClickListener {
            onPayClick(it)
        }

        // The close icon goes through the same confirm flow as the back key.
        iv_close.clickWithTrigger { onBackKeyPressed() }

        rv_info.layoutManager = LinearLayoutManager(context)
        platformAdapter = PayDetailAdapter(context)
        rv_info.adapter = platformAdapter
    }


    override fun loadData() {
        // Dialog data supplies the base amount and an optional subject; a missing or empty subject
        // leaves tv_business unchanged.
        getDialogData()?.let {
            amount = it.getDouble("amount")
            val showSubject = it.getString("showSubject")
            if (!showSubject.isNullOrEmpty()) {
                tv_business.text = showSubject
            }
        }
        // When payKey is "balance" the list is built at once with only the balance entry (type 0
        // copies no details), so a selection exists while the platform request is pending; the
        // request then rebuilds the list.
        if (payKey == "balance") {
            applyPlatforms(0, null)
        }
        loadPlatforms()
    }

    override fun onResumed() {
        super.onResumed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onMessageEvent; onDestroy checks isRegistered before unregistering.
        EventBus.getDefault().register(this)
        val platform = PayBusinessHelp.getDefault()
        defaultPlatform = platform
        // Example: no saved default gives "balance"; a default keyed "wxpay_app" gives
        // "wxpay_app"; a default with a null key gives "", which matches no platform, so the first
        // applyPlatforms selects the balance entry.
        payKey = if (platform == null) "balance" else platform.key ?: ""
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    /**
     * Runs on the main thread. Only events whose extData contains "JUANCASH" (case-sensitive) and
     * that carry a payResp are handled; errCode 0 runs onPaySuccess with 1, any other code ends
     * the pay with the response's errStr and -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(payEntity: PayResultEvent) {
        payEntity.extData?.apply {
            if (contains("JUANCASH", false)) {
                val resp = payEntity.payResp
                if (resp != null) {
                    if (resp.errCode == 0) {
                        onPaySuccess(1)
                    } else {
                        getPayDialog()?.finishPay(resp.errStr, -1)
                    }
                }
            }
        }
    }


    /**
     * The confirm callback cancels the order on the server through requestPay; the cancel callback
     * does nothing, so the payment screen stays as it is.
     */
    override fun onBackKeyPressed() {
        activity?.let {
            DialogHelper.showConfirm(
                it,
                getString(R.string.cancel_order_pay_tips),
                null,
                getString(R.string.leave),
                getString(R.string.continue_pay),
                object : InputDialogCallback {

                    override fun onBtnCancel(v: View?) {
                    }

                    override fun onBtnConfirm(v: View?) {
                        requestPay()
                    }

                },
                null,
                false
            )
        }
    }

    /**
     * Sends cancelPay2 with businessType and businessId from the dialog data behind a loader that
     * onComplete hides. Success ends the pay with "pay cancel" and -2; a network error only
     * dismisses the pay dialog.
     */
    private fun requestPay() {
        getDialogData()?.apply {
            LoadDialog.show(context)

            val businessType = getString("businessType")
            val businessId = getString("businessId")
            sendRequest(
                TradeRepository.cancelPay2(
                    businessType,
                    businessId
                ), object : LoginValidCallback<String>(
                    context,
                    1
                ) {

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@PayMethodFragment.context)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        getPayDialog()?.dismiss()
                    }

                    override fun onSuccess(t: String?) {
                        super.onSuccess(t)
                        getPayDialog()?.finishPay("pay cancel", -2)
                    }


                    override fun onFailure(
                        errcode: Int,
                        msg: String?,
                        response: ApiResponse<String>?
                    ) {
                        val context = this@PayMethodFragment.context

                        if (context != null) {
                            // Code 10000 shows msg in a one-button dialog; on click, onPaySuccess
                            // runs with 0 if a pay result was stored, otherwise the pay dialog is
                            // dismissed. The result is read once, before the dialog appears, and a
                            // null msg shows nothing.
                            if (errcode == 10000) {
                                val payResult = getPayResult()
                                if (msg != null) {
                                    DialogHelper.showDialog(
                                        context,
                                        msg,
                                        null,
                                        null,
                                        object : ButtonClickListener {
                                            override fun onButtonClick() {
                                                if (payResult != null) {
                                                    onPaySuccess(0)
                                                } else {
                                                    getPayDialog()?.dismiss()
                                                }
                                            }

                                        }
                                    )
                                }

                            } else if (msg != null) {
                                // Any other code with a message shows a confirm dialog whose
                                // confirm dismisses the pay dialog and whose cancel keeps it.
                                DialogHelper.showConfirm(
                                    context,
                                    msg,
                                    null,
                                    null,
                                    null,
                                    object : InputDialogCallback {
                                        override fun onBtnConfirm(v: View?) {
                                            getPayDialog()?.dismiss()
                                        }

                                        override fun onBtnCancel(v: View?) {

                                        }

                                    }
                                )
                            }
                        }
                    }
                }
            )
        }
    }


    /**
     * Fetches platforms for the current dialog data behind a loader. Success rebuilds the list
     * with type 1, then loads into the adapter the detailList of the item whose key equals payKey;
     * with duplicate keys the last wins, and no match leaves the adapter's data as it was. Error
     * and failure both rebuild with type 2, which yields a balance-only list.
     */
    private fun loadPlatforms() {
        getDialogData()?.let {
            LoadDialog.show(context)
            sendRequest(
                TradeRequests.getPaymentPlatforms2(it),
                object : LoginValidCallback<PlatformData>(context) {

                    override fun onSuccess(t: PlatformData?) {
                        super.onSuccess(t)
                        t?.let {
                            applyPlatforms(1, t)

                            for (pbean in it.items) {
                                if (pbean.key == payKey) {
                                    platformAdapter?.setNewData(pbean.detailList)
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@PayMethodFragment.context)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        applyPlatforms(2, null)
                    }

                    override fun onFailure(
                        errcode: Int,
                        msg: String?,
                        response: ApiResponse<PlatformData>?
                    ) {
                        applyPlatforms(2, null)
                    }
                }
            )
        }
    }

    /**
     * type 1 is the only value that copies the server's balance details, so 0 and 2 act alike; a
     * non-null t still supplies the other platforms. Example: payKey "alipay_app" and items
     * balance, alipay_app, wxpay_app give local balance (with server details), alipay_app,
     * wxpay_app, with alipay_app selected.
     */
    private fun applyPlatforms(type: Int, t: PlatformData?) {
        platformList.clear()
        // Built locally on each call, with a local image key as icon and ll_state 1, rather than
        // taken from the server.
        val balancePlatform = PlatformData.PlatformBean()
        balancePlatform.let {
            it.name = getString(R.string.balance)
            it.key = "balance"
            it.icon = LocalImageSource.getLocalImageKey()
            it.ll_state = 1
            if (type == 1) {
                t?.run {
                    items?.let { its ->
                        for (i in its) {
                            if (i.key == "balance") {
                                // If the server sends several balance items, the last one's
                                // details are kept.
                                it.detailList = i.detailList
                            }
                        }
                    }
                }
            }
        }

        platformList.add(balancePlatform)

        t?.run {
            items?.let { its ->
                for (i in its) {
                    if (i.key != "balance") {
                        // getPlatformList2 returns platformList itself, so these land right after
                        // the balance entry.
                        getPlatformList2().add(i)
                    }
                }
            }
        }
        this.refreshPlatformList(platformList)
        // selectedPlatform is not reset first: the last entry matching payKey wins, and with no
        // match an earlier selection stays as it was.
        for (pbean in platformList) {
            if (pbean.key == payKey) {
                selectedPlatform = pbean
            }
        }
        // Index 0 holds the balance entry added above, so this check passes and balance becomes
        // the fallback selection.
        if (selectedPlatform == null) {
            if (platformList[0].key == "balance") {
                selectedPlatform = platformList[0]
            }
        }

        updatePayView()
    }

    /**
     * Refreshes fee row, platform name, balance line and amount from selectedPlatform; does
     * nothing while it is null.
     */
    private fun updatePayView() {
        selectedPlatform?.let {
            // TextUtils.isEmpty treats null as empty, so a missing rmbAmountText hides the cost
            // row; otherwise it is put into the prefer_rate format string.
            if (TextUtils.isEmpty(it.rmbAmountText)) {
                ll_cost.visibility = View.GONE
            } else {
                ll_cost.visibility = View.VISIBLE
                tv_cost_money.text = String.format(getString(R.string.prefer_rate), it.rmbAmountText)
            }

            tv_pay_type.text = it!!.name

            // Only the balance platform shows the user's money, formatted by NumberHelp.getNDec
            // with 2, after the text_kshsmhfk label.
            if (it.key == "balance") {
                tv_balance.visibility = View.VISIBLE
                tv_balance.text =
                    getString(R.string.text_kshsmhfk) + NumberHelp.getNDec(
                        UserInfo.getInstance().money,
                        2
                    )
            } else {
                tv_balance.visibility = View.GONE
            }

            // A null or empty detailList, or a null first entry, throws and falls back to the
            // dialog data's amount, or 0.0 without dialog data. Example: details with totals 120.5
            // and 80 give 120.5.
            try {
                val payInfoDetail = it!!.detailList!![0]
                setAmount(payInfoDetail!!.totalAmount)
            } catch (ex: Exception) {
                setAmount(getDialogData()?.getDouble("amount") ?: 0.0)
            }
            // Keeps the pay dialog's amount in step; tv_amount shows the first part of the pair
            // from formatTosepara.
            getPayDialog()?.amount = amount
            tv_amount.text = NumberHelp.formatTosepara(amount).first

        }
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    fun getSelectedPlatform() = selectedPlatform

    fun getPayKey(): String = payKey

    fun getPlatformList2(): MutableList<PlatformData.PlatformBean> = platformList

    fun getPayListener(): PayStateListener? = payListener

    fun getAmount() = amount

    fun getPlatformAdapter() = platformAdapter

    /**
     * Moves payKey with the selection, so a later applyPlatforms keeps this choice, then refreshes
     * the view and the detail list.
     */
    fun selectPlatform(tCurrPlatformBean: PlatformData.PlatformBean) {
        this.selectedPlatform = tCurrPlatformBean
        this.payKey = tCurrPlatformBean.key

        updatePayView()
        platformAdapter?.setNewData(tCurrPlatformBean.detailList)
    }


    /**
     * The listener gets progress step 2 only when getPlatformList returns a non-empty list; a null
     * or empty list does nothing.
     */
    private fun bindTypeSelector() {
        requireView().findViewById<RelativeLayout>(R.id.rl_select_type)
            .setOnClickListener { v: View ->
                val curList: List<PlatformData.PlatformBean>? = getPlatformList()
                if (curList != null && curList.size > 0) {
                    getPayListener()?.onProgress(2, 1)
                }
            }
    }

    /**
     * A selected non-balance platform goes to Alipay for "alipay_app", WeChat for "wxpay_app", and
     * a toast for any other key. Otherwise (balance or no selection) an amount above the user's
     * money reports state 1, and an affordable amount reports progress step 3. Example: amount 50
     * and money 30 give onStateChanged(1, true).
     */
    private fun onPayClick(view: View) {
        getDialogData()?.let {


            when {
                getSelectedPlatform() != null && getSelectedPlatform()?.key != "balance" -> {

                    if (getSelectedPlatform()?.key != "balance" && getSelectedPlatform()?.key == "alipay_app") {
                        // The chosen key is written into the dialog data under "payment" before
                        // the data is passed to the payment call.
                        it.put(
                            "payment",
                            getSelectedPlatform()?.key
                        )
                        AliPay().pay(
                            it,
                            context,
                            object : IAliListenerV3 {
                                // Shows a non-empty errMsg in a dialog whose button does nothing;
                                // finishPay is not called, so the pay dialog stays open.
                                override fun onFail(errorCode: Int, errMsg: String) {
                                    LoadDialog.dismiss(context)
                                    val context = context
                                    if (context != null && !TextUtils.isEmpty(errMsg)) {
                                        DialogHelper.showDialog(
                                            context,
                                            errMsg,
                                            null,
                                            null,
                                            object : ButtonClickListener {
                                                override fun onButtonClick() {

                                                }

                                            }
                                        )
                                    }
                                }

                                override fun onThird(result: AliPayResult?) {
                                    LoadDialog.dismiss(context)
                                    result?.apply {
                                        // Only a resultStatus of exactly "9000" counts as success;
                                        // any other status toasts memo and ends the pay with memo
                                        // and -1. A null result does nothing.
                                        if (TextUtils.equals(
                                                resultStatus,
                                                "9000"
                                            )
                                        ) { // 支付宝支付状态成功
                                            onPaySuccess(2)
                                        } else {
                                            // 支付宝支付状态失败

                                            ToastUtils.makeText(memo)
                                            getPayDialog()?.finishPay(
                                                memo,
                                                -1
                                            )
                                        }
                                    }
                                }

                                // Intermediate results go to updatePayResult; unlike the WeChat
                                // callback, this one does not dismiss the loader.
                                override fun onPayInner(awPayResult: PayResult?) {
                                    awPayResult?.let {
                                        updatePayResult(awPayResult)
                                    }
                                }

                                override fun onError(throwable: Throwable) {
                                    // 支付宝支付状态失败
                                    LoadDialog.dismiss(context)
                                    val errMsg = throwable.message ?: "pay fail"
                                    ToastUtils.makeText(errMsg)
                                    getPayDialog()?.finishPay(errMsg, -1)
                                }

                            })
                    } else if (getSelectedPlatform()?.key != "balance" && getSelectedPlatform()?.key == "wxpay_app") {

                        it.put(
                            "payment",
                            getSelectedPlatform()?.key ?: ""
                        )
                        val wechatPay = WechatPayV3()
                        // Unlike the Alipay branch, a loader is shown before starting, and every
                        // callback here except onThird dismisses it.
                        LoadDialog.show(context)
                        wechatPay.pay(
                            it,
                            context, object : IAliListenerV3 {

                                override fun onPayInner(awPayResult: PayResult?) {
                                    LoadDialog.dismiss(context)
                                    awPayResult?.let {
                                        updatePayResult(awPayResult)
                                    }
                                }

                                // Left empty on this route, so a call here changes nothing.
                                override fun onThird(result: AliPayResult?) {

                                }

                                override fun onError(throwable: Throwable) {
                                    LoadDialog.dismiss(context)
                                    val errMsg = throwable.message ?: "pay fail"
                                    ToastUtils.makeText(errMsg)
                                    getPayDialog()?.finishPay(errMsg, -1)
                                }

                                override fun onFail(errorCode: Int, errMsg: String) {
                                    LoadDialog.dismiss(context)
                                    val context = context
                                    if (context != null && !TextUtils.isEmpty(errMsg)) {
                                        DialogHelper.showDialog(
                                            context,
                                            errMsg,
                                            null,
                                            null,
                                            object : ButtonClickListener {
                                                override fun onButtonClick() {

                                                }

                                            }
                                        )
                                    }
                                }

                            })
                    } else {
                        ToastUtils.makeText("To be open,Hold on")
                    }
                }

                getAmount() > UserInfo.getInstance().money -> {
                    getPayListener()?.onStateChanged(1, true)
                }
                else -> {

                    getPayListener()?.onProgress(3, 1)
                }
            }
        }
    }

    /**
     * 支付成功
     */
    private fun onPaySuccess(payType: Int) {
        // Callers pass 0 after a 10000 cancel reply, 1 from a PayResultEvent and 2 from Alipay.
        // The success page opens only when a pay result is stored and jumpAppletSuccess is null or
        // false, so it receives one of those two values.
        getPayResult()?.let {

            if (getPayDialog()?.jumpAppletSuccess == null || getPayDialog()
                    ?.jumpAppletSuccess == false
            ) {
                SuccessPageNavigator.openSuccessPage(
                    this@PayMethodFragment,
                    getPayDialog()?.jumpAppletSuccess,
                    it,
                    getPayDialog()?.from
                )
            }

        }
        // Runs whether or not a pay result was stored: the pay dialog ends with code 0, and a
        // CloseEvent tagged "EMQFILLINFOACTIVITY" is posted on EventBus.
        getPayDialog()?.finishPay("pay success", 0)
        EventBus.getDefault().post(CloseEvent("EMQFILLINFOACTIVITY"))

    }
}
