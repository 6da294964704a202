package com.mivevan.juancash.ui.module.envelope.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import com.android.framework.logger.ActivityStack
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.event.ImageSelection
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity
import org.greenrobot.eventbus.EventBus

object RedBagSchemeRouter {
    /**
     * 路由红包处理
     * @param data 红包内容
     */
    fun routeRedBag(context: Context, data: String, fromNotification: Boolean) {
        val url = "juancash://redbag/$data"
        val check = ActivityStack.getInstance().findActivity(CheckGestureActivity::class.java)
        if (check != null) {
            val uri = Uri.parse(url)
            // Handler() binds to the calling thread's looper, so this path needs a thread that has
            // one.
            Handler().postDelayed({
                postUriAfterGestureCheck(uri)
            }, 300)
        } else if (!JuanCashApplication.getInstance2().isDebugMode) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            val uri = Uri.parse(url)
            Handler().postDelayed({
                postUriWhenAppRunning(uri)
            }, 300)
        }
    }

    private fun postUriWhenAppRunning(uri: Uri) {
        EventBus.getDefault().post(ImageSelection(JuanCashSchemeActivity.REQUEST_CODE, uri))
    }

    private fun postUriAfterGestureCheck(uri: Uri) {
        EventBus.getDefault().post(ImageSelection(JuanCashSchemeActivity.REQUEST_CODE, uri))
    }
}
