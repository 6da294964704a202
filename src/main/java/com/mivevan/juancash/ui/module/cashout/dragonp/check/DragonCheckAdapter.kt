/*
 * Binds each DragonCheckParams to an item_check_params row. The first text shows the code and the
 * second shows the token, or the phone when the token is empty. An optional image loads with a
 * default drawable for both placeholder and error, and the final row hides its divider.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp.check

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class DragonCheckAdapter(dragonCheckInfo: ArrayList<DragonCheckParams>?) :
        BaseQuickAdapter<DragonCheckParams, BaseViewHolder>(R.layout.item_check_params, dragonCheckInfo) {

    override fun convert(helper: BaseViewHolder, item: DragonCheckParams) {
        helper.setText(R.id.tv_card_no, item?.code)
        helper.setText(R.id.tv_card_input_no, if (TextUtils.isEmpty(item?.token)) item?.phone else item?.token)
        val mImageView = helper.getView(R.id.iv_id_no) as ImageView
        // Both branches call setGone with opposite flags because holders are reused. Without the else
        // branch, a row with no image would keep the previous row's state.
        if (!TextUtils.isEmpty(item?.imageUrl)) {
            helper.setGone(R.id.iv_id_no, true)
            LoadManager.getInstance().glideLoadCache(mContext, mImageView, item.imageUrl, ImageLoader.DisplayOption(R.drawable.ic_default_zjz, R.drawable.ic_default_zjz))
        } else {
            helper.setGone(R.id.iv_id_no, false)
        }
        // Only the last row, at position size - 1, passes false and drops its divider; with 3
        // items that is position 2. Both branches run because rows are reused, so a row that was
        // last before gets its divider back.
        if (helper?.adapterPosition == data?.size?.minus(1)) {
            helper.setGone(R.id.tv_line, false)
        } else {
            helper.setGone(R.id.tv_line, true)
        }
    }
}
