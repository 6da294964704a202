/*
 * Shows a centered dialog with a title, a content text, and left and right buttons. It is four
 * fifths of the screen wide and ignores touches outside it. The layout is inflated in onCreate,
 * which show() triggers, so the setters that look up views only work after show(). Each button
 * click dismisses the dialog first and then notifies the InputDialogCallback. The right button
 * also fires the ButtonClickListener.
 */
package com.android.framework.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.framework.R
import com.android.framework.base.BaseApp
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback

class ConfirmDialog : Dialog {
    private var dialogContext: Context? = null
    private var listener: InputDialogCallback? = null
    private var clickListener: ButtonClickListener? = null

    /**
     * Uses the R.style.dialog_soft_input theme by default.
     */
    constructor(context: Context) : this(context, R.style.dialog_soft_input)

    constructor(context: Context, theme: Int) : super(context, theme) {
        dialogContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window!!
        val lp = window.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Multiplies before dividing in integer math. For example, a 1080 px screen gives 4 * 1080
        // / 5 = 864 px.
        lp.width = 4 * BaseApp.getInstance().getScreenWidth() / 5
        lp.gravity = Gravity.CENTER
        setContentView(R.layout.dialog_for_confirm)
        // The adjusted attributes are assigned back to the window so the new width, height and
        // gravity take effect.
        window.attributes = lp
        setCanceledOnTouchOutside(false)
        bindButtons()
    }

    private fun bindButtons() {
        findViewById<TextView>(R.id.btn_right).setOnClickListener { v: View -> onConfirmClick(v) }
        findViewById<TextView>(R.id.btn_left).setOnClickListener { v: View -> onCancelClick(v) }
    }

    /**
     * If both callbacks are set, both run, InputDialogCallback first and ButtonClickListener
     * second.
     */
    private fun onConfirmClick(v: View) {
        dismiss()
        listener?.onBtnConfirm(v)
        clickListener?.onButtonClick()
    }

    /**
     * The cancel path never fires the ButtonClickListener.
     */
    private fun onCancelClick(v: View) {
        dismiss()
        listener?.onBtnCancel(v)
    }

    fun hideLeftButton() {
        findViewById<TextView>(R.id.btn_left).visibility = View.GONE
        // Also hides the separator, so no divider is left next to the single remaining button.
        findViewById<View>(R.id.line).visibility = View.GONE
    }

    fun hideTitle() {
        findViewById<TextView>(R.id.tv_dialog_title).visibility = View.GONE
    }

    fun setContent(content: String?) {
        findViewById<TextView>(R.id.tv_content).text = content
    }

    fun setLeftText(left: String?) {
        findViewById<TextView>(R.id.btn_left).text = left
    }

    fun setTitleIcon(id: Int) {
        val resources = context.resources
        val drawable = resources.getDrawable(id)
        // setCompoundDrawables draws nothing unless the drawable has bounds, so a fixed 40 by 44
        // px size is set here no matter the screen density.
        drawable.setBounds(0, 0, 40, 44)
        findViewById<TextView>(R.id.tv_dialog_title).setCompoundDrawables(drawable, null, null, null)
    }

    fun setListener(listener: InputDialogCallback?) {
        this.listener = listener
    }

    fun setRightText(right: String?) {
        findViewById<TextView>(R.id.btn_right).text = right
    }

    fun setClickListener(mListener: ButtonClickListener?) {
        clickListener = mListener
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tv_dialog_title).text = title
    }

    fun showIcon() {
        findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
    }
}
