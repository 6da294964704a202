/*
 * Storage helpers that detect usable external storage, empty a folder tree, and build the hidden
 * H5 folder path under app-specific storage.
 */
package com.mivevan.juancash.util.file

import android.content.Context
import android.os.Environment
import java.io.File

object FileUtils {

    /**
     * Check if there is any external storage like sdcard.
     */
    fun hasExternal(): Boolean {
        // True when storage is mounted or is not removable, such as built-in emulated storage.
        return (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                || !Environment.isExternalStorageRemovable())
    }


    fun clearPathFiles(context: Context, path: String) {
        val file = File(path)
        if (file.exists()) {
            // The recursion deletes every file at any depth but leaves every directory, including
            // path itself, in place.
            if (file.isDirectory) {
                val files = file.listFiles()
                for (i in files!!) {
                    clearPathFiles(context, i.path)
                }
            } else if (file.isFile) {
                file.delete()
            }
        }
    }

    fun getBaseH5AppFolder(context: Context): String {
        return if (hasExternal()) {
            context.getExternalFilesDir("/")?.absolutePath + ".juancash" + File.separator + ".h5" + File.separator
        } else {
            context.filesDir.toString() + File.separator + ".juancash" + File.separator + ".h5" + File.separator
        }
    }
}
