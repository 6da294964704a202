/*
 * Shows a DialogBox in the form its dialogBoxType names, and sends the pressed button through
 * ButtonEventHandler. "MESSAGE" opens DialogBoxPresenter with confirm and cancel callbacks.
 * "INPUT" opens DialogHelper, whose submit callback gets the button and the typed text. Every
 * other type, "PLAIN" included, falls through to a toast of msg with msgType.
 */
package com.mivevan.juancash.help

import android.content.Context

import com.android.framework.widget.bean.ButtonConf
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.DialogBoxPresenter
import com.android.framework.widget.dialog2.DialogHelper
import com.android.framework.widget.toast.ToastHelper

object DialogBoxHelp {

    private fun onDialogConfirm(mContext: Context?, conf: ButtonConf?) {
        // Confirm and cancel lead to the same handling; what happens is chosen only by the
        // button's event string.
        ButtonEventHandler.handleButton(mContext!!, conf!!)
    }

    private fun onDialogCancel(mContext: Context?, conf: ButtonConf?) {
        ButtonEventHandler.handleButton(mContext!!, conf!!)
    }

    private fun onInputSubmit(mContext: Context?, buttonConf: ButtonConf, input: String) {
        ButtonEventHandler.handleButton(mContext!!, buttonConf)
    }

    fun showDialog(mContext: Context, dialogBox: DialogBox) {
        if (dialogBox.dialogBoxType != "PLAIN") {
            if (dialogBox.dialogBoxType == "MESSAGE") {
                DialogBoxPresenter.show(mContext, dialogBox, {
                    conf ->
                    onDialogConfirm(mContext, conf)
                }, {
                    conf ->
                    onDialogCancel(mContext, conf)
                })
                // These returns keep the toast below from also showing after a dialog has been
                // opened.
                return
            } else if (dialogBox.dialogBoxType == "INPUT") {
                DialogHelper.show(mContext, dialogBox) { conf, s -> onInputSubmit(mContext, conf, s) }
                return
            }
        }

        // Also reached for an unknown or null dialogBoxType, not only for "PLAIN".
        ToastHelper.showMessage(mContext, dialogBox.msgType, dialogBox.msg)
    }
}
