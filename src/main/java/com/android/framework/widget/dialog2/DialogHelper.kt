/*
 * Shows an input dialog with up to two buttons taken from a DialogBox, and reports the chosen
 * ButtonConf with the typed text. show checks that an activity is not finishing. showButtonDialog
 * then builds the InputDialog, attaches a ButtonListener, changes the window focus and keyboard
 * flags, and labels the buttons. The listener maps the left (cancel) button to entry 0 and the
 * right (confirm) button to entry 1, and it dismisses the dialog either way.
 */
package com.android.framework.widget.dialog2

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.android.framework.widget.bean.ButtonConf
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.InputDialog
import com.android.framework.widget.dialog.listener.ButtonTextCallback
import com.android.framework.widget.dialog.listener.InputDialogCallback

object DialogHelper {
    private fun showButtonDialog(
        context: Context,
        box: DialogBox,
        callback: ButtonTextCallback?
    ) {
        val buttons: List<ButtonConf>? = box.buttonList
        // A null or empty button list shows no dialog and never calls the callback.
        if (buttons.isNullOrEmpty()) return
        val dialog = InputDialog(context)
        dialog.show()
        dialog.setCallback(ButtonListener(buttons, callback, dialog))
        // With these flags cleared, the window can take focus so its input field accepts typing.
        // The keyboard starts hidden, and the layout resizes when the keyboard opens.
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        if (buttons.size > 0) {
            dialog.setLeftButtonText(buttons[0].buttonName)
        }
        // With a one-entry list, the right button keeps its default text, and pressing it only
        // dismisses the dialog.
        if (buttons.size > 1) {
            dialog.setRightButtonText(buttons[1].buttonName)
        }
        box.title?.let {
            dialog.setTitleText(it)
        }
    }

    private class ButtonListener(
        private val buttons: List<ButtonConf>,
        private val callback: ButtonTextCallback?,
        private val dialog: InputDialog
    ) : InputDialogCallback {
        override fun onBtnCancel(v: View) {
            if (buttons.size > 0) {
                callback?.onButtonConfirmed(buttons[0], dialog.getContent())
            }
            dialog.dismiss()
        }

        override fun onBtnConfirm(v: View) {
            if (buttons.size > 1) {
                callback?.onButtonConfirmed(buttons[1], dialog.getContent())
            }
            dialog.dismiss()
        }
    }


    fun show(context: Context, dialogBox: DialogBox, callback: ButtonTextCallback?) {
        // A context that is not an activity always proceeds; an activity proceeds only while it is
        // not finishing.
        if (context !is AppCompatActivity || !context.isFinishing) {
            showButtonDialog(context, dialogBox, callback)
        }
    }
}
