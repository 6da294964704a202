/*
 * Hosts a payment dialog anchored to the bottom of the screen that swaps between three child
 * pages: a PayMethodFragment as page 1, a PayTypeFragment as page 2 and a PayPasswordFragment as
 * page 3. The child pages report back through the PayStateListener methods. These find the shown
 * fragment, create the target on first use, and pass both to switchFragment with a two-digit
 * transition code that selects the slide animations. Launch data comes from the argument Bundle
 * that the companion factories fill, and is read into extraJson, jumpAppletSuccess and from when
 * the view is created. finishPay ends the flow by forwarding the result to a registered
 * PayResultCallback or, when none is set, by closing the dialog or the host activity itself.
 */
package com.mivevan.juancash.ui.module.businesspay.pay.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.PlatformData
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.BasePayFragment
import com.mivevan.juancash.ui.module.businesspay.pay.PayPasswordFragment
import com.mivevan.juancash.ui.module.businesspay.pay.PayStateListener
import com.mivevan.juancash.ui.module.businesspay.pay.PayTypeFragment
import com.mivevan.juancash.ui.module.businesspay.pay.method.PayMethodFragment
import com.mivevan.juancash.ui.view.BaseDialogFragment
import com.mivevan.juancash.util.help.cache.PayBusinessHelp

/**
 * Acts as the PayStateListener for its own child pages. Page 1 is created or looked up in
 * onCreateView, while pages 2 and 3 are created on first navigation and then kept for reuse.
 */
open class OpenPayDialogFragment : BaseDialogFragment(), PayStateListener {
    /**
     * Must be set in onCreateView before selectPlatform or any navigation reads it, otherwise
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var payInfoFragment: PayMethodFragment
    private var secondFragment: PayTypeFragment? = null
    private var thirdFragment: PayPasswordFragment? = null
    /**
     * The serializable JSONObject passed under keyPayResult; stays null when none was given.
     */
    var extraJson: JSONObject? = null
        private set
    /**
     * Null only when the fragment has no arguments. Bundle.getBoolean returns false for a missing
     * key, so a factory that omits the flag leaves false here.
     */
    var jumpAppletSuccess: Boolean? = null
        private set
    /**
     * Set to "type_outside" or "type_web" by the matching factory; stays empty for newInstance.
     */
    var from: String = ""
        private set

    /**
     * Sent along by finishPay, which substitutes a fresh PayResult while this is still null.
     */
    var payResult: PayResult? = null

    // Maps a page type to the fragment currently shown for it
    private fun findCurrentFragment(pageType: Int): BasePayFragment? {
        // Unknown page types fall back to page 1, so the outgoing side of a switch still names a
        // fragment.
        return when (pageType) {
            firstPageType -> payInfoFragment
            secondPageType -> secondFragment
            thirdPageType -> thirdFragment
            else -> payInfoFragment
        }
    }

    /**
     * Whatever page reports the change, this goes to page 2; the flag is not read. The code is
     * pageType*10+2, for example 12 from page 1 or 32 from page 3.
     */
    override fun onStateChanged(pageType: Int, flag: Boolean) {
        val currFragment = findCurrentFragment(pageType)

        if (secondFragment == null) {
            secondFragment = PayTypeFragment()
            secondFragment?.setListener(this)
        }

        switchFragment(currFragment, secondFragment, "fragment_tag2", pageType * 10 + secondPageType)
    }

    /**
     * A target outside pages 1 to 3 returns before any transaction is begun.
     */
    override fun onProgress(targetPage: Int, currentPage: Int) {
        val currFragment = findCurrentFragment(currentPage)

        val targetFragment: BasePayFragment?
        val tag: String
        val pageType: Int

        when (targetPage) {
            firstPageType -> {
                if (payInfoFragment == null) {
                    payInfoFragment = PayMethodFragment()
                    payInfoFragment.setPayListener(this)
                }
                targetFragment = payInfoFragment
                tag = "fragment_tag1"
                // For example, currentPage 1 and targetPage 3 give 13.
                pageType = currentPage * 10 + targetPage
            }

            secondPageType -> {
                if (secondFragment == null) {
                    secondFragment = PayTypeFragment()
                    secondFragment?.setListener(this)
                }
                targetFragment = secondFragment
                tag = "fragment_tag2"
                pageType = currentPage * 10 + targetPage
            }

            thirdPageType -> {
                if (thirdFragment == null) {
                    thirdFragment = PayPasswordFragment()
                    thirdFragment?.setListener(this)
                }
                targetFragment = thirdFragment
                tag = "fragment_tag3"
                pageType = currentPage * 10 + targetPage
            }

            else -> return
        }

        switchFragment(currFragment, targetFragment, tag, pageType)
    }

    /**
     * pageType here is the two-digit from/to code, not a single page number.
     */
    private fun switchFragment(
        currFragment: BasePayFragment?,
        targetFragment: BasePayFragment?,
        tag: String,
        pageType: Int,
    ) {
        val ft = childFragmentManager.beginTransaction()
        // Codes 12 and 13 (leaving page 1 for page 2 or 3) use the
        // mc_slide_in_left/mc_slide_out_right pair. Every other move, such as 21 or 31, uses the
        // other pair.
        ft.setCustomAnimations(
            if (pageType == 12 || pageType == 13) {
                R.anim.mc_slide_in_left
            } else {
                R.anim.mc_slide_in_right
            },
            if (pageType == 12 || pageType == 13) {
                R.anim.mc_slide_out_right
            } else {
                R.anim.mc_slide_out_left
            }
        )

        // The outgoing page is only hidden and capped at STARTED, so it keeps its view and state
        // but leaves RESUMED. A fragment that was never added is skipped.
        currFragment?.let { fragment ->
            if (fragment.isAdded) {
                ft.hide(fragment)
                ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }

        // A page shown before is raised back to RESUMED and shown again. A new page is added under
        // its tag, which is how onCreateView finds page 1 after recreation.
        targetFragment?.let { fragment ->
            if (fragment.isAdded) {
                ft.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                ft.show(fragment)
            } else {
                ft.add(R.id.fragment_content, fragment, tag)
            }
        }

        // commit() runs asynchronously and throws IllegalStateException if called after the host
        // has saved its state.
        ft.commit()
    }

    var amount: Double = 0.0

    /**
     * Read-only from outside; selectPlatform changes the ll_state of its entries in place.
     */
    var platformList: MutableList<PlatformData.PlatformBean> = mutableListOf()
        private set

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Codes 0 and -2 close the dialog first; the callback, if set, then receives the key, the code
     * and the result.
     */
    fun finishPay(key: String?, payCode: Int) {
        if (payCode == -2 || payCode == 0) {
            dialog?.dismiss()
        }
        payCallback?.onPayResult(key, payCode, payResult ?: PayResult())
        // With no callback set, code 0 also finishes the host activity and code -2 dismisses
        // again. Any other code leaves the dialog open and notifies nothing.
        if (payCallback == null) {
            if (payCode == 0) {
                activity?.finish()
            }
            if (payCode == -2) {
                dialog?.dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Arguments are read the same way on first creation and on restore, so the three fields are
     * filled again after recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_open_pay, container, false).apply {
        if (savedInstanceState == null) {
            // 首次进入，加载默认页面
            val arguments = (arguments?.getSerializable(keyPayResult) as JSONObject?)
            jumpAppletSuccess = getArguments()?.getBoolean(keyJumpAppletSuccess)
            from = getArguments()?.getString(keyFrom) ?: ""
            if (arguments != null) {
                extraJson = arguments
            }
            payInfoFragment = PayMethodFragment()
            payInfoFragment.setPayListener(this@OpenPayDialogFragment)
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragment_content, payInfoFragment, "fragment_tag1")
                setMaxLifecycle(payInfoFragment, Lifecycle.State.RESUMED)
                dialog?.window?.setWindowAnimations(R.style.BottomAnimStyle)
                commit()
            }
        } else {
            val arguments = (arguments?.getSerializable(keyPayResult) as JSONObject?)
            jumpAppletSuccess = getArguments()?.getBoolean(keyJumpAppletSuccess)
            from = getArguments()?.getString(keyFrom) ?: ""
            if (arguments != null) {
                extraJson = arguments
            }
            // On restore the child manager has already re-added page 1, so only the listener is
            // set again. If no fragment carries the tag, payInfoFragment stays uninitialized.
            childFragmentManager.findFragmentByTag("fragment_tag1")?.let {
                payInfoFragment = it as PayMethodFragment
                payInfoFragment.setPayListener(this@OpenPayDialogFragment)
            }
            dialog?.window?.setWindowAnimations(R.style.BottomAnimStyle)
        }

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * The choice is saved through PayBusinessHelp and passed to page 1. Then every entry whose key
     * equals the chosen key gets ll_state 1 and all others get 0, so duplicate keys are all
     * marked.
     */
    fun selectPlatform(currPlatformBean: PlatformData.PlatformBean) {
        PayBusinessHelp.saveDefaultPay(currPlatformBean)
        payInfoFragment.selectPlatform(currPlatformBean)
        for (bean in platformList) {
            if (bean.key == currPlatformBean.key) {
                bean.ll_state = 1
            } else {
                bean.ll_state = 0
            }
        }
    }

    /**
     * The window is sized after super.onStart. At a density of 3.0, for example, 495dp becomes
     * about 1485 px.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT // 调整宽度为自适应屏幕宽度
                height = com.blankj.utilcode.util.ConvertUtils.dp2px(495F)
                gravity = Gravity.BOTTOM // 设置Dialog显示在底部
            }
        }
    }

    /**
     * Back presses and outside taps cannot close the dialog, so closing is left to code such as
     * finishPay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentDialog = dialog
        currentDialog?.setCancelable(false)
        currentDialog?.setCanceledOnTouchOutside(false)
    }

    private var payCallback: PayResultCallback? = null

    /**
     * When no callback is set, finishPay does the closing itself.
     */
    fun setPayCallback(tCallback: PayResultCallback) {
        payCallback = tCallback
    }

    companion object {
        /**
         * Bundle keys shared by the factories and onCreateView.
         */
        val keyPayResult = "key_pay_result"
        val keyFrom = "KEY_FROM"
        val keyJumpAppletSuccess = "key_jump_applet_success"
        private var requestCode = 1010

        /**
         * jumpAppletSuccess is stored only when non-null, and from is left unset.
         */
        fun newInstance(extraJson: JSONObject?, jumpAppletSuccess: Boolean? = null): OpenPayDialogFragment {
            val args = Bundle()
            val fragment = OpenPayDialogFragment()
            args.putSerializable(keyPayResult, extraJson)
            if (jumpAppletSuccess != null) {
                args.putBoolean(keyJumpAppletSuccess, jumpAppletSuccess)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets from to "type_outside" and leaves out jumpAppletSuccess.
         */
        fun newOutsideInstance(extraJson: JSONObject?): OpenPayDialogFragment {
            val args = Bundle()
            val fragment = OpenPayDialogFragment()
            args.putSerializable(keyPayResult, extraJson)
            args.putString(keyFrom, "type_outside")
            fragment.arguments = args
            return fragment
        }

        /**
         * Like newInstance, but also sets from to "type_web".
         */
        fun newWebInstance(extraJson: JSONObject?, jumpAppletSuccess: Boolean?): OpenPayDialogFragment {
            val args = Bundle()
            val fragment = OpenPayDialogFragment()
            args.putSerializable(keyPayResult, extraJson)
            if (jumpAppletSuccess != null) {
                args.putBoolean(keyJumpAppletSuccess, jumpAppletSuccess)
            }
            args.putString(keyFrom, "type_web")
            fragment.arguments = args
            return fragment
        }

        /**
         * Page numbers used by the listener methods. Combined as currentPage*10 + targetPage, they
         * give the transition codes that switchFragment checks.
         */
        private const val firstPageType = 1
        private const val secondPageType = 2
        private const val thirdPageType = 3
    }
}
