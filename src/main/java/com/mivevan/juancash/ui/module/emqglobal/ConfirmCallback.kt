/*
 * Handles the confirm-order response for EmqGlobalPageActivity: a successful confirmation reloads
 * the unfinished-order list, and completion dismisses the loading dialog shown before the request.
 */
package com.mivevan.juancash.ui.module.emqglobal

import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class ConfirmCallback(
    val activity: EmqGlobalPageActivity
):LoginValidCallback<GlobalUsdUnfinishOrderVO?>(
    activity
) {
    override fun onSuccess(result: GlobalUsdUnfinishOrderVO?) {
        super.onSuccess(result)
        activity.loadOrders()
    }
    override fun onComplete() {
        super.onComplete()
        LoadDialog.dismiss(activity)
    }
}
