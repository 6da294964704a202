/*
 * Maps a configured button's event string to an action. "juamp_web" opens its h5Page in
 * PayWebActivity1 with an empty first argument, and "jump_native" opens the module named by
 * androidPage. "confirm", "close" and any other value do nothing.
 */
package com.mivevan.juancash.help

import android.content.Context

import com.android.framework.widget.bean.ButtonConf
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.common.ActivityHelp

object ButtonEventHandler {
    fun handleButton(context: Context, buttonConf: ButtonConf) {
        when (buttonConf.event) {
            "confirm", "close" -> {

            }
            "juamp_web" -> {
                PayWebActivity1.startWithUrl(context, "", buttonConf.h5Page)
            }
            "jump_native" -> {
                ActivityHelp.openActivityByModule(context, buttonConf.androidPage, null)
            }
        }
    }

}
