/*
 * Opens an applet page by id. It builds a supplier that carries the id and a page config whose
 * client page holds the optional parameters, then launches the web loading activity with both.
 */
package com.mivevan.juancash.util.pageJump

import android.content.Context
import com.mivevan.juancash.bean.home.AppletSupplier
import com.mivevan.juancash.bean.pages.ClienPageVO
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.ui.module.web.local.LoadingWebActivityH5Activity2
import java.util.HashMap

object AppletPageHelp {

    fun appletJumpHelp(
        context: Context,
        appletId: String,
        map: HashMap<String, Any>? = null
    ) {
        val supplier = AppletSupplier()
        supplier.appletId = appletId
        val pages = ConfigPages()
        val clienPageVO = ClienPageVO()
        // With no map, the client page keeps its default parameters.
        if (map != null) {
            clienPageVO.pageParams = map
        }
        pages.clienPageVO = clienPageVO
        LoadingWebActivityH5Activity2.launch(
            context,
            supplier,
            pages
        )
    }

}
