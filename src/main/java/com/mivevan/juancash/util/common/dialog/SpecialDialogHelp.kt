/*
 * Shows two ready-made dialogs: a limit notice, and a registration prompt with a title. Each is
 * built from the given Context, filled with text and, if a listener is passed, wired to its
 * button.
 */
package com.mivevan.juancash.util.common.dialog

import android.content.Context
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.ui.view.dialog.MoneyLimitDialog
import com.mivevan.juancash.ui.view.dialog.RegisterDialog

object SpecialDialogHelp {
    /**
     * 显示关于额度限制的dialog
     */
    fun showLimitDialog(context: Context, content:String, callBack: ButtonClickListener? = null) {
        // The dialog is shown before its text is set, so the content is applied to a dialog that
        // is already visible. The button listener is attached only when callBack is not null.
        MoneyLimitDialog(context)
                .apply { show() }
                .apply { setContent(content) }
                .apply {
                    if (callBack != null) setSingCallBack(callBack)
                }
    }
    /**
     * 显示关于请注册的dialog
     */
    fun showRegisterDialog(context: Context,title:String,content: String, callBack: ButtonClickListener? = null) {
        RegisterDialog(context)
                .apply { show() }
                .apply { setTitle(title)
                    setContent(content)
                }
                .apply {
                    if (callBack != null) setSingCallBack(callBack)
                }
    }
}
