/*
 * Handles a successful PIN check from JuanCardMoreActivity: for DETAIL_CLOSE it announces that
 * card details are visible, saves that flag and closes the screen.
 */
package com.mivevan.juancash.ui.module.juancard

import com.mivevan.juancash.ui.module.juancard.event.DetailVisibilityEvent
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.EventBus

class DetailSwitchCallback(private val requestCode: Int, private val activity: JuanCardMoreActivity): LoginValidCallback<String>(activity) {

    /**
     * Called whether the request succeeds or fails, so the loading dialog always closes.
     */
    override fun onComplete() {
        super.onComplete()
        LoadDialog.dismiss(activity)
    }

    override fun onSuccess(status: String?) {

        if (requestCode == JuanCardMoreActivity.DETAIL_CLOSE) {
            EventBus.getDefault().post(DetailVisibilityEvent(true))
            SharedPreferencesUtils.setBoolean("JUANCARD_IS_SHOW_DETAIL", true)
            activity.finish()
        }

    }



}
