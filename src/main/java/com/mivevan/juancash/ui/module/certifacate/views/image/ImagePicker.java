/*
 * Opens the PictureSelector gallery for images only, allowing one to limitCount picks or a camera
 * shot, with Glide thumbnails in three columns and compression on.
 */
package com.mivevan.juancash.ui.module.certifacate.views.image;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.mivevan.juancash.util.image.select.GlideEngine;

public class ImagePicker {

    /**
     * limitCount 允许选择的最大数量
     */
    public static void openPicker(AppCompatActivity activity,int limitCount) {

        // The result arrives in this activity's onActivityResult under
        // PictureConfig.CHOOSE_REQUEST, so the caller must handle that code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                // 选择的最大数量
                .maxSelectNum(limitCount)
                // 最小选择数量1
                .minSelectNum(1)
                // 图片加载引擎
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3)
                // 是否拍照
                .isCamera(true)
                // 动画效果
                .isZoomAnim(true)
                // 压缩
                .isCompress(true)
                // 最小压缩大小
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
