/*
 * Opens the receive dialog for the red packet id passed in the intent, choosing a design type from
 * the id's form, and finishes when no id is given.
 */
package com.mivevan.juancash.ui.module.envelope

import android.os.Bundle
import android.text.TextUtils
import com.mivevan.juancash.ui.base.activity.BaseActivity
import com.mivevan.juancash.ui.module.envelope.dialog.RedPacketDialogs
import com.mivevan.juancash.util.txt.NumberHelp

class JuanRedBagTransferActivity : BaseActivity() {

    companion object {
        val key = "package_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null extra becomes an empty string and takes the finish branch without
        // showing any dialog.
        val packageNumber = intent?.getStringExtra(key) ?: ""

        if (!TextUtils.isEmpty(packageNumber)) {
            // Numeric ids use design type 1, all others type 2
            val designType = if (NumberHelp.isNumeric(packageNumber))
                1
            else
                2

            RedPacketDialogs.receiveRedPacket(this, packageNumber, designType)
        } else {
            finish()
        }
    }
}
