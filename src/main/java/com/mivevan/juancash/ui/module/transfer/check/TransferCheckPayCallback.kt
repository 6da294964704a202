/*
 * Receives the PayDialog's outcome for a transfer. Code 0 sets TransferCheckInfoActivity's result
 * to RESULT_OK without finishing it, code -2 dismisses the dialog even after state is saved, and
 * any other code changes nothing.
 */
package com.mivevan.juancash.ui.module.transfer.check

import android.app.Activity
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.PayDialog

class TransferCheckPayCallback(
    private val activity: TransferCheckInfoActivity,
    private val dialog: PayDialog
) : PayResultCallback {
    override fun onPayResult(msg: String?, code: Int, result: PayResult?) {
        when (code) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
            }
            -2 -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
