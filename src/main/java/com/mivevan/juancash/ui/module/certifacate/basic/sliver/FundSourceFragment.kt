/*
 * Collects the user's sources of funds from four check boxes, with a free-text field shown only
 * while the "other" box is ticked. lazyLoad restores an earlier answer from the JSON in
 * baseInfo.sourceOfFunds, then wires the widgets so that four boolean flags and otherText follow
 * the check boxes and the text field. On next, the flags become codes 1 to 4 and are written back
 * to sourceOfFunds as JSON, then submitted; a successful reply updates the verify data, posts a
 * VerifyDataHolder and tells the listener to go to index 5. A global layout listener and an
 * InputMethodLayout callback hide the bottom layout and move the content up while the soft
 * keyboard is open.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.android.framework.widget.bean.DialogBox
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.fsource.FundSourceParams
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.BaseCallback
import com.mivevan.juancash.util.txt.SpannableHelp
import kotlinx.android.synthetic.main.activity_fund_source.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundSourceFragment : StepFragment(),
    CompoundButton.OnCheckedChangeListener,
    InputMethodLayout.onKeyboardsChangeListener {
    /**窗口可见区域高度 */
    private var baselineVisibleHeight = 0

    /**工资收入 */
    private var salaryChecked: Boolean = false
    /**父母赠予 */
    private var familyChecked: Boolean = false
    /**借贷个人 */
    private var personalChecked: Boolean = false
    /**其他 */
    private var otherChecked: Boolean = false
    /**其他来源内容 */
    var otherText: String? = null

    /**
     * Created in lazyLoad and detached from this fragment in onDestroy.
     */
    private var inputMethodLayout: InputMethodLayout? = null
    private var lastKeyboardState = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_fund_source
    }


    /**
     * Order matters: restoreSelection runs before the text watcher and check listeners are
     * attached, so restoring widget state fires no callbacks and the flags must be set by hand.
     */
    override fun lazyLoad() {
        //监听软键盘高度变化
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        //软件盘布局监听
        inputMethodLayout = InputMethodLayout(activity)
        inputMethodLayout?.setOnkeyboarddStateListener(this)
        //设置title
        titleBar?.setTitle(getString(R.string.source_of_funds))

        setStepProgress(5)

        val title3_1 = getString(R.string.select_source_of_fund)
        val title3_2 = getString(R.string.source_if_multi_choose)
        // The second part of the title, from the end of title3_1 to the end of the joined string,
        // is drawn in the hint colour.
        SpannableHelp.getSpannable(
            context,
            title3_1 + title3_2,
            com.luck.picture.lib.R.color.hint_bbbbbb,
            title3_1.length,
            (title3_1 + title3_2).length
        ).let {
            title3.append(it)
        }


        restoreSelection()

        et_input.filters = arrayOf(InputFilter.LengthFilter(50))
        // Send, Done or an Enter key-down hides the keyboard and returns true to consume the
        // action; any other action is left to the default handling.
        et_input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode
                && event.action == KeyEvent.ACTION_DOWN
            ) {
                KeyboardUtils.hideSoftInput(sliverActivity)
                true
            } else
                false
        }
        AppUtils.setSpecialCharFilter(et_input, 50)

        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Whitespace-only input leaves otherText null, e.g. "   " gives null while " a " is
            // kept as typed, and the button state is recomputed after every edit.
            override fun afterTextChanged(s: Editable?) {
                otherText = null
                if (s != null) {
                    val input_value = s.toString()
                    if (!input_value.isNullOrBlank()) {
                        otherText = input_value
                    }
                }
                updateNextButton()
            }
        })

        bindCheckListeners()

        bt_next.setOnClickListener { onNextClick(it) }
    }

    /**
     * Registration here is paired with unregister in onDetach, so events arrive only while
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    private fun bindCheckListeners() {
        check_salary.setOnCheckedChangeListener(this)
        check_family.setOnCheckedChangeListener(this)
        check_personal.setOnCheckedChangeListener(this)
        check_other.setOnCheckedChangeListener(this)
    }


    /**
     * Hiding resets the shift at once; any other state schedules moveContentForKeyboard 200 ms
     * later with the keyboardTop passed to this call.
     */
    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int,
                                       keyboardTop: Int) {
        when (state) {
            InputMethodLayout.KEYBOARD_STATE_HIDE -> {//软键盘隐藏

                content_layout.translationY = 0f
            }
            else -> {
                handler.postDelayed({
                    moveContentForKeyboard(state, keyboardTop)
                }, 200)
            }
        }

    }


    /**
     * Uses the Looper of the thread that constructs the fragment; onDestroy removes its pending
     * callbacks.
     */
    private val handler = Handler()
    /**
     * 监听软键盘的高度
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Example: with a stored baseline of 1920 and a visible frame of 1100, the bottom layout
        // is hidden and 820 is logged; returning to 1920 shows it again.
        override fun onGlobalLayout() {
            val rect = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            val h = rect.height()
            if (baselineVisibleHeight == 0) {
                baselineVisibleHeight = h
                layout_bottom.visibility = View.VISIBLE
                return
            }
            if (baselineVisibleHeight != h) {//说明键盘状态已发生改变
                layout_bottom.visibility = View.GONE
                val softKeyboardHeight = baselineVisibleHeight - h
                AppLogger.instance.debugWithTag("hzd", "SoftKeyboard height = $softKeyboardHeight")
            } else {//说明键盘状态未发生改变
                layout_bottom.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Keeps each flag in step with its box; a button not among the four returns early without
     * touching the next button.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView) {
            check_salary -> {
                salaryChecked = isChecked
            }
            check_family -> {
                familyChecked = isChecked
            }
            check_personal -> {
                personalChecked = isChecked
            }
            // Unticking "other" hides the input row but clearComposingText leaves the typed text
            // in place, so otherText keeps its last value.
            check_other -> {
                otherChecked = isChecked
                if (!isChecked) {
                    et_input.clearComposingText()
                    ll_input.visibility = View.GONE
                } else {
                    ll_input.visibility = View.VISIBLE
                }
            }
            else -> {
                return
            }
        }
        updateNextButton()
    }



    /**
     * Because the second clause already includes otherChecked, the button is enabled exactly when
     * at least one box is ticked; empty "other" text is caught in onNextClick instead.
     */
    private fun updateNextButton() {
        bt_next.isEnabled = (otherChecked && otherText.isNullOrBlank())
                || (salaryChecked || familyChecked || otherChecked || personalChecked)
    }

    /**
     * 移动内容布局Y轴
     *
     * @param state
     * @param keyboardTop
     */
    private fun moveContentForKeyboard(state: Int, keyboardTop: Int) {

        val location = IntArray(2)
        val focus_view = content_layout.focusedChild//获取焦点的子View
        focus_view?.getLocationInWindow(location)
        // Only SHOW moves the content; any other state value leaves translationY unchanged.
        when (state) {
            InputMethodLayout.KEYBOARD_STATE_SHOW -> {
                focus_view?.let {
                    // Example: a focused view at y = 900 that is 100 tall, with keyboardTop = 800,
                    // gives an offset of 200, so the content moves up by 200; a zero or negative
                    // offset leaves it in place.
                    var offsetY = location[1] + it.height - keyboardTop
                    if (offsetY <= 0) {//focus_view还在可视区域上面
                        offsetY = 0
                    }
                    if (offsetY <= 0) {//focus_view还在可视区域上面
                        return@let
                    }
                    content_layout.translationY = -offsetY.toFloat()//内容整体上移
                }
            }
            InputMethodLayout.KEYBOARD_STATE_HIDE -> {
                content_layout.translationY = 0f
            }
        }

    }

    /**
     * 选中上次填写的内容
     */
    private fun restoreSelection() {
        // A blank or missing stored value skips restoring and only recomputes the button.
        val source = baseInfo?.sourceOfFunds
        if (!source.isNullOrBlank())
            try {
                // Stored form is a FundSourceParams JSON whose choose list holds codes 1 to 4, the
                // same codes onNextClick writes.
                val fundInfo = GsonUtils.fromJson(source, FundSourceParams::class.java) as FundSourceParams
                fundInfo?.let {
                    fundInfo.choose?.let { choose ->
                        if (choose.size > 0) {
                            // Boxes are ticked and flags set together because the check listeners
                            // are not bound yet.
                            if (choose.contains(1)) {
                                check_salary.isChecked = true
                                salaryChecked = true
                            }
                            if (choose.contains(2)) {
                                check_family.isChecked = true
                                familyChecked = true
                            }
                            if (choose.contains(3)) {
                                check_personal.isChecked = true
                                personalChecked = true
                            }
                            if (choose.contains(4)) {
                                otherChecked = true
                                check_other.isChecked = true
                                ll_input.visibility = View.VISIBLE
                                fundInfo.other?.let { value ->
                                    et_input.setText(value)
                                    // The text watcher is not attached yet, so setText does not
                                    // update otherText and it is assigned here, null when blank.
                                    otherText = if (value.isBlank()) null else value
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A value that cannot be parsed as FundSourceParams is treated as plain text:
                // "other" is ticked and the raw string goes into the input.
                check_other.isChecked = true
                ll_input.visibility = View.VISIBLE
                otherChecked = true
                if (source != null) {
                    et_input.setText(source)
                }
            }
        updateNextButton()
    }


    /**
     * 触发next btn
     */
    private fun onNextClick(v: View) {
        //选中的index
        val choose = ArrayList<Int>()

        // Codes are added in fixed order, e.g. salary plus other gives [1, 4].
        if (salaryChecked) {
            choose.add(1)
        }
        if (familyChecked) {
            choose.add(2)
        }
        if (personalChecked) {
            choose.add(3)
        }
        if (otherChecked) {
            choose.add(4)
        }

        // Both checks block the submit with a toast when the field is visible and empty;
        // TextUtils.isEmpty tests only length, so whitespace-only text passes.
        if (choose.size == 1 && otherChecked) {
            if (et_input.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(et_input.text.toString())) {
                    showToast(getString(R.string.remark_null_tips))
                    return
                }
            }
        }

        if (check_other.isChecked) {
            if (et_input.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(et_input.text.toString())) {
                    showToast(getString(R.string.remark_null_tips))
                    return
                }
            }
        }

        // otherText is stored even when "other" is unticked, since unticking does not clear it.
        val source = FundSourceParams()
        source.other = otherText
        source.choose = choose
        val fundJson = GsonUtils.toJson(source)
        // sourceOfFunds is overwritten before the request is sent, so baseInfo holds the new
        // choice whatever the reply.
        baseInfo?.sourceOfFunds = fundJson
        submitFundSource()
    }
    /**
     * 提交修改
     */
    private fun submitFundSource() {
        // The loading dialog is closed in onComplete.
        LoadDialog.show(activity)
        baseInfo?.let {
            sendRequest(VerifyRepository.updateVerifityInfo2(it), object :
                BaseCallback<VerifyData?>() {
                // Overridden to do nothing for this request.
                override fun onMessageShow(dialogBox: DialogBox) = Unit
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(activity)
                }

                // A null reply does nothing; otherwise the data is stored, broadcast, and the
                // listener moves to index 5.
                override fun onSuccess(t: VerifyData?) {
                    t?.let {
                        setVerifyData(it)
                        EventBus.getDefault().post(VerifyDataHolder(it, 11))
                        listener
                        listener?.onIndexSelected(5)
                    }
                }
            })
        }
    }
    /**
     * Runs on the main thread; as this fragment stays registered, it also receives the holder it
     * posts itself in onSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        event.verifyData?.let {
            setVerifyData(it)
        }
    }
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Drops any pending delayed content move and detaches both keyboard listeners so none reaches
     * this fragment after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        inputMethodLayout?.setOnkeyboarddStateListener(null)
    }
    companion object {
        /**
         * The listener is stored on the StepFragment and used only after a successful submit.
         */
        fun newInstance(listener: VerifySliverActivity.IndexListener): StepFragment {
            val fragment: StepFragment = FundSourceFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
