/*
 * Shows a release confirmation for the demand id passed as an extra. Both buttons set RESULT_OK
 * and finish, and bt_view_order also opens MessageDetailsActivity for that id. Back, from the
 * title bar or the system, finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.mivevan.juancash.ui.module.market.release

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.MessageDetailsActivity
import com.mivevan.juancash.ui.view.TitleBar

class ReleaseSuccessActivity : RequestActivity() {
    private var demandId: String? = ""


    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<Button>(R.id.bt_view_order).setOnClickListener(View.OnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
            // A null demandId passes 0; a non-numeric one makes toLong throw
            // NumberFormatException.
            MessageDetailsActivity.start(this@ReleaseSuccessActivity, demandId?.toLong() ?: 0L)
        })
        findViewById<Button>(R.id.bt_return).setOnClickListener(View.OnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }


    private fun initView() {
        // Null when the extra is absent.
        demandId = intent.getStringExtra(demandIdKey)
        findViewById<TextView>(R.id.tv_state).text = getString(R.string.order_success)
        findViewById<TextView>(R.id.tv_tips).text = getString(R.string.demand_tips)
        findViewById<Button>(R.id.bt_view_order).text = getString(R.string.view_order)
    }

    override fun onBackPressed() {
        finish()
    }

    public override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_order_success)
        initView()
        initListener()
    }


    companion object ReleaseSuccessLauncher {
        /**
         * Shared by start and initView through getExtraKey, so the writer and the reader use the
         * same key.
         */
        private var demandIdKey = "key_demand_id"

        fun getExtraKey(): String {
            return demandIdKey
        }

        /**
         * requestCode comes from the caller, which receives RESULT_OK in onActivityResult for that
         * code.
         */
        fun start(context: Activity, requestCode: Int, id: String) {
            val intent = Intent(context, ReleaseSuccessActivity::class.java)
            intent.putExtra(getExtraKey(), id)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
