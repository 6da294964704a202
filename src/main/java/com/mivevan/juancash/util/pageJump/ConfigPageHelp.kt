/*
 * Routes a server-configured page to the matching screen. pageJumps drops rapid repeat taps and
 * configs with no client page. It then asks CerDialogHelp whether the page's minimum level is met
 * before branching on the client type. Mapped pages open a native activity, web types open
 * PayWebActivity1 (the local type with a path), and mini pages launch an applet when an id is
 * present; unknown types show an update hint.
 */
package com.mivevan.juancash.util.pageJump

import com.mivevan.juancash.R
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.mivevan.juancash.bean.home.AppletSupplier
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.module.web.local.LoadingWebActivityH5Activity2
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp

/**
 * 后台配置的跳转逻辑帮助类
 */
object ConfigPageHelp {

    val TYPE_HTML = "h5Page"
    const val TYPE_LOCAL_HTML = "h5LocalPage"
    @JvmField
    val TYPE_MAPPINGPAGE = "clientPage"
    val TYPE_MINIPROGRAMS = "miniPage"

    @JvmStatic
    fun pageJumps(
        context: Context,
        pages: ConfigPages?
    ) {
        // Passes null as the local path rather than the default empty string; only the local-HTML
        // branch uses it.
        pageJumps(context, pages, null)
    }

    @JvmStatic
    fun pageJumps(
        context: Context,
        pages: ConfigPages?,
        localPath: String? = ""
    ) {
        // Returns early when DoubleUtils reports a fast repeat click, before any check or
        // navigation.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        val clickVo = pages?.clienPageVO
        if (clickVo != null) {
            // Navigation continues only when this returns true; otherwise nothing opens here.
            if (CerDialogHelp.showVerifyDialogWithLevel(
                    context,
                    clickVo.minLevel
                )
            ) {
                //获取type
                val type = pages?.clientType
                if (type == TYPE_MAPPINGPAGE) {
                    ActivityHelp.openActivityByConfigPages(context, pages)
                } else if (type == TYPE_HTML) {
                    PayWebActivity1.start(context, pages)
                } else if (type == TYPE_LOCAL_HTML) {
                    PayWebActivity1.startWithLocalPath(context, pages, localPath)
                } else if (type == TYPE_MINIPROGRAMS) {
                    val supplier = AppletSupplier()
                    supplier.appletId = clickVo.appletId
                    val pageParams = clickVo.pageParams
                    // Stays "unKnow" if pageParams is null or the lookup throws; a missing key
                    // yields null, which toString turns into "null".
                    var appletBusiness: Any? = "unKnow"
                    try {
                        appletBusiness = pageParams!!.get("appletBusiness")
                    } catch (e: Exception) {
                    }
                    supplier.appletBusiness = appletBusiness.toString()
                    if (!TextUtils.isEmpty(supplier.appletId)) {
                        LoadingWebActivityH5Activity2.launch(
                            context,
                            supplier,
                            pages
                        )
                    } else {
                        // Reached when the applet id is null or empty.
                        Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    // Any type not matched above, including null, lands here.
                    Toast.makeText(context, context.getString(R.string.update_app_use_tips), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
