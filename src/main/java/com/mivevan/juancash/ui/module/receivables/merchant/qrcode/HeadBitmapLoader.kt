/*
 * Supplies a head bitmap for the merchant QR screen and parses merchant store info. parseStoreInfo
 * turns a page config's pageParams into JSON text and reads that text as ItemStoreInfo, giving
 * null if the typed parse throws. loadHeadBitmap starts with the launcher icon as a fallback. An
 * empty path stores that fallback through UserUtil and never calls back. A non-empty path starts a
 * Glide bitmap load whose listener hands either the downloaded bitmap or the fallback to the
 * caller's HeadBitmapCallback.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.qrcode

import android.graphics.Bitmap
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.R
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.json.FastJsonUtils

/**
 * 头像加载策略类
 */
class HeadBitmapLoader {

    companion object {

        // 解析商户信息
        fun parseStoreInfo(configPages: ConfigPages): ItemStoreInfo? {

            // JSON.toJSON runs outside the try, so only a failure in the typed parse below is
            // turned into null.
            val jsonObject: Any = JSON.toJSON(configPages.clienPageVO.pageParams)
            return try {
                FastJsonUtils.fromJson(
                    jsonObject.toString(),
                    object : TypeReference<ItemStoreInfo?>() {}
                )
            } catch (e: Exception) {
                null
            }

        }
    }

    // 加载头像
    fun loadHeadBitmap(path: String, listener: HeadBitmapCallback) {

        // The fallback comes from the launcher icon of the imported picture library's R class, and
        // it is what a failed load hands back.
        var headBitmap: Bitmap? = JBitmapUtil.getBitmap(
            JuanCashApplication.getContext(),
            R.mipmap.ic_launcher
        )

        // With no path, the fallback is stored for the user and the listener is never called.
        if (path.isEmpty()) {
            UserUtil.setHeadBitmap(headBitmap)
        } else {
            // DiskCacheStrategy.ALL keeps both the source data and the transformed bitmap in
            // Glide's disk cache.
            val options = com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(JuanCashApplication.getContext())
                .asBitmap()
                .load(path)
                .apply(options)
                .listener(
                    // Glide 加载头像监听
                    object : com.bumptech.glide.request.RequestListener<Bitmap> {

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A null resource makes no callback, and returning false lets Glide
                            // finish the request as usual.
                            resource?.let {
                                headBitmap = it
                                listener.onBitmapLoaded(it)
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On failure the caller still receives the launcher-icon fallback, so
                            // the callback fires on success and on failure alike.
                            headBitmap?.let {
                                listener.onBitmapLoaded(it)
                            }
                            return false
                        }
                    }
                )
                .submit()
        }
    }

    /**
     * 头像加载完成的回调函数
     */
    interface HeadBitmapCallback {
        fun onBitmapLoaded(bitmap: Bitmap)
    }
}
