/*
 * Implements ButtonClickListener with a click handler that does nothing, for dialogs that need a
 * listener.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.android.framework.widget.dialog.listener.ButtonClickListener

internal class EmptyButtonClickListener : ButtonClickListener {
    override fun onButtonClick() {
    }
}
