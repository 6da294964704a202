/*
 * Shows why a card application failed, using the reason from the JuanCardInfo passed under the
 * data extra, and lets the user go on to the card info page. JuanCardApplyFailLauncher.start is
 * the shown way to supply that extra; when it is missing, cardInfo is null and the button does
 * nothing.
 */
package com.mivevan.juancash.ui.module.juancard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.juancard.JuanCardInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils

class JuanCardApplyFailAct : RequestActivity() {
    var cardInfo: JuanCardInfo? = null
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_juancard_fail)
        cardInfo = intent?.getParcelableExtra(JuanCardApplyFailLauncher.KEY_DATA)
        // The reason is placed into the format string; a null cardInfo gives a null argument.
        findViewById<TextView>(R.id.fail_txt).text = String.format(getString(R.string.juancard_apply_fail_detail_tips2), cardInfo?.reason)
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ this.finish() })
        findViewById<Button>(R.id.btn).setOnClickListener(View.OnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val cardInfo = cardInfo
                if (cardInfo != null) {
                    // The card info page is opened before finish, so this page is not left behind
                    // it.
                    JuanCardHelper.openCardInfoPage(this, cardInfo)
                    finish()
                }
            }
        })
    }

    companion object JuanCardApplyFailLauncher {
        private const val KEY_DATA = "data"
        fun start(context: Context, juanCard: JuanCardInfo?) {
            val intent = Intent(context, JuanCardApplyFailAct::class.java)
            intent.putExtra(KEY_DATA, juanCard)
            context.startActivity(intent)
        }
    }
}
