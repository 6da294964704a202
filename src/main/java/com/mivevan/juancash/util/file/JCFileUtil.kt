/*
 * Writes bitmaps into the folder held as the application's imagePath, then announces each file
 * through a media scan broadcast and a MediaStore insert. It also builds the folder and file names
 * used for recorded videos. The two gallery methods create the folder and file and hand the bitmap
 * to a PNG or JPEG encoder according to isRGB8888. They then call scanMediaFile and report the
 * outcome as a Pair of success flag and file. Only IOException becomes a false result; other
 * exceptions reach the caller.
 */
package com.mivevan.juancash.util.file

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.ui.module.envelope.BlessRedPacketActivity
import com.mivevan.juancash.util.log.LocalPrinter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object JCFileUtil {

    /**
     * mkdirs also returns false when the folder already exists, so the error is logged then too;
     * the File is returned either way.
     */
    @JvmStatic
    fun getAlbumStorageDir(albumName: String): File {
        val file = File(albumName)

        if (!file.mkdirs()) {
            AppLogger.instance.errorWithTag("SignaturePad", "Directory not created")
        }
        return file
    }

    /**
     * Writes lossless PNG; the PNG encoder ignores the quality value 100.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmapToHigh(bitmap: Bitmap, photo: File) {
        val fos = FileOutputStream(photo)

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

        fos.flush()
        fos.close()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmapToJPG(bitmap: Bitmap, photo: File, isRGB8888: Boolean? = null) {
        // Only a null isRGB8888 picks RGB_565; true and false both pick ARGB_8888. For a 1000x1000
        // bitmap that is about 2 MB against 4 MB.
        val low: Bitmap = if (isRGB8888 == null && isRGB8888 != true) {
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)// RGB_565 needs less memory than ARGB_8888
        } else {
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(low)
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        val fos = FileOutputStream(photo)
        // Encodes the redrawn copy, not the original bitmap, as JPEG at quality 50.
        low.compress(Bitmap.CompressFormat.JPEG, 50, fos)

        fos.flush()
        fos.close()
    }

    /**
     * Asks the media scanner to index the file, then inserts a copy into MediaStore images with
     * photoName as its title; a missing file is only printed.
     */
    @JvmStatic
    fun scanMediaFile(context: Context, photo: File, photoName: String?) {
        // Register the photo and its file path in phone's media store
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)  // Send a broadcast for media scanning
        mediaScanIntent.data = Uri.fromFile(photo)
        context.sendBroadcast(mediaScanIntent)

        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, photo.absolutePath, photoName, null)// Save the name and description of a file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        try {
            var values = ContentValues().apply {// Store the details of file name and MIME type in the form of key-value pairs.
                put(MediaStore.Downloads.DISPLAY_NAME, photoName)
                put(MediaStore.Downloads.MIME_TYPE, "image/jpg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Downloads.RELATIVE_PATH, photo.absolutePath)
                    put(MediaStore.Downloads.IS_PENDING, 1)
                }
            }

        } catch (e: Exception) {
        }


    }

    /**
     * The name gets the current millisecond count. A null or empty fileName gives "juan_cash_img"
     * plus the count plus ".jpg"; "sign_" gives "sign_" plus the count plus ".jpg". isRGB8888 true
     * saves PNG bytes, null saves an RGB_565 JPEG and false saves an ARGB_8888 JPEG. After an
     * IOException the returned file may still be null.
     */
    fun addJpgSignatureToGallery(context: Context, signature: Bitmap, fileName: String? = null, isRGB8888: Boolean? = null): Pair<Boolean, File?> {
        var photo: File? = null

        return try {
            val newDir = File(JuanCashApplication.getInstance().imagePath)

            if (!newDir.exists()) {//建档案夹根目录
                newDir.mkdirs()
            }

            var photoName: String
            if (fileName == null || fileName.isEmpty()) {//建档案文件
                photoName = String.format("juan_cash_img%d.jpg", System.currentTimeMillis())
                photo = File(getAlbumStorageDir(JuanCashApplication.getInstance().imagePath), photoName)
            } else {//各种单独文件
                photoName = String.format(fileName + "%d.jpg", System.currentTimeMillis())
                photo = File(getAlbumStorageDir(JuanCashApplication.getInstance().imagePath), photoName)
            }

            // createNewFile throws when the parent folder is missing, which the mkdirs calls above
            // guard against.
            if (!photo.exists()) {//建档案文件
                photo.createNewFile()
            }

            if (isRGB8888 == true) {
                saveBitmapToHigh(signature, photo)
            } else {
                saveBitmapToJPG(signature, photo, isRGB8888)
            }
            // Scanning runs only after the bytes are written, so the media store sees the finished
            // image.
            scanMediaFile(context, photo, photoName)

            Pair(true, photo)
        } catch (e: IOException) {
            e.printStackTrace()
            Pair(false, photo)
        }

    }

    /**
     * Unlike addJpgSignatureToGallery, this uses fileName exactly as given, so a second call with
     * the same name overwrites the earlier file. Each step is logged with the exceptionTag prefix.
     */
    fun addJpgToGallery(context: Context, signature: Bitmap, fileName: String, isRGB8888: Boolean? = null): Pair<Boolean, File?> {
        var photo: File? = null

        return try {
            val newDir = File(JuanCashApplication.getInstance().imagePath)

            if (!newDir.exists()) {//建档案夹根目录
                LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "createDir${newDir.path}")
                newDir.mkdirs()
            } else {
                LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "hasDir${newDir.path}")
            }

            photo = File(getAlbumStorageDir(JuanCashApplication.getInstance().imagePath), fileName)

            if (!photo.exists()) {//建档案文件
                LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "addPhoto${photo.path}")
                photo.createNewFile()
            } else {
                LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "hasPhoto${photo.path}")
            }

            if (isRGB8888 == true) {
                saveBitmapToHigh(signature, photo)
            } else {
                saveBitmapToJPG(signature, photo, isRGB8888)
            }
            scanMediaFile(context, photo, fileName)
            LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "normal")
            Pair(true, photo)
        } catch (e: IOException) {
            e.printStackTrace()
            LocalPrinter.printLocal(BlessRedPacketActivity.exceptionTag + "catch-e-$e")
            Pair(false, photo)
        }
    }


    /**
     * Get local path that video data stored
     */
    fun getSDPath(context: Context): String {// 获取SD卡路径
        val dir2 = //如果有外存空间
            if (FileUtils.hasExternal()) File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absoluteFile?.toString()) else File(context.filesDir.toString() + File.separator + Environment.DIRECTORY_MOVIES) //如果沒有外存空间，则指定到应用存储

        val dir =
            File(dir2.toString() + "/RecordVideo/") // 创建一个文件夹对象

        if (!dir.exists()) {// 判断文件夹是否存在
            dir.mkdirs() // 创建文件夹
        }
        return dir2.toString() + "/RecordVideo/"

    }

    /**
     * Two calls in the same millisecond return the same name.
     */
    fun getVideoName(): String {
        // Millisecond precision, e.g. "VID_" plus date, "_", time with milliseconds, plus ".mp4".
        // Uses the default locale.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS")

        val dateStr = simpleDateFormat.format(Date())

        return "VID_$dateStr.mp4"
    }

}
