/*
 * Binds each Article to an item_article row. It loads the cover only when one is present and picks
 * the Chinese or English title and abstract from the host context's language. It also shows the
 * like count, read count and time text. Clicks on the row, like icon, like count and share view
 * are registered, so the owning screen's child-click listener receives them.
 */
package com.mivevan.juancash.ui.module.home

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.resp.articles.Article
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class ArticleAdapter(val hostContext: Context) : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_article) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        val coverLogo: ImageView = helper.getView(R.id.cover_img)
        item.coverLogo?.let { LoadManager.instance.loadAutoCancel2(hostContext, coverLogo, it) }
        helper.setText(
            R.id.title_tv, if (JuanCashLanguageUtils.isZh(hostContext)) item.titleCn
            else item.titleEn
        )
        helper.setText(
            R.id.detail_tv, if (JuanCashLanguageUtils.isZh(hostContext)) item.abstractCn
            else item.abstractEn
        )
        helper.setText(R.id.like_num_tv, item.likeNum.toString())
        helper.setText(R.id.read_num_tv, item.readNum.toString())
        helper.setText(R.id.time_tv, item.timeDesc)
        helper.addOnClickListener(
            R.id.home_item_layout, R.id.like_img, R.id.like_num_tv, R.id.article_share
        )
        // The icon is set on every bind because a recycled row would otherwise keep the previous
        // item's like state.
        helper.setImageResource(R.id.like_img, if (item.isLike) R.mipmap.like_s else R.mipmap.like_nor)
    }
}
