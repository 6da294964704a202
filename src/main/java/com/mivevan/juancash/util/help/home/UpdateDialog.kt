/*
 * Keeps up to two non-cancelable, indeterminate ProgressDialogs: one showing a download message
 * and one without a message. hideWatting dismisses whichever ones exist.
 */
package com.mivevan.juancash.util.help.home

import android.app.ProgressDialog
import android.content.Context

class UpdateDialog {

    var waitingDialog: ProgressDialog? = null
    var pawWating:ProgressDialog?= null

    /**
     * The fields keep their references after dismiss. Each show call replaces its field with a new
     * dialog and does not dismiss the earlier one.
     */
    fun hideWatting() {
        if (waitingDialog != null) {
            waitingDialog!!.dismiss()
        }

        if (pawWating != null) {
            pawWating!!.dismiss()
        }
    }

    fun showWaitingDialog(context: Context) {
        waitingDialog = ProgressDialog(context)
        waitingDialog!!.setTitle("JuanCash")
        waitingDialog!!.setMessage("The apk is downloading")
        waitingDialog!!.isIndeterminate = true
        waitingDialog!!.setCancelable(false)
        waitingDialog!!.show()
    }

    fun showPayWating(context: Context) {

        pawWating = ProgressDialog(context)
        pawWating!!.setTitle("JuanCash")

        pawWating!!.isIndeterminate = true
        pawWating!!.setCancelable(false)
        pawWating!!.show()
    }
}
