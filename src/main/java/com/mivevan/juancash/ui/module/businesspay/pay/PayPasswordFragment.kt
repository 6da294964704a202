/*
 * Collects the payment password, submits a balance payment, and shows loading, success or error
 * states, with back navigation blocked while the request runs. When the password view reports a
 * full entry, the dialog data is marked as a balance payment, the input is hidden, a looping
 * loading GIF plays, and TradeRequests.submitPay is sent through PayLoginCallback. On success the
 * result is stored, a success GIF plays once, and 1000 ms later PaySuccessDelayAction opens the
 * success page and finishes the pay dialog. On error or failure, back is re-enabled and the input
 * comes back. The fragment and its inner callbacks share the canGoBack and disposable state.
 */
package com.mivevan.juancash.ui.module.businesspay.pay

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageNavigator
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.v3.PayPassV3View
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.disposables.Disposable

class PayPasswordFragment : BasePayFragment() {

    /**
     * Holds the pending delayed success action; it is disposed in onDestroy and again at the start
     * of PaySuccessDelayAction.onExecute.
     */
    var disposable: Disposable? = null
    /**
     * Cleared when a password is submitted so the back key does nothing while the request is in
     * flight; set back to true on error, on failure, or once the success page is opened.
     */
    var canGoBack: Boolean = true
    private var listener: PayStateListener? = null

    fun setListener(listener: PayStateListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.fragment_pay_pass

    override fun loadData() {
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Without dialog data no click listener is attached, so entering a password submits
        // nothing.
        val data = getDialogData() ?: return

        val paydialog = requireView().findViewById<PayPassV3View>(R.id.pay_dialog)
        paydialog.setPayClickListener(object : PayClickListener{
            override fun onClose() {
                onBackKeyPressed()
            }

            override fun onPasswordEntered(passContent: String) {
                // This writes into the shared dialog data map, so the payment method stays
                // "balance" for this submission and any later one.
                data["payment"] = "balance"
                // Set before any view work or request so that a back press during loading is
                // ignored.
                canGoBack = false
                // The views are only switched when a context exists; the request below is sent
                // either way.
                context?.let {
                    togglePassInput(false)
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.VISIBLE
                    val ivLoading = requireView().findViewById<ImageView>(R.id.iv_loading)
                    loadStatusImage(it, ivLoading, R.drawable.loading)
                }
                val payTask = TradeRequests.submitPay(data, passContent)
                sendRequest(payTask, PayLoginCallback(context))
            }
        })


    }

    // When repeatOnce is true the GIF is cached as a resource and played a single time
    private fun loadStatusImage(context: Context, view: ImageView, resId: Int, repeatOnce: Boolean? = null) {
        // Made visible first because the error and failure paths hide iv_status.
        view.visibility = View.VISIBLE
        Glide.with(context).asGif().load(resId).let {
            // A null or false repeatOnce takes the else branch and keeps Glide's default looping.
            if (repeatOnce == true) {
                it.diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(GifLoopReadyListener())
            } else {
                it
            }
        }.into(view)
    }

    /**
     * Keyboard, forgot-password link and password area are switched together so they always share
     * one visibility.
     */
    private fun togglePassInput(visible: Boolean) {
        requireView().findViewById<XNumberKeyboardV3View>(R.id.view_keyboard).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.find_pass).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.pass_area).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending delayed navigation so it does not run after the fragment is destroyed.
        disposable?.dispose()
    }

    override fun onBackKeyPressed() {
        if (canGoBack) {
            // Reports progress (1, 3) to the listener; this is skipped entirely while a payment is
            // being processed.
            listener?.onProgress(1, 3)
        }
    }

    inner class PayLoginCallback(context: Context?): LoginValidCallback<PayResult>(context, 111) {
        override fun onComplete() {
            super.onComplete()
            // Uses view?. because the callback can complete after the fragment's view is gone.
            this@PayPasswordFragment.view?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
        }

        override fun onSuccess(data: PayResult?) {
            super.onSuccess(data)
            data?.let {
                updatePayResult(it)
                // Checks view first because requireView() throws when there is no view.
                if (view != null) this@PayPasswordFragment.context?.let { cxt ->
                    requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
                    val ivStatus = requireView().findViewById<ImageView>(R.id.iv_status)
                    loadStatusImage(cxt, ivStatus, R.drawable.success, true)
                }
                // The 1000 ms delay gives the one-shot success GIF time to play before navigation.
                disposable = DelayUtils.delayAction2(PaySuccessDelayAction(it), 1000L)
            }
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            canGoBack = true
            this@PayPasswordFragment.view?.findViewById<ImageView>(R.id.iv_status)?.visibility = View.GONE
            // Restores the input right away so the user can retype; the failure path instead waits
            // for the dialog button.
            if (view != null) togglePassInput(true)
        }

        override fun onFailure(code: Int, msg: String?, respones: ApiResponse<PayResult>?) {
            super.onFailure(code, msg, respones)
            canGoBack = true
            this@PayPasswordFragment.context?.let {
                // Only a non-empty message shows a dialog, and the input returns when its button
                // is clicked.
                if (!TextUtils.isEmpty(msg)) {
                    DialogHelper.showDialog(it, msg!!, null, null, object : ButtonClickListener {
                        override fun onButtonClick() {
                            togglePassInput(true)
                        }
                    })
                }
            }

            this@PayPasswordFragment.view?.findViewById<ImageView>(R.id.iv_status)?.visibility = View.GONE
        }
    }

    inner class PaySuccessDelayAction(private val result: PayResult): DelayUtils.IDelayListener {
        override fun onExecute() {
            // Disposes the subscription that scheduled this call.
            disposable?.dispose()
            if (context != null) {
                // Navigation needs an attached context; finishPay below still runs without one.
                SuccessPageNavigator.openSuccessPage(this@PayPasswordFragment, getPayDialog()?.jumpAppletSuccess, result, getPayDialog()?.from)
                canGoBack = true
            }
            getPayDialog()?.finishPay("pay success", 0)
        }
    }

    /**
     * Setting the loop count to 1 when the GIF is ready makes it play a single time; returning
     * false in both callbacks lets Glide handle the target as usual.
     */
    inner class GifLoopReadyListener: RequestListener<GifDrawable?> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable?>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GifDrawable?, model: Any, target: Target<GifDrawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            resource?.setLoopCount(1)
            return false
        }
    }
}
