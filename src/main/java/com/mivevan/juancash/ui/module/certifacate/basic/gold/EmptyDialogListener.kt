/*
 * Supplies a dialog button listener whose click handler does nothing, for dialogs that need no
 * follow-up action.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import com.android.framework.widget.dialog.listener.ButtonClickListener

internal class EmptyDialogListener : ButtonClickListener {
    override fun onButtonClick() {
    }
}
