/*
 * Opens the PictureSelector gallery for images only, loaded through Glide, with a camera entry,
 * preview, compression and a square crop ratio. The public entry points differ only in the host
 * (fragment or activity), whether cropping is on and how many images may be picked. The picked
 * images come back to that host's onActivityResult under the given requestCode.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.mivevan.juancash.util.image.select.GlideEngine

object PictureHelper {
    private fun config(
        selector: PictureSelector,
        requestCode: Int,
        isCrop: Boolean,
        maxSelectNum: Int,
    ) {
        selector.openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .imageSpanCount(4)
            .selectionMode(if (maxSelectNum > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .maxSelectNum(maxSelectNum)
            .isPreviewImage(true)
            .enableCrop(isCrop)
            .isCamera(true)
            .isZoomAnim(true)
            .isCompress(true)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .cutOutQuality(60)
            .forResult(requestCode)
    }

    fun openFragmentGallery(
        fragment: Fragment,
        requestCode: Int,
        maxSelectNum: Int,
    ) {
        val selector = PictureSelector.create(fragment)
        config(selector, requestCode, false, maxSelectNum)
    }

    /**
     * Cropping is applied to exactly one image, since the maximum is fixed at 1.
     */
    fun openSingleCropGallery(activity: AppCompatActivity, requestCode: Int) {
        val selector = PictureSelector.create(activity)
        config(selector, requestCode, true, 1)
    }

    fun openCropGallery(
        activity: AppCompatActivity,
        requestCode: Int,
        maxSelectNum: Int,
    ) {
        val selector = PictureSelector.create(activity)
        config(selector, requestCode, true, maxSelectNum)
    }

    fun openGalleryNoCrop(
        activity: AppCompatActivity,
        requestCode: Int,
        maxSelectNum: Int,
    ) {
        val selector = PictureSelector.create(activity)
        config(selector, requestCode, false, maxSelectNum)
    }
}
