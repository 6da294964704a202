package com.mivevan.juancash.util.image.qr

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.tools.ScreenUtils

object ScanBoxHelp {
    fun getContentStartY(context: Context, maskY:Float): Float{
        // The result is the mask offset (maskY times the screen height), plus half the scan box
        // width, plus ConvertUtils.dp2px(44f).
        return (ScreenUtils.getScreenHeight(context) * maskY +getScanWidth(context)/2 + ConvertUtils.dp2px(
            44f
        ))
    }
    fun getScanWidth(context: Context):Int{
       // ConvertUtils.dp2px(20f) is subtracted twice, once for each side.
       return (ScreenUtils.getScreenWidth(context) - ConvertUtils.dp2px(20f) * 2)
    }
}
