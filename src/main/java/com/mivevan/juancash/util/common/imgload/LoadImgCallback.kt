/*
 * A Glide listener that forwards a loaded Bitmap, or on failure a Bitmap of the placeholder
 * resource, to the listener on the main thread.
 */
package com.mivevan.juancash.util.common.imgload

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mivevan.juancash.util.image.JBitmapUtil

class LoadImgCallback(private val context: Context, private val resPlaceHolder:Int, private val listener: ImageLoaderByCallback.IImgLoadListener):RequestListener<Bitmap> {

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if(resource!=null)ImageLoaderByCallback.doOnUiThread(listener,resource)
        // Returning false lets Glide go on with its normal handling of the resource.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        // If no Bitmap is produced for resPlaceHolder, the listener is never called for this
        // request.
        JBitmapUtil.getBitmap(context,resPlaceHolder)?.let { ImageLoaderByCallback.doOnUiThread(listener,it) }
        return false
    }
}
