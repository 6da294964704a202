/*
 * Binds one home-page ad per list row: title and description text, the button label when one is
 * configured, and the ad image. A tap opens the page described by the item's commonPageVO through
 * ConfigPageHelp.
 */
package com.mivevan.juancash.ui.module.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

/**
 * 描述      首页广告适配器
 */
class HomePageAdsAdapter : BaseQuickAdapter<HomePageAds.ListBean, BaseViewHolder>(R.layout.item_home_page_ads) {
    override fun convert(helper: BaseViewHolder, item: HomePageAds.ListBean) {

        helper.setText(R.id.tv_title, item.name)
        helper.setText(R.id.tv_des, item.content)

        val commonPageVO = item.commonPageVO

        if (commonPageVO != null) {
            //按钮文字不为空时设置按钮文字
            if (!commonPageVO.advertiseButtonText.isNullOrEmpty()) {
                helper.setText(R.id.tv_button, commonPageVO.advertiseButtonText)
            }
        }

        val imageView = helper.getView<ImageView>(R.id.iv_ads)
        // A null image shows the fallback drawable and cancels the recycled view's earlier load.
        LoadManager.getInstance().loadAutoCancel2(mContext, imageView, item.image)

        // The listener is replaced on every bind, so a recycled row never keeps an earlier item's
        // target. A null commonPageVO makes the tap do nothing.
        helper.itemView.setOnClickListener { commonPageVO?.let { ConfigPageHelp.pageJumps(mContext, it) } }

    }
}
