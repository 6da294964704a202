/*
 * Confirmation screen shown after PIN setup. Both the button and the title bar's back action call
 * finishWithResult, which returns RESULT_OK with an intent naming JuanCardActivity. onResume
 * reapplies the card layout's height ratio.
 */
package com.mivevan.juancash.ui.module.juancard.activate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.juancard.JuanCardActivity
import com.mivevan.juancash.ui.module.juancard.JuanCardHelper
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.CachesHelp

class ActivateCardFinishActivity : RequestActivity() {

    private fun finishWithResult() {
        // A tap rejected by isFastDoubleClick does nothing, and the screen stays open.
        if (!DoubleUtils.isFastDoubleClick()) {
            // RESULT_OK is what makes ActivateCardActivity, which starts this screen with its
            // REQUEST_FINISH code, finish in turn.
            setResult(Activity.RESULT_OK, Intent(this, JuanCardActivity::class.java))
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_juancard_activate_finish)
        CachesHelp.getJuancardInfoData()
        findViewById<Button>(R.id.btn).setOnClickListener { finishWithResult() }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finishWithResult() }
    }

    override fun onResume() {
        super.onResume()
        val layout = findViewById<RelativeLayout>(R.id.juancard_layout)
        // This runs on every resume, so the height is recomputed from whatever width the layout
        // has at that moment.
        JuanCardHelper.adjustLayoutHeight(layout)
    }

    companion object {
        fun launch(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(context, ActivateCardFinishActivity::class.java),
                requestCode
            )
        }
    }
}
