/*
 * Passes the title and url from a web page's share request to ShareUtils.shareStr.
 */
package com.mivevan.juancash.ui.module.web.applet

import android.content.Context
import com.mivevan.juancash.util.ShareUtils

object WebShareHelper {

    fun shareData(context: Context, data: HashMap<String, String>) {
        val title = data["title"].toString()
        var url = data["url"].toString()
        ShareUtils.shareStr(context, url, title)
    }
}
