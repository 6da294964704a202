/*
 * Turns a DialogBox into a dialog shown through DialogHelper, picking the layout from the number
 * of buttons. A null or empty button list shows nothing. One button opens a single-button dialog
 * that reports to listener0. Two or more buttons open a confirm dialog that uses only the first
 * two.
 */
package com.android.framework.widget.dialog

import android.content.Context
import android.view.View
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.listener.ButtonCallback
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback

object DialogBoxPresenter {
    fun show(context: Context, dialogBox: DialogBox, listener0: ButtonCallback,
             listener1: ButtonCallback) {
        val buttonList = dialogBox.buttonList
        if (buttonList != null) {
            if (buttonList.isNotEmpty()) {
                if (buttonList.size == 1) {
                    val button = buttonList[0]
                    // The icon string goes into the url parameter, where only its being non-empty
                    // matters: it reveals the icon view.
                    DialogHelper.showDialog(context, dialogBox.msg, dialogBox.title, button.buttonName, object : ButtonClickListener {
                        override fun onButtonClick() {
                            listener0.onButtonSelected(button)
                        }
                    }, dialogBox.icon)
                }
                if (buttonList.size > 1) {
                    val button0 = buttonList[0]
                    val button1 = buttonList[1]
                    // button1 sits on the right (confirm) and reports to listener1, while button0
                    // sits on the left (cancel) and reports to listener0. For example, a list
                    // ["No", "Yes"] shows "Yes" on the right.
                    DialogHelper.showConfirm(context, dialogBox.msg, dialogBox.title, button1.buttonName, button0.buttonName, object : InputDialogCallback {
                        override fun onBtnCancel(v: View?) {
                            listener0.onButtonSelected(button0)
                        }

                        override fun onBtnConfirm(v: View?) {
                            listener1.onButtonSelected(button1)
                        }
                    }, dialogBox.icon, null)
                }
            }
        }
    }
}
