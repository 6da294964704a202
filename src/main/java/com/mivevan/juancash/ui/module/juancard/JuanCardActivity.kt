/*
 * Runs the card home screen. It first draws cached card data, then fetches fresh data, caches it
 * and draws again. updateViewForStatus chooses a layout from checkStatus, dataIntegrity and the
 * first card's PIN and lock status. It then calls show* helpers that toggle shared views such as
 * notice_layout, tv_notice, reorder_card and pin_layout. cardInfo is the one shared state, and
 * isShowDetail is copied across every refresh so the shown or hidden detail choice survives
 * reloads. Lock, unlock, PIN and activation flows run in other activities, and onActivityResult
 * updates local state, queues a height adjustment and reloads.
 */
package com.mivevan.juancash.ui.module.juancard

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.juancard.JuanCardInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.juancard.activate.ActivateCardActivity
import com.mivevan.juancash.ui.module.juancard.pin.CheckPinActivity
import com.mivevan.juancash.ui.module.juancard.view.BandCardTextView
import com.mivevan.juancash.ui.module.juancard.view.MessageDialog
import com.mivevan.juancash.ui.module.juancard.view.PinDialog
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.custom.container.UlLinearLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * Juan卡首页
 */
class JuanCardActivity : RequestActivity() {

    /**
     * Request codes sent to started activities and matched in onActivityResult.
     * REQUEST_SHOW_DETAIL is different: it only tags the PIN check in showPayPasswordDialog and
     * submitPassword and never arrives as an activity result.
     */
    companion object {


        private const val REQUEST_SET_PIN = 0x3F2
        /**
         * REQUEST_LOCK and REQUEST_UNLOCK are each passed as both of the last two arguments of
         * CheckPassWordActivity.start.
         */
        val REQUEST_LOCK = 0x3E9
        val REQUEST_UNLOCK = 0x3EA
        val REQUEST_SHOW_DETAIL = 0x3EB
        private const val REQUEST_ACTIVATE = 0x3ED
        private const val REQUEST_UPDATE_PIN = 0x3EE
    }

    /**
     * Set in every branch of updateViewForStatus and applied to pin_layout at its end. It is true
     * only for checkStatus 99, dataIntegrity 9, isSetPin 1 and a first card whose status is not 3.
     */
    private var pinVisible = true

    /**
     * Latest known data, taken from saved state, the cache or the network. While it is null, the
     * pin, notice, resubmit and detail handlers do nothing.
     */
    private var cardInfo: JuanCardInfo? = null

    /**
     * Shows the status panel with card buttons but hides notice_layout, so the pending text is not
     * visible here. showMaskedCardNumber then draws the number area and sets reorder visibility
     * from the lock status.
     */
    private fun showPendingStatus(juanCardInfo: JuanCardInfo?) {
        findViewById<LinearLayout>(R.id.apply_status_layout).visibility = View.VISIBLE
        findViewById<UlLinearLayout>(R.id.resubimit).visibility = View.GONE
        findViewById<UlLinearLayout>(R.id.reactivate).visibility = View.GONE
        this.setUnderstandVisible(true)
        findViewById<LinearLayout>(R.id.notice_layout).visibility = View.GONE
        findViewById<TextView>(R.id.tv_notice).text = getString(R.string.juancard_pending)
        setCardButtonsVisible(true, juanCardInfo)
        showMaskedCardNumber(juanCardInfo)
    }

    /**
     * Hides every action except the understand entry and shows the under-review notice. The card
     * buttons are left as they are.
     */
    private fun showUnderReview() {
        findViewById<LinearLayout>(R.id.apply_status_layout).visibility = View.VISIBLE
        findViewById<UlLinearLayout>(R.id.resubimit).visibility = View.GONE
        this.setReorderVisible(false)
        findViewById<UlLinearLayout>(R.id.reactivate).visibility = View.GONE
        this.setUnderstandVisible(true)
        findViewById<RelativeLayout>(R.id.apply_btn_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_notice).text = getString(R.string.juancard_under_review)
    }

    /**
     * Does nothing when cardInfo is null. Setting isShowDetail to true makes loadCardInfo and
     * saveCardInfo keep the expanded view on later redraws. The number and expiry come from the
     * first card entry.
     */
    private fun showCardDetail() {
        cardInfo?.run {
            isShowDetail = true
            findViewById<TextView>(R.id.card_detail_btn).text = getString(R.string.juancard_hide_details)
            findViewById<ImageView>(R.id.img_lock).visibility = View.GONE
            findViewById<BandCardTextView>(R.id.cardNo).visibility = View.VISIBLE
            findViewById<BandCardTextView>(R.id.cardNo).text =
                cardInfo?.cardVOList?.get(0)?.cardNumber ?: ""
            findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date_pre).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text =
                cardInfo?.cardVOList?.get(0)?.expiryDate ?: ""
            // A null preferredName falls back to the generic card title string.
            findViewById<TextView>(R.id.tvName3).text =
                cardInfo?.preferredName ?: getString(R.string.juan_card_3)

            // ic_notice becomes tappable; its handler opens showPasswordDialog.
            findViewById<ImageView>(R.id.ic_notice).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_notice).text = getString(R.string.hide_card_tip)
        }
    }

    /**
     * Called before every status-specific helper in updateViewForStatus. applyCardLayout queues a
     * one-shot height adjustment for after the next layout pass.
     */
    private fun showMainLayout() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.juan_card_3))
        findViewById<RelativeLayout>(R.id.juancard_layout).visibility = View.VISIBLE
        applyCardLayout()
    }

    /**
     * Hides the close icon, so this notice cannot be dismissed. For example, checkStatus 12 with a
     * null reason shows the technicalal_error string. Values other than 11 and 12 show the reason,
     * or empty text when it is null.
     */
    private fun showResubmitStatus(juanCardInfo: JuanCardInfo?) {
        findViewById<UlLinearLayout>(R.id.resubimit).visibility = View.VISIBLE
        setReorderVisible(false)
        findViewById<UlLinearLayout>(R.id.reactivate).visibility = View.GONE
        this.setUnderstandVisible(true)
        findViewById<RelativeLayout>(R.id.apply_btn_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.close).visibility = View.GONE

        if (juanCardInfo?.checkStatus == 11) {
            findViewById<TextView>(R.id.tv_notice).text =
                juanCardInfo.reason ?: getString(R.string.juancard_verification_failure)
        } else if (juanCardInfo?.checkStatus == 12) {
            findViewById<TextView>(R.id.tv_notice).text =
                juanCardInfo.reason ?: getString(R.string.technicalal_error)
        } else {
            findViewById<TextView>(R.id.tv_notice).text = juanCardInfo?.reason ?: ""
        }

        findViewById<LinearLayout>(R.id.apply_status_layout).visibility = View.VISIBLE
    }

    private fun setUnderstandVisible(visible: Boolean) {
        findViewById<UlLinearLayout>(R.id.understand_juancard).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only toggles card_button_layout.
     */
    private fun setCardButtonsVisible(
        visible: Boolean, juanCardInfo: JuanCardInfo?
    ) {
        findViewById<LinearLayout>(R.id.card_button_layout).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns with no change when there is no info or the card list is empty. Otherwise it
     * branches on the first card's status. The locked branch shows the lock image and the last
     * digits, offers unlock and hides reorder. Any other status goes to showCardDetail or
     * hideCardDetail according to isShowDetail, offers lock and shows reorder.
     */
    private fun showMaskedCardNumber(juanCardInfo: JuanCardInfo?) {
        if (juanCardInfo == null || juanCardInfo.cardVOList.isNullOrEmpty()) {
            return
        }

        val status = juanCardInfo.cardVOList?.get(0)?.status
        // Status 3 means the card is locked
        if (status == 3) {
            findViewById<ImageView>(R.id.img_lock).visibility = View.VISIBLE
            findViewById<BandCardTextView>(R.id.cardNo).visibility = View.GONE

            //隐藏一些元素
            findViewById<ImageView>(R.id.ic_notice).visibility = View.GONE
            findViewById<TextView>(R.id.tvName3).text = getString(R.string.juan_card_3)
            findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date_pre).visibility = View.GONE
            val cardNumber = juanCardInfo.cardVOList?.get(0)?.cardNumber

            findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_notice).text =
                getString(R.string.juan_card_locked_message)

            // Example: "1234567890123456" has length 16, so substring(12, 16) gives "****3456". A
            // number of four characters or fewer is appended whole, e.g. "12" gives "****12".
            findViewById<TextView>(R.id.date).text = if ((cardNumber?.length ?: 0) > 4) {
                "****" + cardNumber?.substring(
                    (cardNumber?.length ?: 0) - 4, cardNumber?.length ?: 0
                )
            } else {
                "****" + cardNumber
            }
            // Only the label changes here. The card_lock_btn handler reads the status again itself
            // rather than relying on this text.
            findViewById<TextView>(R.id.card_lock_btn).text = getString(R.string.juancard_unlock)
            this.setReorderVisible(false)
        } else {

            // isShowDetail is carried over by refreshes, so a redraw after reload keeps the user's
            // choice.
            if (juanCardInfo?.isShowDetail == true) {
                this.showCardDetail()
            } else {
                this.hideCardDetail()
            }

            findViewById<TextView>(R.id.card_lock_btn).text = getString(R.string.juancard_lock)
            this.setReorderVisible(true)
        }
    }

    /**
     * Used when there is no review state to show. It hides the status panel and shows only the
     * apply button. The understand link's listener is set again on each call, replacing the
     * previous one.
     */
    private fun showApplyEntry() {
        findViewById<LinearLayout>(R.id.apply_status_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.juancard_layout).visibility = View.VISIBLE

        findViewById<UlLinearLayout>(R.id.resubimit).visibility = View.GONE
        setReorderVisible(false)
        findViewById<UlLinearLayout>(R.id.reactivate).visibility = View.GONE
        this.setUnderstandVisible(false)
        findViewById<RelativeLayout>(R.id.apply_btn_layout).visibility = View.VISIBLE

        // Assigning flags replaces all paint flags with underline alone, which is why
        // anti-aliasing is switched back on in the next step.
        findViewById<TextView>(R.id.understand_juancard2).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.understand_juancard2).paint.isAntiAlias = true
        findViewById<TextView>(R.id.understand_juancard2).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                PayWebActivity1.startWithUrl(
                    this, "", (BaseConfig.baseAppValue) + "juanCardIntroduction/#/?type=1"
                )
            }
        }
    }

    /**
     * Empty input only closes the dialog. A non-empty PIN closes it, starts the check and shows
     * the loader. applyType travels to submitPassword to choose the action taken on success.
     */
    private fun showPayPasswordDialog(applyType: Int) {
        val dialog = PinDialog(this)
        dialog.pinView.setmTitle(getString(R.string.payment_mode))
        dialog.pinView.setSubTitle(getString(R.string.juan_card_show_card_number))
        dialog.pinView.setDialogBottomText(getString(R.string.verify_password))
        // The link in the PIN view opens the contact-us web page.
        dialog.pinView.setPassOnclick {
            PayWebActivity1.startWithUrl(
                this,
                getString(R.string.contact_us),
                BaseConfig.baseAppValue + "#/helpfile/contactUs"
            )
        }
        dialog.pinView.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                dialog.dismissDialog()
            }

            override fun onPasswordEntered(passContent: String) {
                dialog.dismissDialog()
                if (!TextUtils.isEmpty(passContent)) {
                    this@JuanCardActivity.submitPassword(passContent, applyType)
                    // The loader shown here is dismissed in submitPassword's onComplete.
                    LoadDialog.show(this@JuanCardActivity)
                }
            }
        })
    }

    /**
     * Verifies the PIN through checkPassword2. On success, only REQUEST_SHOW_DETAIL has an effect,
     * revealing the details. Any other result is left to LoginValidCallback.
     */
    private fun submitPassword(password: String, applyType: Int) {
        val request = TradeRepository.instance.checkPassword2(password)
        this.execute(request, object : LoginValidCallback<String>(this@JuanCardActivity) {
            override fun onSuccess(data: String?) {
                if (applyType == REQUEST_SHOW_DETAIL) {
                    showCardDetail()
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@JuanCardActivity)
            }
        })
    }

    /**
     * Works in two phases: it draws the cache at once, then requests fresh data whose success goes
     * through saveCardInfo. It is called from onInit when no saved state exists, from onResume,
     * from onNewIntent and at the end of onActivityResult.
     */
    private fun loadCardInfo() {
        val cachedInfo = CachesHelp.getJuancardInfoData()
        if (cachedInfo != null) {
            if (cardInfo != null) {
                // Keeps the user's current show or hide choice instead of the value stored with
                // the cached copy.
                cachedInfo.isShowDetail = cardInfo!!.isShowDetail
            }
            cardInfo = cachedInfo

            updateViewForStatus(cardInfo)
        }

        val request = JuanCardRepository.instance.getJuanCardList()
        this.execute(request, object : LoginValidCallback<JuanCardInfo>(this@JuanCardActivity) {
            override fun onSuccess(data: JuanCardInfo?) {
                super.onSuccess(data)
                saveCardInfo(data)
            }
        })
    }

    /**
     * Each call adds a listener that runs adjustLayoutHeight once after layout, when sizes are
     * known, then removes itself.
     */
    private fun applyCardLayout() {
        findViewById<RelativeLayout>(R.id.juancard_layout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    JuanCardHelper.adjustLayoutHeight(findViewById<RelativeLayout>(R.id.juancard_layout))
                    findViewById<RelativeLayout>(R.id.juancard_layout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
    }

    /**
     * Reverses showCardDetail. The full number stays set on cardNo but hidden, the date field
     * shows "****" plus the last four characters, and the notice panel and ic_notice are hidden.
     * Does nothing when cardInfo is null.
     */
    private fun hideCardDetail() {
        cardInfo?.run {
            isShowDetail = false
            findViewById<TextView>(R.id.card_detail_btn).text = getString(R.string.show_details)
            findViewById<ImageView>(R.id.img_lock).visibility = View.GONE
            findViewById<BandCardTextView>(R.id.cardNo).visibility = View.GONE
            findViewById<BandCardTextView>(R.id.cardNo).text =
                cardInfo?.cardVOList?.get(0)?.cardNumber ?: ""

            findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date_pre).visibility = View.GONE
            val cardNumber = cardInfo?.cardVOList?.get(0)?.cardNumber

            findViewById<TextView>(R.id.date).text = "****" + cardNumber?.substring(
                (cardNumber?.length ?: 0) - 4, cardNumber?.length ?: 0
            )
            findViewById<TextView>(R.id.tvName3).text = getString(R.string.juan_card_3)

            findViewById<ImageView>(R.id.ic_notice).visibility = View.GONE
            findViewById<LinearLayout>(R.id.notice_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_notice).text = getString(R.string.hide_card_tip)
        }

    }

    /**
     * Layout, title bar and listeners are set up before any drawing, because every update helper
     * looks up these views. When saved state holds card info, it is drawn and the load here is
     * skipped; onResume still calls loadCardInfo.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        this.setContentView(R.layout.activity_juancard)
        this.initTitleBar()
        this.initListener()

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            cardInfo = savedInstanceState.getParcelable<JuanCardInfo>("data")

            if (cardInfo != null) {
                updateViewForStatus(cardInfo)
                return
            }
        }

        this.loadCardInfo()
    }

    /**
     * Back finishes the activity. This also queues the first height adjustment.
     */
    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { view: View? ->
            finish()
        }

        this.applyCardLayout()
    }

    /**
     * Every handler reads cardInfo at click time, so it acts on the latest refresh. Most guard
     * with isFastDoubleClick, the lock button uses clickWithTrigger, and the pin tips and close
     * handlers have no guard.
     */
    private fun initListener() {
        val pinLayout = findViewById<UlLinearLayout>(R.id.pin_layout)
        // Opens the PIN check with REQUEST_UPDATE_PIN. onActivityResult continues the flow into
        // SetupPinActivity.
        pinLayout.setOnClickListener { view: View? ->
            if (!DoubleUtils.isFastDoubleClick()) {
                if (cardInfo != null) {
                    val cardId = JuanCardHelper.firstCardId(cardInfo)
                    val title = getString(R.string.juancard_update_pin)
                    CheckPinActivity.start(
                        this, title, REQUEST_UPDATE_PIN, cardId
                    )
                }

            }
        }

        val pinTips = findViewById<ImageView>(R.id.iv_pin_tips)
        pinTips.setOnClickListener { view: View? -> showPinTips() }

        val understand = findViewById<UlLinearLayout>(R.id.understand_juancard)
        understand.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                PayWebActivity1.startWithUrl(
                    this, "", (BaseConfig.baseAppValue) + "juanCardIntroduction/#/?type=1"
                )
            }
        }

        // Opens the failure detail only when isReviewStatus accepts the current info.
        findViewById<LinearLayout>(R.id.notice_layout).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val info = cardInfo
                if (info != null && JuanCardHelper.isReviewStatus(info)) {
                    JuanCardApplyFailAct.start(this, info)
                }
            }
        }
        val resubmit = findViewById<UlLinearLayout>(R.id.resubimit)
        resubmit.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val info = cardInfo
                if (info != null) {
                    JuanCardHelper.openCardInfoPage(this, info)
                }
            }
        }
        val apply = findViewById<TextView>(R.id.apply_btn)
        apply.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                PayWebActivity1.startWithUrl(this, "", BaseConfig.baseAppValue + "juancardUserInfo/#/")
            }
        }

        findViewById<ImageView>(R.id.ic_notice).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                this.showPasswordDialog()
            }
        }

        // Status 3 only shows a toast. Otherwise it toggles: showing the details needs a PIN check
        // first, while hiding them happens at once without one. With null cardInfo it falls to
        // hideCardDetail, which does nothing.
        val cardDetail = findViewById<TextView>(R.id.card_detail_btn)
        cardDetail.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val status = cardInfo?.cardVOList?.firstOrNull()?.status
                if (status == 3) {
                    Toast.makeText(this, getString(R.string.juan_card_cannot_show), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    if (cardInfo != null && !cardInfo!!.isShowDetail) {
                        showPayPasswordDialog(REQUEST_SHOW_DETAIL)
                    } else {
                        hideCardDetail()
                    }
                }
            }
        }

        // Status 3 means the dialog offers unlock; any other status, including no card, offers
        // lock.
        findViewById<TextView>(R.id.card_lock_btn).clickWithTrigger {
            val status = cardInfo?.cardVOList?.firstOrNull()?.status
            val isUnlock = status == 3
            val title = if (isUnlock) getString(R.string.juancard_confirm_unlock_tips) else getString(
                R.string.juancard_lock_card_dialog_tips
            )
            val txt = if (isUnlock) getString(R.string.juancard_confirm_unlock) else getString(
                R.string.juancard_confirm_lock_card
            )
            DialogHelper.instance.showConfirm(
                this,
                title,
                txt,
                null,
                null,
                object : InputDialogCallback {
                    override fun onBtnConfirm(view: View?) {
                        val cardList = cardInfo?.cardVOList
                        if (!cardList.isNullOrEmpty()) {
                            // The status is read again at confirm time, since cardInfo may have
                            // been refreshed while the dialog was open.
                            val isUnlock = cardInfo?.cardVOList?.get(0)?.status == 3
                            if (isUnlock) {
                                CheckPassWordActivity.start(
                                    this@JuanCardActivity,
                                    getString(R.string.juancard_unlock),
                                    REQUEST_UNLOCK,
                                    REQUEST_UNLOCK
                                )
                            } else {
                                CheckPassWordActivity.start(
                                    this@JuanCardActivity,
                                    getString(R.string.juancard_lock),
                                    REQUEST_LOCK,
                                    REQUEST_LOCK
                                )
                            }
                        }
                    }

                    override fun onBtnCancel(view: View?) {

                    }
                })

        }

        // Only hides the panel; the next updateViewForStatus may show it again.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            findViewById<LinearLayout>(R.id.notice_layout).visibility = View.GONE
        }

        // Example: a first card with status 2 goes to PIN setup. Status 1, 4 or 99, an empty list
        // or a null cardInfo goes to activation, which may receive a null cardInfo.
        findViewById<UlLinearLayout>(R.id.reactivate).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val cardList = cardInfo?.cardVOList
                if (!cardList.isNullOrEmpty()) {
                    val cardVO = cardInfo?.cardVOList?.get(0)
                    val cardStatus = cardVO?.status
                    if (cardStatus != 1 && cardStatus != 4 && cardStatus != 99) {
                        SetupPinActivity.start(this, JuanCardHelper.firstCardId(cardInfo), REQUEST_SET_PIN)
                    } else {
                        ActivateCardActivity.launch(this, REQUEST_ACTIVATE, cardInfo)
                    }
                } else {
                    ActivateCardActivity.launch(this, REQUEST_ACTIVATE, cardInfo)
                }
            }
        }

        // Opens the card order web page; onResume reloads when the user returns.
        this.findViewById<UlLinearLayout>(R.id.reorder_card).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                PayWebActivity1.startWithUrl(
                    this, "", (BaseConfig.baseAppValue) + "juanCardOrder"
                )
            }
        }
    }

    /**
     * Handles a successful fetch. It copies isShowDetail from the current info, replaces cardInfo,
     * writes the cache and redraws. Null data clears cardInfo and passes null to the cache and to
     * updateViewForStatus, which then takes its else branch.
     */
    private fun saveCardInfo(juanCardInfo: JuanCardInfo?) {
        if (cardInfo != null && juanCardInfo != null) {
            juanCardInfo.isShowDetail = cardInfo!!.isShowDetail
        }
        cardInfo = juanCardInfo

        CachesHelp.saveJuancardInfoData(juanCardInfo)
        updateViewForStatus(juanCardInfo)

        val cardList = juanCardInfo?.cardVOList
        if (!cardList.isNullOrEmpty()) {
            // Stores only the first card's id, converted to a string.
            SharedPreferencesUtils.setString("KEY_JUANCARD_ID", cardList[0]?.id.toString())
        }
    }

    /**
     * Examples: 99 with dataIntegrity 9, isSetPin 1 and status 2 shows pending with PIN visible;
     * status 3 hides the PIN. 99 with isSetPin 0 shows pending, then reactivate. 99 with other
     * dataIntegrity shows only reactivate. Values 2, 7, 3, 4 and 5 show under review. Anything
     * else shows resubmit if isReviewStatus accepts it, otherwise the apply entry.
     */
    private fun updateViewForStatus(juanCardInfo: JuanCardInfo?) {
        when (juanCardInfo?.checkStatus) {
            99 -> {
                if (juanCardInfo?.dataIntegrity == 9) {
                    if ((juanCardInfo?.cardVOList?.size ?: 0) <= 0) {
                        pinVisible = false
                        this.showMainLayout()
                        // With an empty card list, showMaskedCardNumber returns early, so the
                        // number area keeps its prior state.
                        this.showPendingStatus(juanCardInfo)
                    } else if (juanCardInfo?.cardVOList?.get(0)?.isSetPin == 1) {
                        this.showMainLayout()
                        this.showPendingStatus(juanCardInfo)
                        pinVisible = juanCardInfo?.cardVOList?.get(0)?.status != 3
                    } else {
                        pinVisible = false
                        this.showMainLayout()
                        this.showPendingStatus(juanCardInfo)
                        // Order matters. showReactivateStatus runs after showPendingStatus to hide
                        // the card buttons and show the reactivate entry, notice and close icon
                        // that showPendingStatus had turned the other way.
                        this.showReactivateStatus(juanCardInfo)
                    }
                } else {
                    pinVisible = false
                    this.showMainLayout()
                    this.showReactivateStatus(juanCardInfo)
                }
            }

            2, 7, 3, 4, 5 -> {
                pinVisible = false
                this.showMainLayout()
                this.showUnderReview()
            }

            else -> {
                if (JuanCardHelper.isReviewStatus(juanCardInfo)) {
                    pinVisible = false
                    this.showMainLayout()
                    this.showResubmitStatus(juanCardInfo)
                } else {
                    pinVisible = false
                    this.showMainLayout()
                    this.showApplyEntry()
                }
            }
        }

        // The only place pin_layout visibility is set, so each branch must assign pinVisible
        // first.
        findViewById<UlLinearLayout>(R.id.pin_layout).visibility = if (pinVisible) View.VISIBLE else View.GONE
    }

    /**
     * Reuses the pending text, hides the card buttons and shows the close icon so the notice can
     * be dismissed.
     */
    private fun showReactivateStatus(juanCardInfo: JuanCardInfo?) {
        findViewById<LinearLayout>(R.id.apply_status_layout).visibility = View.VISIBLE
        findViewById<UlLinearLayout>(R.id.resubimit).visibility = View.GONE
        setReorderVisible(true)
        findViewById<UlLinearLayout>(R.id.reactivate).visibility = View.VISIBLE
        this.setUnderstandVisible(true)
        findViewById<RelativeLayout>(R.id.apply_btn_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.notice_layout).visibility = View.VISIBLE
        this.setCardButtonsVisible(false, juanCardInfo)
        findViewById<TextView>(R.id.tv_notice).text = getString(R.string.juancard_pending)
        findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
    }

    /**
     * Shows cardInfo.password, or an empty string if none. The dialog cannot be cancelled by
     * touching outside it; only its close listener dismisses it.
     */
    private fun showPasswordDialog() {
        val password = cardInfo?.password ?: ""
        val dialog = MessageDialog(this, "", password)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCloseListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows the PIN tips with a certify button; the button callback does nothing more.
     */
    fun showPinTips() {
        DialogHelper.instance.showDialog(
            this,
            getString(R.string.juancard_pin_tips),
            getString(R.string.certify),
            null,
            object : ButtonClickListener {
                override fun onButtonClick() {
                }
            })
    }

    private fun setReorderVisible(visible: Boolean) {
        findViewById<UlLinearLayout>(R.id.reorder_card).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Saves only non-null info. JuanCardInfo is stored as a Parcelable under the key that onInit
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (cardInfo != null) {
            outState.putParcelable("data", cardInfo)
        }
    }

    protected override fun onRestart() {
        super.onRestart()
    }

    /**
     * Extras of the new intent are not read; it only reloads.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.loadCardInfo()
    }

    /**
     * Reloads on every resume, so returning from the web pages for applying, reordering or card
     * info shows current server state.
     */
    protected override fun onResume() {
        super.onResume()
        this.loadCardInfo()
    }

    /**
     * Android calls this before onResume, so a reload still follows even on paths that return
     * early here.
     */
    protected override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // After PIN setup only the height is adjusted, and only on RESULT_OK. Any reload comes
        // from onResume.
        if (requestCode == REQUEST_SET_PIN) {
            if (resultCode == Activity.RESULT_OK) {
                this.applyCardLayout()
            }

            return
        } else if (requestCode == REQUEST_ACTIVATE) {
            // A successful activation falls through to the reload at the end, without a height
            // adjustment.
            if (resultCode != Activity.RESULT_OK) {
                return
            }
        } else if (requestCode == REQUEST_LOCK) {
            if (resultCode != RESULT_OK) {
                return
            }

            // Marks the card locked at once and redraws the masked view before the server reload
            // confirms it.
            cardInfo?.cardVOList?.get(0)?.status = 3
            this.showMaskedCardNumber(cardInfo)
            this.applyCardLayout()
        } else if (requestCode == REQUEST_UNLOCK) {
            if (resultCode != RESULT_OK) {
                return
            }

            // Any value other than 3 takes the unlocked branch of showMaskedCardNumber; 2 is
            // written locally until the reload replaces it.
            cardInfo?.cardVOList?.get(0)?.status = 2
            this.showMaskedCardNumber(cardInfo)
            this.applyCardLayout()
        } else {
            // CheckPinActivity only confirms the current PIN. On success, SetupPinActivity is
            // opened with TYPE_FROM_APPLY, and its result comes back as REQUEST_SET_PIN.
            if (requestCode == REQUEST_UPDATE_PIN) {
                if (resultCode == RESULT_OK) {
                    SetupPinActivity.start(
                        this, JuanCardHelper.firstCardId(cardInfo), REQUEST_SET_PIN, SetupPinActivity.TYPE_FROM_APPLY
                    )
                }

                return
            }

            // Any other request code, whatever its result, gets a height adjustment and a reload.
            this.applyCardLayout()
        }

        this.loadCardInfo()
    }
}
