/*
 * Shows an about screen for the applet passed in the launching intent. After the base class's
 * onInit, it inflates the layout and hands the status-bar placeholder's layout params to
 * QmkjAppUtils. It then fills the description, name and organization from the AppletBean under the
 * "data" extra. The back row closes the screen.
 */
package com.mivevan.juancash.ui.module.web.local

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.applet.AppletBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.help.QmkjAppUtils

class AppAboutActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_app_about)
        val statusBar = findViewById<View>(R.id.view_status_bar)
        val layoutParams = statusBar.layoutParams
        QmkjAppUtils.setTitleStatusBarHeight(this, layoutParams)
        init()
    }

    private fun init() {
        // The non-null cast requires the caller to put an AppletBean under "data"; without it,
        // opening the screen throws here.
        val appBean = intent.getSerializableExtra("data") as AppletBean
        findViewById<TextView>(R.id.appDesc).text = appBean.appletVersionVo.versionDescribe
        findViewById<TextView>(R.id.appName).text = appBean.name
        findViewById<TextView>(R.id.appUnitName).text = appBean.organization
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // 不做任何处理
        }
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
    }


}
