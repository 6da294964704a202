/*
 * Chooses a user avatar bitmap and passes it to UserUtil.setHeadBitmap. A default image is
 * rendered from the bg_square drawable first. With no URL it is stored at once; otherwise it is
 * kept as the fallback while Glide fetches the URL in the background. The method returns before
 * the download ends, so UserUtil receives the bitmap later from a Glide callback.
 */
package com.mivevan.juancash.util.image

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.util.UserUtil

object HeadHelp {

    fun generateHeadBitmap(url:String?) {
        val context = JuanCashApplication.getAppContext()
        // Built before the URL check, so the same fallback serves both the else branch and
        // onLoadFailed.
        var bitmap = JBitmapUtil.getBitmap(
            context,
            R.drawable.bg_square
        )
        // A null URL and an empty string both take the else branch.
        if (url != null && !url.isEmpty()) {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

            // submit() starts the request without a view target, so these listener callbacks are
            // the only place the loaded bitmap is used.
            Glide.with(JuanCashApplication.getAppContext()).asBitmap().load(url).apply(options)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        UserUtil.setHeadBitmap(bitmap)
                        // Returning false marks the event as not consumed, so Glide continues its
                        // own failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A null resource leaves the head bitmap unset, and no fallback is applied
                        // on this path.
                        if (resource != null) {
                            bitmap = resource
                            UserUtil.setHeadBitmap(resource)
                        }
                        return false
                    }

                })
                .submit()
        } else {
            // No avatar URL: fall back to the default drawable
            UserUtil.setHeadBitmap(bitmap)
        }
    }
}
