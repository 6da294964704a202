/*
 * Turns a base64 image string sent from a web page into a Bitmap and saves it to the gallery
 * through JCFileUtil, reporting 1 or 0 back to the caller. The two saveImageToGallery overloads
 * share the decoding and differ only in the callback and in where the Context comes from.
 */
package com.mivevan.juancash.ui.module.web.applet

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.mivevan.juancash.ui.module.web.BaseWebActivity
import com.mivevan.juancash.ui.module.web.view.BaseWebFragment
import com.mivevan.juancash.util.file.JCFileUtil

object WebImageSaver {

    fun decodeBitmap(base64Str: String): Bitmap {
        // Drops everything up to the first comma, such as a data URL prefix; with no comma indexOf
        // gives -1, so the start is 0 and the whole string is decoded.
        val base = base64Str.substring(base64Str.indexOf(',') + 1, base64Str.length)
        val data = decodeBase64(base)
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    fun decodeBase64(input: String): ByteArray {
        return if (0 == input.length)
            ByteArray(0)
        else
            Base64.decode(input, Base64.NO_WRAP)
    }

    fun saveImageToGallery(ac: BaseWebActivity, file: String) {
        val bitmap = try {
            decodeBitmap(file)
        } catch (e: Exception) {
            ac.notifySaveImage(0)
            return
        }
        val result = JCFileUtil.addJpgSignatureToGallery(ac, bitmap)
        if (result != null) {
            // Success is reported only when the first flag is true and the second value is
            // non-null; a null result sends no report.
            val saveResult = if (result.first && result.second != null) 1 else 0
            ac.notifySaveImage(saveResult)
        }
    }

    fun saveImageToGallery(ac: BaseWebFragment, file: String) {
        val bitmap = try {
            decodeBitmap(file)
        } catch (e: Exception) {
            ac.sendSaveImageResult(0)
            return
        }
        val context = ac.context
        // With no context the image is decoded but nothing is saved or reported.
        if (context != null) {
            val result = JCFileUtil.addJpgSignatureToGallery(context, bitmap)
            if (result != null) {
                val saveResult = if (result.first && result.second != null) 1 else 0
                ac.sendSaveImageResult(saveResult)
            }
        }
    }
}
