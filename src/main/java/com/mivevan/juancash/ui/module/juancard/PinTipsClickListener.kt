/*
 * Button listener for the PIN tips dialog that does nothing on click.
 */
package com.mivevan.juancash.ui.module.juancard

import com.android.framework.widget.dialog.listener.ButtonClickListener

class PinTipsClickListener: ButtonClickListener {
    override fun onButtonClick() {
    }
}
