package com.mivevan.juancash.ui.module.businesspay.success

import android.app.Activity
import androidx.fragment.app.Fragment
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.businesspay.BankProcessActivity
import com.mivevan.juancash.util.common.ActivityHelp

/**
 * Route payment result or close flow to success pages / home
 *
 */
object SuccessPageNavigator {
    /**
     * Open success page
     *
     * @param finishType  "type_web", "type_outside" or other
     */
    fun openSuccessPage(
        context: Fragment,
        alreadyOpen: Boolean?,
        payResult: PayResult,
        finishType: String?
    ) {
        if (alreadyOpen == null || !alreadyOpen) {
            if (payResult.waitTime == null) {
                if (payResult.getSuccessView() == 0) {
                    if (finishType == "type_web") {
                        ConsumeSuccessActivity.launchFromFragment(context, payResult)
                    } else if (finishType == "type_outside") {
                        com.mivevan.juancash.ui.module.businesspay.success.outside.ConsumeSuccessActivity.launch(
                            context.context,
                            payResult
                        )
                    } else {
                        ConsumeSuccessActivity.launch(context.context, payResult)
                    }
                } else {
                    if (finishType == "type_web") {
                        ProgressSuccessActivity.launchFromFragment(
                            context,
                            payResult
                        )
                    } else if (finishType == "type_outside") {
                        com.mivevan.juancash.ui.module.businesspay.success.outside.ProgressSuccessActivity.launch(
                            context.context,
                            payResult
                        )
                    } else {
                        ProgressSuccessActivity.launch(
                            context.context,
                            payResult
                        )
                    }
                }
            } else {
                BankProcessActivity.launch(context.context, payResult)
            }
        }
    }

    /**
     * Return home / finish page
     */
    fun closeToFinishPageOrHome(activity: Activity, payResult: PayResult?) {
        if (payResult != null) {
            val finishPage = payResult.androidFinishPage
            if (finishPage != null && !finishPage.isBlank()) {
                ActivityHelp.openActivityByModule(activity, finishPage, null)
            } else {
                HomeActivity.startWithCheck(activity, false)
            }
        } else {
            HomeActivity.startWithCheck(activity, false)
        }
        activity.finish()
    }

    /**
     * Return finish page
     */
    fun closeToFinishPage(activity: Activity, payResult: PayResult?) {
        if (payResult != null) {
            val finishPage = payResult.androidFinishPage
            if (finishPage != null && !finishPage.isBlank()) {
                ActivityHelp.openActivityByModule(activity, finishPage, null)
            }
        }
        activity.finish()
    }
}
