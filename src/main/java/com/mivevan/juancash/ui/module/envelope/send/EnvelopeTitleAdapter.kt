/*
 * Binds envelope cover choices into fixed-size tiles, four across the screen, each with a name, a
 * cover image and a corner marker; tile size is computed once at construction from the screen
 * width.
 */
package com.mivevan.juancash.ui.module.envelope.send

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.EnvelopeTitle
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class EnvelopeTitleAdapter(context: Context) : BaseQuickAdapter<EnvelopeTitle, BaseViewHolder>(R.layout.item_env_title) {
    /**
     * The context passed in at construction, used for image loading in place of the adapter's own
     * context.
     */
    private val appContext: Context
    private val itemWidth: Int
    private val itemHeight: Int

    init {
        appContext = context
        // Four tiles share the width left after subtracting ConvertUtils.dp2px(32f). Integer division drops the
        // remainder, e.g. 803 px leaves 200 each.
        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)) / 4
        // Tiles are 5:4 tall, e.g. 200 px wide gives 250 px high.
        itemHeight = itemWidth * 5 / 4
    }

    override fun convert(helper: BaseViewHolder, item: EnvelopeTitle) {
        val itemView = helper.itemView
        // The size is forced on every bind, overriding whatever the item layout declares.
        val params = itemView.layoutParams
        params.width = itemWidth
        params.height = itemHeight
        itemView.layoutParams = params

        // The corner marker is hidden when clickState is 1 and shown for any other value.
        helper.setGone(R.id.iv_corner, item.clickState == 1)
        helper.setText(R.id.tv_name,item.title)
        val imageView = helper.getView<ImageView>(R.id.iv_header)
        val options = ImageLoader.DisplayOption(R.mipmap.icon_default_env, R.mipmap.icon_default_env)
        LoadManager.getInstance().loadAutoCancel2(appContext, imageView, item.titleUrl, options)
    }

}
