/*
 * Runs after a delay, returns RESULT_OK with "cardDelete" set to true through the given intent,
 * then finishes the verification screen.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.app.Activity
import android.content.Intent

class DelayedResultTask(
    private val intent: Intent,
    private val activity: VerifyAuthActivity
) : Runnable {
    override fun run() {
        intent.putExtra("cardDelete", true)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
