/*
 * Binds one payment platform row per item. A row is shown only when ll_state is 1. The icon is a
 * bundled drawable for the local image key, or otherwise a remote image with a default brand
 * placeholder. The "balance" entry gets the user's current balance appended to its name.
 */
package com.mivevan.juancash.ui.module.businesspay.pay

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PlatformData
import com.mivevan.juancash.config.LocalImageSource
import com.mivevan.juancash.util.imageloader.CommonImageLoader
import com.mivevan.juancash.util.txt.NumberHelp

class PayTypeAdapter(private var context: Context?): BaseQuickAdapter<PlatformData.PlatformBean, BaseViewHolder>(R.layout.item_pay_type) {
    override fun convert(helper: BaseViewHolder, item: PlatformData.PlatformBean) {
        helper.setVisible(R.id.ll_root, item.ll_state == 1)

        val view = helper.getView<View>(R.id.platform_icon)
        // The local-key check runs first; a null icon that does not match it loads nothing.
        if (item.icon == LocalImageSource.getLocalImageKey()) {
            (view as ImageView).setImageResource(R.drawable.icon_local_platform)
        } else if (item.icon != null) {
            CommonImageLoader.getInstance().displayImage(item.hashCode(), item.icon, view as ImageView, R.drawable.icon_default_brand, R.drawable.icon_default_brand)
        }

        val title = if(item.key == "balance") {
            val money: Double = UserInfo.getInstance().money
            // A zero or negative balance is shown as a plain 0, for example -3.5 gives
            // "name(<balance label> 0)"; a positive one is formatted by NumberHelp.getNDec to two
            // decimals.
            if (money <= 0) item.name + "(" + context?.getString(R.string.string_balance) + " " + 0 + ")"
            else item.name + "(" + context?.getString(R.string.string_balance) + " " + NumberHelp.getNDec(UserInfo.getInstance().money, 2) + ")"
        } else {
            item.name
        }

        helper.setText(R.id.platform_name, title)
    }
}
