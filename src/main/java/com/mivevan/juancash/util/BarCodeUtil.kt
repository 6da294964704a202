/*
 * Turns a string into a black-and-white barcode bitmap. creatBarcode fixes the format to CODE_128
 * and converts the dp size to pixels, then encodeAsBitmap encodes the content into a ZXing bit
 * matrix and copies it pixel by pixel into an ARGB_8888 bitmap.
 */
package com.mivevan.juancash.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

object BarCodeUtil {

    /**
     * 生成条形码
     */
    fun creatBarcode(context: Context, content: String?, width: Int, height: Int): Bitmap {
        return encodeAsBitmap(
                content,
                BarcodeFormat.CODE_128,
                ConvertUtils.dp2px(width.toFloat()),
                ConvertUtils.dp2px(height.toFloat())
        )
    }

    fun encodeAsBitmap(str: String?, format: BarcodeFormat, desiredWidth: Int, desiredHeight: Int): Bitmap {
        val writer = MultiFormatWriter()
        var result: BitMatrix? = null
        try {
            result = writer.encode(str, format, desiredWidth, desiredHeight, null)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // If encoding threw WriterException, result is null, so the bitmap keeps the requested
        // size and every pixel is white.
        val width = result?.width ?: desiredWidth
        val height = result?.height ?: desiredHeight
        val pixels = IntArray(width * height)

        for (y in 0 until height) {

            // Pixels are stored row by row, so pixel (x, y) sits at index y * width + x; with
            // width 300, pixel (5, 2) is index 605.
            val offset = y * width
            for (x in 0 until width) {

                pixels[offset + x] = if (result?.get(x, y) == true) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
