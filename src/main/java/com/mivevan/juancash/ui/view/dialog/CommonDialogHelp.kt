/*
 * Wraps DialogHelper.showConfirm so a caller can open a confirm dialog from just a context and
 * message. Three helpers pass the content with nulls in the remaining slots and false last. They
 * differ only in whether a callback object or the commom_understand string fills one of those
 * slots.
 */
package com.mivevan.juancash.ui.view.dialog

import android.content.Context
import android.view.View
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R

object CommonDialogHelp {

    /**
     * 自定义两个按钮的dialog
     */
    fun show2ActionSimple(context: Context, content: String) {
        DialogHelper
            .showConfirm(context, content, null, null, null, null, null, false)
    }

    fun show2ActionSimple2(context: Context, content: String, mListener: InputDialogCallback) {
        DialogHelper
            .showConfirm(context, content, null, null, null, object : InputDialogCallback {
                override fun onBtnConfirm(view: View?) {
                    if (null != mListener) {
                        mListener!!.onBtnConfirm(view)
                    }
                }

                override fun onBtnCancel(view: View?) {
                    if (null != mListener) {
                        mListener!!.onBtnCancel(view)
                    }
                }

            }, null, false)
    }

    fun showLocalDialog(context: Context, content: String, mListener: InputDialogCallback) {
    }

    /**
     * 自定义一个按钮的dialog
     */
    fun showOneDialogTips(context: Context, content: String) {
        DialogHelper
            .showConfirm(
                context,
                content,
                context.getString(R.string.commom_understand),
                null,
                null,
                null,
                null,
                false
            )
    }
}
