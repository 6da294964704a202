/*
 * Derives and creates the app's download and image folders and stores them on the application
 * instance as appPath and imagePath, which the gallery helpers in JCFileUtil later read.
 */
package com.mivevan.juancash.util.file

import android.content.Context
import android.os.Environment
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.config.AppConstants
import java.io.File

/**
 * 构建目录相关-工具类.
 *
 */
object FilePathUtil {

    /**
     * With external storage, appPath is the external Downloads dir plus apkDir, and imagePath is
     * the external Pictures dir as is. Without it, both sit under filesDir, with imageDir appended
     * for images.
     */
    fun init(context: Context) {
        var documentPath =
            if (FileUtils.hasExternal()) context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?.path else context.filesDir.path
        JuanCashApplication.getInstance().appPath = "$documentPath${AppConstants.apkDir}"
        documentPath = if (FileUtils.hasExternal()) context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?.path else "${context.filesDir.path}${AppConstants.imageDir}"
        JuanCashApplication.getInstance().imagePath = documentPath

        var sDPath = JuanCashApplication.getInstance().appPath
        makeDir(sDPath)

        sDPath = JuanCashApplication.getInstance().imagePath
        makeDir(sDPath)
    }

    /**
     * 不存在文件夹就创建.
     *
     * @param path String.
     */
    fun makeDir(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

}
