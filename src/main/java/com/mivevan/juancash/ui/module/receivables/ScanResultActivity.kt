/*
 * Shows a scanned string passed in through the Intent, with a button that copies it to the
 * clipboard and an optional error tip. Launcher.start stores the text under scanResultKey, and
 * stores the tip under errorTipsKey only when it is non-null. onInit reads both extras before
 * initListener fills the views. The key getters expose the extra names to other code.
 */
package com.mivevan.juancash.ui.module.receivables

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.txt.ClipBoardUtil

class ScanResultActivity : RequestActivity() {

    /**
     * Readable from outside but set only in onInit; a missing extra becomes "".
     */
    var scanResult: String = ""
        private set

    private var errorTips: String? = null
    companion object {
        private val scanResultKey = "key_scan_result"
        private val errorTipsKey = "key_error_tips"
        val launcher = Launcher()
    }


    class Launcher {
        fun getScanResultKey(): String {
            return Companion.scanResultKey
        }

        fun getErrorTipsKey(): String {
            return Companion.errorTipsKey
        }

        fun start(scanResult: String, context: Context, errorTips: String? = null) {
            val intent = Intent(context, ScanResultActivity::class.java)
            intent.putExtra(scanResultKey, scanResult)
            // A null tip is not put into the Intent, so onInit reads null and tv_error_tip is not
            // set.
            errorTips?.run {
                intent.putExtra(errorTipsKey, errorTips)
            }
            context.startActivity(intent)
        }
    }
    private fun initListener() {
        findViewById<Button>(R.id.bt_copy).setOnClickListener {
            // Copies the whole result string, then confirms it with a toast.
            ClipBoardUtil.copy2Clip(this, scanResult)
            showToast(getString(R.string.scan_result_copy))
        }
        findViewById<TitleBar>(R.id.title_bar_scan_result).setBackListener { finish() }
        findViewById<TextView>(R.id.tv_scan_result).setText(scanResult)
        errorTips?.run {
            findViewById<TextView>(R.id.tv_error_tip).setText(errorTips)

        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_scan_result)
        scanResult = intent.getStringExtra(scanResultKey) ?: ""
        errorTips = intent.getStringExtra(errorTipsKey)
        initListener()
    }
}
