/*
 * Wraps the system ClipboardManager to clear, write and read plain text. clear uses the
 * application context, while copy2Clip and paste use the caller's context; no state is kept
 * between calls.
 */
package com.mivevan.juancash.util.txt

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.JuanCashApplication

object ClipBoardUtil {

    /**
     * 清除剪贴板内容
     */
    fun clear(): Unit {
        val clipboard = JuanCashApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = clipboard.primaryClip
        // Clearing happens only when a clip exists: the current clip is set again, then replaced
        // with an empty plain-text clip. Exceptions are printed and swallowed.
        if (mClipData != null) {
            try {
                clipboard.setPrimaryClip(mClipData)
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 将文本复制到剪切板
     */
    fun copy2Clip(con: Context, txt: String): Unit {
        val myClip = con.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Assigning text replaces the whole primary clip with a single plain-text item.
        myClip.text = txt /*如果只复制文本的话，1条语句就可以搞定*/

    }

    /**
     * 从黏贴板上面取出字符串
     */
    fun paste(con: Context): String {
        val myClip: ClipboardManager
        var str = ""
        myClip = con.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            if (myClip.hasPrimaryClip()) {
                var clipDescription = myClip.primaryClipDescription
                // Only plain-text clips are read; a missing clip, another MIME type or any
                // exception leaves the result as the empty string.
                if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    var data = myClip.primaryClip
                    // Only the first item of the clip is read.
                    var item: ClipData.Item? = data?.getItemAt(0)
                    if (!TextUtils.isEmpty(item?.text)) {
                        str = item?.text?.toString() ?: "null"
                        // The pasted text length is written to the log at error level.
                        AppLogger.instance.errorWithTag("juancash", " copy str length " + str.length)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return str
    }
}
