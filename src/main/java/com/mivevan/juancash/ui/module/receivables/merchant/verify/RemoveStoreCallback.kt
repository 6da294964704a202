/*
 * Handles a successful store-removal request for StoreApplyFailedActivity: shows a success toast,
 * returns RESULT_OK to that activity's caller and closes it.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import com.mivevan.juancash.R
import android.app.Activity
import com.mivevan.juancash.util.net.LoginValidCallback

class RemoveStoreCallback(private val activity: StoreApplyFailedActivity):  LoginValidCallback<Any>(activity) {
    override fun onSuccess(t: Any?) {
        super.onSuccess(t)
        activity.showToast(activity.getString(R.string.success))
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
