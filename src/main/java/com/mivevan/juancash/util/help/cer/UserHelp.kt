/*
 * Shows the current user's avatar in an ImageView: it falls back to the default head image when
 * the stored photo URL is null or empty, and otherwise loads the URL through LoadManager.
 */
package com.mivevan.juancash.util.help.cer

import android.content.Context
import android.widget.ImageView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * @ClassName UserHelp
 */
object UserHelp {

    /**
     * 设置头像
     */
    @JvmStatic
    fun setUserHead(context: Context, iv: ImageView, glideRequests: GlideRequests? = null) {
        // The URL is read from the UserInfo singleton on each call, so the image reflects whatever
        // photo is stored at that moment.
        val httpUrl = UserInfo.getInstance().photoUrl
        if (httpUrl.isNullOrEmpty()) {
            iv.setImageResource(R.mipmap.def_head)
        } else {
            // Without GlideRequests a plain load is made. With them, the default head is given for
            // both DisplayOption values.
            if (null == glideRequests)
                LoadManager.getInstance().glideLoadRequest(context, iv, httpUrl)
            else {
                LoadManager.getInstance().glideLoadPlaceRequest(context, iv, httpUrl,
                    ImageLoader.DisplayOption(R.mipmap.def_head, R.mipmap.def_head), glideRequests
                )
            }
        }
    }
}
