/*
 * Shows the red packet dialogs and decides where each packet leads. Sent and received packets go
 * to the details page or to a result dialog, depending on their state. Receiving a packet takes
 * two steps. First, receiveRedPacket checks for a stored token and shows the receive dialog, which
 * loads the packet details once it is on screen. Then its button calls requestReceive, which opens
 * the packet and shows the amount dialog, the details page or a failure result. Every dialog
 * shares sizes computed once from the screen width. Closing through dismissDialog also finishes
 * the host activity when it is the scheme or transfer activity.
 */
package com.mivevan.juancash.ui.module.envelope.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.ConvertUtils
import com.zeus.framwork.callback.Task
import com.zeus.framwork.callback.TaskManagerImpl
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.EnvelopeRepository
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.bean.envelope.RedPacketData
import com.mivevan.juancash.bean.envelope.req.ReceivePacket
import com.mivevan.juancash.bean.envelope.req.SendPacket
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.envelope.JuanRedBagTransferActivity
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeTypeHelper
import com.mivevan.juancash.ui.module.envelope.details.RedPacketDetailsActivity
import com.mivevan.juancash.ui.module.envelope.my.MyRedPacketActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

object RedPacketDialogs {
    /**
     * Dialog width is the cached screen width less 116dp, computed once when the object is first
     * used. The heights below scale it against a 260-unit reference, multiplying before dividing
     * to limit integer truncation. Example: with screenWidth 732, dialogHeight = 732*390/260 =
     * 1098, contentHeight = 237168/260 = 912 and buttonHeight = 27816/260 = 106.
     */
    private val screenWidth: Int = JuanCashApplication.getCachedScreenWidth() - ConvertUtils.dp2px(116f)
    /**
     * Public, and also used by loadDetailsOnShow to derive the receive button's bottom margin.
     */
    val dialogHeight: Int = (screenWidth * 390) / 260
    private val contentHeight: Int = (screenWidth * 324) / 260
    private val buttonHeight: Int = (screenWidth * 38) / 260
    private val pendingTokens: MutableList<String> = mutableListOf()

    /**
     * Opens the details page in sender mode (flag true), but only for states 0 to 4; any other
     * state does nothing.
     */
    fun showSentPacket(context: Context, sendPacket: SendPacket, fromDetailsPage: Boolean) {
        val state = sendPacket.redBagState
        if (state != 0 && state != 1 && state != 2 && state != 3 && state != 4) {
            return
        }
        RedPacketDetailsActivity.start(context, sendPacket.id, true)
    }

    /**
     * States 1 and 2 open the details page in receiver mode, state 3 shows the result dialog with
     * the state text, and any other state does nothing. fromDetailsPage becomes the dialog's
     * finishOnClose flag.
     */
    fun showReceivedPacket(context: Context, receivePacket: ReceivePacket, fromDetailsPage: Boolean) {
        val state = receivePacket.redBagState
        if (state == 1 || state == 2) {
            RedPacketDetailsActivity.start(context, receivePacket.redBagId, false)
            return
        }
        if (state == 3) {
            val avatar = receivePacket.senderPhoto
            val sender = receivePacket.senderName
            val type = receivePacket.type
            val message = receivePacket.titleContent
            val resultStr = receivePacket.redBagStateStr
            showPacketResultDialog(context, avatar, sender, type, message, resultStr, fromDetailsPage)
        }
    }

    /**
     * Builds a non-cancelable result dialog of screenWidth by dialogHeight. With finishOnClose
     * true the button reads confirm and only closes. With false it keeps the layout's text and
     * opens MyRedPacketActivity after closing. Both paths go through dismissDialog, so a scheme or
     * transfer host activity is finished too.
     */
    fun showPacketResultDialog(context: Context, avatar: String?, from: String, type: Int, content: String, state: String, finishOnClose: Boolean) {
        val dialog = JBaseDialog(context, screenWidth, dialogHeight, R.layout.activty_redpacket_dialog_fail_result, R.style.dialog_style_loding)
        dialog.setCancelable(false)
        // These views are looked up as nullable and changed with safe calls, so an absent id only
        // skips that step; the avatar and close icon lookups are not null-guarded.
        val contentLayout = dialog.findViewById<LinearLayout?>(R.id.ll_content)
        val layoutParams = contentLayout?.layoutParams
        layoutParams?.height = contentHeight
        layoutParams?.width = screenWidth
        contentLayout?.layoutParams = layoutParams

        val avatarView = dialog.findViewById<ImageView>(R.id.iv_img)
        val senderView = dialog.findViewById<TextView?>(R.id.tv_name)
        val typeView = dialog.findViewById<TextView?>(R.id.packetType)
        val messageView = dialog.findViewById<TextView?>(R.id.tv_title_extra)
        val resultView = dialog.findViewById<TextView?>(R.id.richText)
        val typeLabel = RedEnvelopeTypeHelper.getTypeText(context, type)
        LoadManager.getInstance().glideLoadCache(context, avatarView, avatar ?: "", ImageLoader.DisplayOption(R.mipmap.icon_mine_default_head, R.mipmap.icon_mine_default_head), null)
        typeView?.text = typeLabel
        senderView?.text = from
        messageView?.text = content
        resultView?.text = state

        val actionBtn = dialog.findViewById<TextView?>(R.id.tv_btn)
        val params = actionBtn?.layoutParams
        params?.height = buttonHeight
        actionBtn?.layoutParams = params
        if (finishOnClose) {
            actionBtn?.text = context.getString(R.string.confirm)
            actionBtn?.setOnClickListener { dismissDialog(dialog, context) }
        } else {
            actionBtn?.setOnClickListener {
                dismissDialog(dialog, context)
                MyRedPacketActivity.start(context)
            }
        }

        // The close icon only dismisses (and finishes the host activity if applicable); it never
        // navigates.
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissDialog(dialog, context) }

        dialog.show()
    }

    /**
     * TextUtils.isEmpty is true for both a null and an empty token, and either case sends the user
     * to login instead of showing the dialog.
     */
    fun receiveRedPacket(context: Activity, id: String, redEnvelopeType: Int) {
        val storedToken = SharedPreferencesUtils.getString("token")
        if (TextUtils.isEmpty(storedToken)) {
            RegisterLoginActivity.startLoginCleared(context)
        } else {
            showReceiveDialog(context, redEnvelopeType, id)
        }
    }

    /**
     * The details request is not started here but from the show listener, so it runs only after
     * the dialog is actually displayed. quanxian is the packet type that selects which lookup is
     * used.
     */
    private fun showReceiveDialog(context: Activity, quanxian: Int, id: String) {
        context.apply {
            val dialog = JBaseDialog(this, screenWidth, dialogHeight, R.layout.activty_zydialog_red_packet_detail, R.style.dialog_style_loding)
            dialog.setCancelable(false)
            dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissDialog(dialog, this) }
            val contentFrame = dialog.findViewById<FrameLayout>(R.id.fl_content)
            contentFrame.let {
                val params = it.layoutParams
                params.height = contentHeight
                params.width = screenWidth
                it.layoutParams = params
            }
            val actionButton = dialog.findViewById<TextView>(R.id.tv_button)
            // Auto-sizes the button text uniformly from 12 to 34 in steps of 2; unit 2 is
            // TypedValue.COMPLEX_UNIT_SP.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(actionButton, 12, 34, 2, 2)

            dialog.setOnShowListener {
                loadDetailsOnShow(quanxian, id, context, dialog, it)
            }

            // Returning before show means the show listener never fires, so no details request is
            // made for a finishing activity.
            if (context.isFinishing()) {
                return
            }
            dialog.show()
        }
    }

    /**
     * Dismisses the dialog if there is one, then finishes the host activity when it is one of the
     * two types finishActivity handles.
     */
    private fun dismissDialog(dialog: JBaseDialog?, context: Context) {
        dialog?.dismiss()
        finishActivity(context)
    }

    /**
     * Only JuanCashSchemeActivity and JuanRedBagTransferActivity are finished; any other context
     * stays open.
     */
    private fun finishActivity(context: Context) {
        if (context is JuanCashSchemeActivity) {
            context.finish()
            return
        }
        val transferActivity = context as? JuanRedBagTransferActivity
        transferActivity?.finish()
    }

    /**
     * Opens a packet on the server. It shows the loader, enqueues openEnvelope with the packet
     * token and routes the result to a dialog or page. callback.onComplete is called after success
     * with packet info, after failure and after error. The passed dialog is dismissed in
     * onComplete.
     */
    fun requestReceive(
        context: Context,
        details: PacketDetailsData?,
        fromDetails: ReceivePacket? = null,
        callback: CompleteCallback? = null,
        dialog: JBaseDialog? = null
    ) {
        LoadDialog.show(context)

        // details takes precedence: if it is non-null but its token is null, the token becomes
        // empty and fromDetails is not consulted.
        val tokenContent = if (details != null) {
            details.tokenContent ?: ""
        } else {
            fromDetails?.tokenContent ?: ""
        }

        TaskManagerImpl().enqueue(
            EnvelopeRepository.instance.openEnvelope(tokenContent),
            object : LoginValidCallback<RedPacketData>(context) {
                override fun onSuccess(data: RedPacketData?) {
                    super.onSuccess(data)
                    // Nothing happens, including the callback, when the response or its redBagInfo
                    // is null. Type 1 shows the amount dialog. Other types open the details page
                    // and close the passed dialog through dismissDialog, which may finish the
                    // host.
                    data?.redBagInfo?.let {
                        if (it.type == 1) {
                            buildRedPacketDialog(context, data)
                        } else {
                            RedPacketDetailsActivity.start(context, it.id, false)
                            dismissDialog(dialog, context)
                        }
                        callback?.onComplete()
                    }
                }

                // Shows a result dialog built from details, or from fromDetails only when details
                // is null. The server message is preferred over the stored state string, and
                // finishOnClose is false, so its button leads to MyRedPacketActivity.
                override fun onFailure(code: Int, message: String?, response: ApiResponse<RedPacketData>?) {
                    details?.let {
                        showPacketResultDialog(
                            context,
                            it.userPhoto,
                            it.userName,
                            it.type,
                            it.note,
                            if (message.isNullOrEmpty()) it.redBagStateStr else message,
                            false
                        )
                    }
                    if (details == null) {
                        fromDetails?.let {
                            showPacketResultDialog(
                                context,
                                it.senderPhoto,
                                it.senderName,
                                it.type,
                                it.note,
                                if (message.isNullOrEmpty()) it.redBagStateStr else message,
                                false
                            )
                        }
                    }
                    callback?.onComplete()
                }

                // Only forwards the error and notifies the callback; the loader and dialog are
                // closed in onComplete.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    callback?.onComplete()
                }

                // Dismisses the passed dialog directly rather than through dismissDialog, so the
                // host activity is not finished here.
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(context)
                    dialog?.dismiss()
                }
            }
        )
    }

    /**
     * Shows the opened packet's sender, note and amount. The amount is the first element of the
     * pair returned by NumberHelp.formatTosepara.
     */
    private fun buildRedPacketDialog(context: Context, data: RedPacketData) {
        val dialog = JBaseDialog(context, screenWidth, dialogHeight, R.layout.dialog_red_pack, R.style.dialog_style_loding)
        dialog.setCancelable(false)
        val avatar = dialog.findViewById<ImageView>(R.id.iv_img)
        val nameView = dialog.findViewById<TextView>(R.id.tv_name)
        val noteView = dialog.findViewById<TextView>(R.id.tv_title_extra)
        val amountView = dialog.findViewById<TextView>(R.id.tv_money)
        val content = dialog.findViewById<LinearLayout>(R.id.ll_content)
        content.let {
            val params = it.layoutParams
            params.height = contentHeight
            params.width = screenWidth
            it.layoutParams = params
        }

        // A null or empty photo is normalised to an empty string before it is handed to the
        // loader.
        val photoUrl = if (TextUtils.isEmpty(data.redBagInfo.userPhoto)) "" else data.redBagInfo.userPhoto
        LoadManager.getInstance().glideLoadCache(context, avatar, photoUrl, ImageLoader.DisplayOption(R.mipmap.icon_mine_default_head, R.mipmap.icon_mine_default_head), null)
        nameView.text = data.redBagInfo.userName
        noteView.text = data.redBagInfo.note
        amountView.text = NumberHelp.formatTosepara(data.redBagInfo.amount).first

        // The bottom LinearLayout serves as the button: it is sized to buttonHeight, and clicking
        // it closes the dialog and opens MyRedPacketActivity.
        val actionBtn = dialog.findViewById<LinearLayout>(R.id.ll_bottom)
        actionBtn.let {
            val params = it.layoutParams
            params.height = buttonHeight
            it.layoutParams = params
        }
        actionBtn.setOnClickListener {
            dismissDialog(dialog, context)
            MyRedPacketActivity.start(context)
        }
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissDialog(dialog, context) }
        dialog.show()
    }

    /**
     * Passes the loaded details and the receive dialog to requestReceive, so that dialog is
     * dismissed when the open request completes.
     */
    private fun onDetailsClick(data: PacketDetailsData, context: Context, dialog: JBaseDialog, view: View) {
        val state = data.redBagState
        val redPacketId = data.id
        requestReceive(context, data, null, null, dialog)
    }

    private fun loadDetailsOnShow(quanxian: Int, id: String, context: Activity, dialog: JBaseDialog, dialogInterface: DialogInterface) {
        // types 2 and 22 are looked up by the string id, all others by the numeric id
        var infoRequest: Task = if (quanxian == 2 || quanxian == 22){
            EnvelopeRepository.instance.getEncryptInfo(id)
        }else{
            // Here id must parse as a decimal Long; otherwise toLong throws NumberFormatException
            // before any request is enqueued.
            EnvelopeRepository.instance.getRedPacketInfo2(id.toLong())
        }

        TaskManagerImpl().enqueue(infoRequest, object : LoginValidCallback<PacketDetailsData>(context) {
            // Fills the receive dialog from the loaded details. The casts assume the layout's view
            // types, and the button's parent must give LinearLayout.LayoutParams. Its bottom
            // margin is dialogHeight*68/360; with dialogHeight 1098 that is 74664/360 = 207.
            override fun onSuccess(data: PacketDetailsData?) {
                super.onSuccess(data)
                val ivAvatar = dialog.findViewById<View>(R.id.iv_img)
                val ivTheme = dialog.findViewById<View>(R.id.iv_bg)
                val tvName = dialog.findViewById<View>(R.id.tv_name)
                val packetTypeText = dialog.findViewById<TextView>(R.id.packetType)
                // A null response falls back to type 0 for the type label.
                val packetType = data?.type ?: 0

                val actionButton = dialog.findViewById<TextView>(R.id.tv_button)
                val params = actionButton.layoutParams
                val mainParams = params as LinearLayout.LayoutParams
                val btnMarginTop = (dialogHeight * 68) / 360
                mainParams.bottomMargin = btnMarginTop
                actionButton.layoutParams = mainParams

                val typeTextContent = RedEnvelopeTypeHelper.getTypeText(context, packetType)
                packetTypeText.text = typeTextContent

                data?.userName?.let {
                    (tvName as TextView).text = it
                }

                val userPhoto = data?.userPhoto
                val bannerUrl = data?.bannerUrl

                userPhoto?.let {
                    LoadManager.getInstance().glideLoadCache(context, ivAvatar as ImageView, it, ImageLoader.DisplayOption(R.mipmap.icon_mine_default_head, R.mipmap.icon_mine_default_head), null)
                }

                bannerUrl?.let {
                    LoadManager.getInstance().glideLoadCache(context, ivTheme as ImageView, it, ImageLoader.DisplayOption(R.mipmap.jc_placeholder, R.mipmap.jc_placeholder), null)
                }

                // The receive button gets its click handler only here, so it stays inert until
                // details load successfully.
                data?.let {
                    bindDetailsDialog(context, it, dialog)
                }
            }

            // An expired response sends the user to login and finishes the activity. Code 106
            // turns the button into a user-exit action that closes the dialog. A null response or
            // any other code leaves the dialog unchanged.
            override fun onFailure(error: Int, errorMessage: String?, response: ApiResponse<PacketDetailsData>?) {
                if (response != null) {
                    if (response.isExpired()) {
                        RegisterLoginActivity.startLoginCleared(context)

                        if (context is Activity) {
                            context.finish()
                        }
                    } else if (error == 106) {
                        dialog.findViewById<TextView>(R.id.tv_button).text = context.getString(R.string.user_exit)
                        dialog.findViewById<TextView>(R.id.tv_button).setOnClickListener { dismissDialog(dialog, context) }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * Sets the note text and wires the button to onDetailsClick, which starts the open request for
     * these details.
     */
    private fun bindDetailsDialog(context: Context, data: PacketDetailsData, dialog: JBaseDialog) {
        dialog.findViewById<TextView>(R.id.tv_title_extra).text = data.note
        dialog.findViewById<TextView>(R.id.tv_button).setOnClickListener { view -> onDetailsClick(data, context, dialog, view) }
    }

    /**
     * Notified by requestReceive once per request: after success with packet info, after failure
     * or after error.
     */
    interface CompleteCallback {
        fun onComplete()
    }
}
