/*
 * Applies a page's navigation settings from ConfigPages to a TitleBar and the window's status bar,
 * and offers colour checks for light title bars. setControlColor reads text values from
 * navigationMap. When settings are absent it uses fixed status bar colours chosen by API level;
 * otherwise it tints the container, status bar, icons and title. The checks compare exact ARGB
 * integers.
 */
package com.mivevan.juancash.util.common.title

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.android.framework.logger.StatusBar
import com.blankj.utilcode.util.BarUtils
import com.luck.picture.lib.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.ui.view.ChooseTitleBar
import com.mivevan.juancash.ui.view.TitleBar

object TitleBarHelp {

    /**
     * 获取titlebar.
     *
     * @param view 上下容器视图.
     * @return titlebar.
     */
    fun getTitleBar(view: View): TitleBar? {
        // Only a ViewGroup can hold the title_bar child; other views, or an exception during the
        // lookup, give null.
        if (view is ViewGroup) {
            return try {
                view.findViewById<TitleBar>(R.id.title_bar)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }


    /**
     * Null pages change nothing except a blue_common status bar below API 23. A missing
     * clienPageVO returns at once. A missing navigationMap sets a blue_common status bar (below
     * API 23) or a white one (API 23 and up), which also differ in the last style flag, and then
     * stops.
     */
    fun setControlColor(mContext: Activity, titleBar: TitleBar, pages: ConfigPages?) {
        if (pages != null) {
            val clienPageVO = pages.clienPageVO ?: return// 配置的页面为空，则后续不处理
            val navigationMap = clienPageVO.navigationMap
            if (navigationMap == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val statusColor = ContextCompat.getColor(mContext, R.color.blue_common)
                    BarUtils.setStatusBarColor(mContext, statusColor)
                    StatusBar.setStatusBarStyle(mContext, false, false, true, false)
                } else {
                    val statusColor = ContextCompat.getColor(mContext, R.color.white)
                    BarUtils.setStatusBarColor(mContext, statusColor)
                    StatusBar.setStatusBarStyle(mContext, false, false, true, true)
                }
                return
            }
            // An absent key gives the text "null", so the string comparisons below come out false
            // for it.
            val controlColor = navigationMap["controlColor"].toString()
            val backgroundColor = navigationMap["backgroundColor"].toString()
            val statusBarStyle = navigationMap["statusBarStyle"].toString()
            val transparent = navigationMap["transparent"].toString()

            // A transparent page hides the bar, clears the status bar colour and returns before
            // any other key is used.
            if (TextUtils.equals(transparent, "true")) {// 透明，则隐藏
                titleBar.visibility = View.GONE
                val statusColor = ContextCompat.getColor(mContext, R.color.transparent)
                BarUtils.setStatusBarColor(mContext, statusColor)
                return
            }
            // Parsed after the transparency check, so a transparent bar needs no backgroundColor.
            // A missing key reads as the text "null", which parseColor rejects.
            val bgColor = Color.parseColor(backgroundColor)

            // Both background branches below call setStatusBarStyle again after this call.
            if (TextUtils.equals(statusBarStyle, "white")) {
                StatusBar.setStatusBarStyle(mContext, false, false, true, true)
            } else {
                StatusBar.setStatusBarStyle(mContext, false, false, true, false)
            }
            // Matching is on exact text, so "#ffffff" takes the coloured branch. Example:
            // "#FF5722" paints the visible container and the status bar that colour, with last
            // flag false; "#FFFFFF" gives a white status bar, with last flag true.
            if (!TextUtils.equals(backgroundColor, "#FFFFFF")) {
                val llContainer = titleBar.llContainer
                if (llContainer != null && llContainer.visibility == View.VISIBLE) {
                    llContainer.setBackgroundColor(bgColor)
                }
                BarUtils.setStatusBarColor(mContext, bgColor)
                StatusBar.setStatusBarStyle(mContext, false, false, true, false)
            } else {
                val statusColor = ContextCompat.getColor(mContext, R.color.white)
                BarUtils.setStatusBarColor(mContext, statusColor)
                StatusBar.setStatusBarStyle(mContext, false, false, true, true)
            }

            // Any other text is parsed and applied, only to visible widgets; SRC_ATOP recolours
            // the icons while keeping their shape.
            if (!TextUtils.equals(controlColor, "#333333")) {
                val colorTitle = Color.parseColor(controlColor)
                val ivBack = titleBar.ivBack
                val ivRight = titleBar.ivRight
                val tvTitle = titleBar.getmTextView()
                if (ivBack != null && ivBack.visibility == View.VISIBLE) {
                    ivBack.setColorFilter(colorTitle, PorterDuff.Mode.SRC_ATOP)
                }
                if (ivRight != null && ivRight.visibility == View.VISIBLE) {
                    ivRight.setColorFilter(colorTitle, PorterDuff.Mode.SRC_ATOP)
                }
                if (tvTitle != null && tvTitle.visibility == View.VISIBLE) {
                    tvTitle.setTextColor(colorTitle)
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val statusColor = ContextCompat.getColor(mContext, R.color.blue_common)
            BarUtils.setStatusBarColor(mContext, statusColor)
        }
    }


    /**
     * True only for opaque white 0xFFFFFFFF (-1 as an Int); a translucent white fails.
     */
    fun isNeedDivider(titleBar: TitleBar): Boolean {
        return titleBar.bgColor == Color.parseColor("#FFFFFF")
    }

    /**
     * Light means exactly #FFFFFF or #F7F7F7 at full alpha; paler shades such as #FAFAFA do not
     * count.
     */
    fun isLightTitle(titleBar: TitleBar): Boolean {
        return titleBar.bgColor == Color.parseColor("#FFFFFF") ||
            titleBar.bgColor == Color.parseColor("#F7F7F7")
    }

    fun isNeedDivider(titleBar: ChooseTitleBar): Boolean {
        return titleBar.bgColor == Color.parseColor("#FFFFFF")
    }

    fun isLightTitle(titleBar: ChooseTitleBar): Boolean {
        return titleBar.bgColor == Color.parseColor("#FFFFFF") ||
            titleBar.bgColor == Color.parseColor("#F7F7F7")
    }

    /**
     * color is a resource id, resolved first; a resource holding #F7F7F7 gives true, one holding
     * #F8F8F8 gives false.
     */
    fun isLightCustomTitle(context: Context, color: Int): Boolean {
        val bgColor = ContextCompat.getColor(context, color)
        return bgColor == Color.parseColor("#FFFFFF") ||
            bgColor == Color.parseColor("#F7F7F7")
    }
}
