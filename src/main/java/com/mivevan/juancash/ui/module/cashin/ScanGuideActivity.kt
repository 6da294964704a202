/*
 * Shows a static scan guide with a title bar whose back action simply finishes the activity.
 */
package com.mivevan.juancash.ui.module.cashin

import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class ScanGuideActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before findViewById can locate the title bar.
        setContentView(R.layout.activity_scan_guide)

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener(this::closeOnBack)
    }

    private fun closeOnBack(v: View?) {
        finish()
    }
}
