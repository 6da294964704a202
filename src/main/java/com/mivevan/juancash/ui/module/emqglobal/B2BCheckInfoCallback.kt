/*
 * Handles the response to the order lookup started by the check-info button on
 * EmqGlobalPageActivity. On success it opens EmqB2BCheckInfoActivity with the fetched bean, the
 * clicked order and the activity's current config. On completion it closes the loading dialog that
 * was shown before the request.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Intent
import android.os.Bundle
import com.mivevan.juancash.bean.global.GlobalUsdFindBean
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class B2BCheckInfoCallback(
    val activity: EmqGlobalPageActivity,
    val vo:GlobalUsdUnfinishOrderVO):
    LoginValidCallback<GlobalUsdFindBean?>(
    activity
){
    override fun onSuccess(result: GlobalUsdFindBean?) {
        super.onSuccess(result)
        var intent = Intent(activity, EmqB2BCheckInfoActivity::class.java)
        var bundle = Bundle()
        bundle.putParcelable("GlobalUsdFindBean", result)
        bundle.putParcelable("unFinishVo",vo)
        // The config may still be null if neither the cache nor the server has supplied one yet.
        intent.putExtra("econfig", activity.config)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    override fun onComplete() {
        super.onComplete()
        LoadDialog.dismiss(activity)
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }
}
