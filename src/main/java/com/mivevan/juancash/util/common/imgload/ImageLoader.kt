package com.mivevan.juancash.util.common.imgload

import android.content.Context
import android.widget.ImageView

interface ImageLoader {
    /**
     * 以默认图片加载网络图片
     * @param context Context
     * @param view ImageView
     * @param url Image url
     */
    fun displayImage(context: Context, view: ImageView, url: String)
    /**
     * 以指定的占位图片和加载失败显示图片加载网络图片
     * @param context Context
     * @param view ImageView
     * @param url url
     * @param option 加载参数
     */
    fun displayImage(context: Context, view: ImageView, url: String, option: DisplayOption)


    /**
     * NONE (-1) marks an id as unset. The no-argument constructor leaves both ids at NONE.
     */
    class DisplayOption{
        companion object{
            val NONE = -1
        }
        var placeHolderResId = NONE
        var loadErrorResId = NONE

        constructor()
        // Both arguments are drawable resource ids: the placeholder image and the image for a
        // failed load.
        constructor(placeHolderResId: Int, loadErrorResId: Int){
            this.placeHolderResId = placeHolderResId
            this.loadErrorResId = loadErrorResId
        }
    }
}
