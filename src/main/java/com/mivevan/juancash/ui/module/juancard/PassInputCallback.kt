/*
 * Receives the PIN typed into a PinDialog. The dialog is always dismissed and an empty PIN is
 * dropped. Otherwise the PIN goes to JuanCardMoreActivity.submitPin with the stored request code,
 * and a loading dialog is shown that DetailSwitchCallback later closes.
 */
package com.mivevan.juancash.ui.module.juancard

import android.text.TextUtils
import com.mivevan.juancash.ui.module.juancard.view.PinDialog
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.view.widget.LoadDialog

/**
 * Pin输入框回调
 */

class PassInputCallback(private val dialog: PinDialog, private val activity: JuanCardMoreActivity, private val requestCode: Int
) : PayClickListener {

    override fun onPasswordEntered(paypass: String) {

        dialog.dismissDialog()
        if (TextUtils.isEmpty(paypass)) {
            return
        }
        JuanCardMoreActivity.submitPin(activity, paypass, requestCode)
        LoadDialog.show(activity)
    }

    override fun onClose() {
        dialog.dismissDialog()
    }
}
