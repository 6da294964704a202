/*
 * Builds Android share intents and reads red-packet passwords out of shared text. Text and image
 * files are offered through the system chooser, and images can be added to the media store.
 * getRedPacketPassword recognises one English and one Chinese invitation message.
 */
package com.mivevan.juancash.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.mivevan.juancash.R
import java.io.File
import java.io.FileNotFoundException

object ShareUtils {
    fun shareStr(context: Context, string: String, subject: String? = null) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        if (!subject.isNullOrEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, subject)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, string)
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_address_title)))
    }

    fun shareFile(context: Context, fileName: String) {
        val intent = Intent(Intent.ACTION_SEND)
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a plain file Uri cannot be shared, so a FileProvider with the
            // authority package name plus .fileprovider must be declared; a file outside its
            // configured paths makes getUriForFile throw.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", File(fileName))
        } else {
            uri = Uri.fromFile(File(fileName))
        }
        intent.setType("image/*")
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        //临时读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    fun insertImageToSystem(context: Context, imagePath: String, imgName: String): String? {
        var path: String? = null
        try {
            // Returns the media store's Uri string for the copied image, or null when the file is
            // missing.
            path = MediaStore.Images.Media.insertImage(context.contentResolver, imagePath, "", "share")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return path
    }

    fun getRedPacketPassword(args: String): String? {
        if (args.isBlank()) return null
        try {
            // All four fragments must be present. The password is the text from the first
            // immediately-plus-space to the first ], so ...Received immediately 8842] gives 8842.
            // A ] placed before that point makes substring throw, and the method then returns
            // null.
            if (args.contains("immediately ") && args.contains("]") && args.contains("envelope")
                    && args.contains("Proceed to JuanCash and received red envelope. Received immediately")
            ) {
                val end = args.indexOf("]")
                val start = args.indexOf("immediately ") + "immediately ".length
                return args.substring(start, end)

            }
            if (args.contains("快快领取 ") && args.contains("】") && args.contains("红包")
                    && args.contains("去JuanCash领取好友红包，快快领取")
            ) {
                val end = args.indexOf("】")
                val start = args.indexOf("快快领取 ") + "快快领取 ".length
                return args.substring(start, end)
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }
}
