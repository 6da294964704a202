/*
 * Runnable posted after coupon values load: a non-empty list is stored in the activity's
 * couponIds, the tips layout is set to 110 dp tall, and updateCouponTips recounts the usable
 * coupons.
 */
package com.mivevan.juancash.ui.module.emq

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R

class CouponTipsTask(private var data: List<Int>?,private var activity: EmqIndexActivity) :Runnable{
    override fun run() {
        if (!data.isNullOrEmpty()) {
            activity.couponIds = data
            val layoutParams: ViewGroup.LayoutParams = activity.findViewById<RelativeLayout>(R.id.emq_index_tips_layout).getLayoutParams()
            layoutParams.height = AppUtils.dpToPx(110)
            activity.findViewById<RelativeLayout>(R.id.emq_index_tips_layout).setLayoutParams(layoutParams)
            activity.updateCouponTips()
        } else {
            // Null or empty data leaves couponIds as it was and shows the NumberBalance string.
            activity.findViewById<TextView>(R.id.coupon_tips).setText(activity.getString(R.string.NumberBalance))
        }
    }
}
