/*
 * Closes the given ScanActivity when DelayUtils runs its delayed action.
 */
package com.mivevan.juancash.ui.module

import com.mivevan.juancash.util.common.DelayUtils

class FinishDelayListener(private val activity: ScanActivity): DelayUtils.IDelayListener {

    override fun onExecute() {
        activity.finish()
    }
}
