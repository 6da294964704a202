/*
 * Builds and shows ConfirmDialog instances: showConfirm for a two-button dialog, and showDialog
 * for a single right button with the left one hidden. Both call show() before any setter, because
 * the dialog's views exist only after its onCreate. Button texts that are null or empty fall back
 * to string resources. The icon and url strings are only checked for being non-empty to reveal the
 * icon view; their text is never used.
 */
package com.android.framework.widget.dialog

import android.content.Context
import android.view.View
import com.android.framework.R
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback

/**
 * 弹窗工具类,提供确认弹窗
 */
object DialogHelper {
    /**
     * The helper itself, for callers that reach it as DialogHelper.instance (Java and Kotlin).
     */
    @JvmField
    val instance: DialogHelper = this

    private fun selectText(defText: String, newText: String?): String {
        // For example, null or "" returns defText, while " " is kept as given.
        return if (newText != null && newText.isNotEmpty()) newText else defText
    }

    /**
     * @param context
     * @param content  提示语
     * @param title    标题
     * @param right    右边按钮命名
     * @param left     左侧按钮命名
     * @param listener //事件监听
     */
    @JvmOverloads
    fun showConfirm(context: Context, content: String, title: String? = null,
                    right: String? = null, left: String? = null, listener: InputDialogCallback? = null, icon: String? = null, cancelable: Boolean? = null) {
        val mDialog = ConfirmDialog(context)
        mDialog.show()
        mDialog.setContent(content)
        if (title == null || title.isEmpty()) {
            mDialog.hideTitle()
        }
        if (icon != null && icon.isNotEmpty()) {
            mDialog.showIcon()
        }
        var defaultText = context.getString(R.string.CONFIRM)
        var text = selectText(defaultText, right)
        mDialog.setRightText(text)
        defaultText = context.getString(R.string.cancel)
        text = selectText(defaultText, left)
        mDialog.setLeftText(text)
        // When the title is empty it was hidden above, so this default text lands on a hidden
        // view.
        defaultText = context.getString(R.string.tips_in_base)
        text = selectText(defaultText, title)
        mDialog.setTitle(text)
        // A null value leaves the dialog's default cancelable setting as it is.
        if (cancelable != null) {
            mDialog.setCancelable(cancelable)
        }
        val mListener = listener

        // ConfirmDialog dismisses itself before calling this callback, so the dialog is already
        // closed in both branches, with or without a listener.
        mDialog.setListener(object : InputDialogCallback {
            override fun onBtnCancel(v: View?) {
                if (mListener == null) {
                    mDialog.dismiss()
                } else {
                    mListener.onBtnCancel(v)
                }
            }

            override fun onBtnConfirm(v: View?) {
                if (mListener == null) {
                    mDialog.dismiss()
                } else {
                    mListener.onBtnConfirm(v)
                }
            }
        })


    }

    @JvmOverloads
    fun showDialog(context: Context, msg: String, title: String? = null,
                   btnText: String? = null, listener: ButtonClickListener? = null, url: String? = null): ConfirmDialog {
        var dialog = ConfirmDialog(context)
        val mListener = listener
        // The wrapper lets a null listener pass safely. It is set before show() because it is only
        // read when a click happens.
        dialog.setClickListener(object : ButtonClickListener {
            override fun onButtonClick() {
                mListener?.onButtonClick()
            }
        })
        dialog.show()
        // Hides both the left button and its separator line.
        dialog.hideLeftButton()
        if (title == null || title.isEmpty()) {
            dialog.hideTitle()
        } else {
            dialog.setTitle(title)
        }
        var text = context.getString(R.string.CONFIRM)
        text = selectText(text, btnText)
        dialog.setRightText(text)
        if (url != null && url.isNotEmpty()) {
            dialog.showIcon()
        }
        dialog.setContent(msg)
        // The dialog is returned so the caller can change it further or dismiss it.
        return dialog
    }
}
