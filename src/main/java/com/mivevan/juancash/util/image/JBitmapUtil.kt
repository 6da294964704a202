/*
 * Turns drawable resources, image files and laid-out views into Bitmap objects. Drawables are
 * rasterized onto an ARGB_8888 canvas on newer devices and decoded directly on older ones. Files
 * are decoded with downsampling. Views are drawn into a bitmap that is then copied through the
 * private overload.
 */
package com.mivevan.juancash.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.view.View

object JBitmapUtil {
    /**
     * Only API levels above 21 draw the drawable; API 21 and lower decode the resource as a raster
     * image, and that decode can return null.
     */
    @JvmStatic
    fun getBitmap(context: Context, vectorDrawableId: Int): Bitmap? {
        val bitmap: Bitmap?
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val vectorDrawable = context.getDrawable(vectorDrawableId)
            bitmap = Bitmap.createBitmap(
                vectorDrawable?.intrinsicWidth ?: 0,
                vectorDrawable?.intrinsicHeight ?: 0, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The bounds must match the canvas, since a drawable's bounds default to empty and it
            // would draw nothing.
            vectorDrawable?.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable?.draw(canvas)
        } else {
            bitmap = BitmapFactory.decodeResource(context.resources, vectorDrawableId)
        }
        return bitmap
    }

    /**
     * Copies bg into a new ARGB_8888 bitmap of the same size, so an RGB_565 source comes back with
     * an alpha channel.
     */
    private fun getBitmap(bg: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        val paint = Paint()
        canvas.drawBitmap(bg, 0f, 0f, paint)
        return bitmap
    }

    @JvmStatic
    fun getBitmapFromFile(fileName: String, scale: Int? = null): Bitmap {
        val options = BitmapFactory.Options()
        // A null scale means 2, which halves each dimension; for example, 1080x1920 decodes to
        // 540x960.
        options.inSampleSize = scale ?: 2
        return BitmapFactory.decodeFile(fileName, options)
    }

    /**
     * The view must already be measured, because its measured size sets the bitmap size. Only
     * isOriginal == true keeps ARGB_8888; null or false use RGB_565, which has no alpha.
     */
    fun copyByCanvas2(view:View, isOriginal: Boolean? = null): Bitmap {
        //创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            if (isOriginal!=null && isOriginal) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        canvas.save()
        return getBitmap(bitmap)
    }
}
