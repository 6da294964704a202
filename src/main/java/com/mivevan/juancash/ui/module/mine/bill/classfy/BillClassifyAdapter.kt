/*
 * Renders a sectioned category list. BillClassifySection headers fill app_bill_classify_head with
 * their title, and item sections fill app_bill_classify_item with the wrapped SubListItem's name
 * and icon. Icons go through loadIcon, which hands non-empty URLs to LoadManager's glideLoadCache.
 */
package com.mivevan.juancash.ui.module.mine.bill.classfy

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class BillClassifyAdapter(
    list: MutableList<BillClassifySection>?
) : BaseSectionQuickAdapter<BillClassifySection, BaseViewHolder>(R.layout.app_bill_classify_head,
    R.layout.app_bill_classify_item, list) {

    override fun convert(helper: BaseViewHolder, item: BillClassifySection) {
        // t is the SubListItem held by an item section, because BaseSectionQuickAdapter routes
        // header rows to convertHead instead.
        val t = item.t
        helper.setText(R.id.mTvCategory, t.nameShow)
        val imageView = helper.getView(R.id.mImgClass) as ImageView
        // Only null gets the fixed local image; an empty icon string goes on to loadIcon, which
        // then clears the image.
        if (t.icon==null){
            imageView.setImageResource(R.mipmap.ic_bill_classify_default)
        }else{
            loadIcon(imageView, t.icon)
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: BillClassifySection) {
        helper.setText(R.id.mTvTitle, item.header)
    }



    /**
     * The isEmpty check rules out null, so url!! below cannot throw. A non-empty URL loads with
     * ic_logo_default and ic_launcher as the display option images.
     */
    private fun loadIcon(view: ImageView,url:String?){
        if (!TextUtils.isEmpty(url)){
            LoadManager.getInstance().glideLoadCache(
                    mContext,
                    view,url!!,
                    ImageLoader.DisplayOption(
                            R.mipmap.ic_logo_default,
                        R.mipmap.ic_launcher
                    ), null)
        }else{
            view.setImageDrawable(null)
        }
    }
}
