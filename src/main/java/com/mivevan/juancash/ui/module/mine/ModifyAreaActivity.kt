/*
 * Asks the user for an address and returns it to the calling activity. Confirm with empty input
 * only shows a hint toast and keeps the screen open. Otherwise the text goes back under the
 * "address" extra with RESULT_OK. Back finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.mivevan.juancash.ui.module.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class ModifyAreaActivity : RequestActivity() {
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_modify_area)
        initViews()
    }

    private fun initViews() {
        // The input field is limited by AppUtils.setSpecialCharFilter, with 50 passed as its
        // second argument.
        AppUtils.setSpecialCharFilter(findViewById<EditText>(R.id.et_input), 50)
        val context = this
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { view -> onBackButtonClick(context, view) }
        val tvConfirm = findViewById<Button>(R.id.bt_confirm_input)
        tvConfirm.setOnClickListener { v -> onConfirmClick(context, v) }
    }

    private fun onBackButtonClick(context: ModifyAreaActivity, v: View) {
        context.finish()
    }

    private fun onConfirmClick(context: ModifyAreaActivity, view: View) {
        // An empty field is rejected here, so a caller never receives an empty address from this
        // screen.
        if (TextUtils.isEmpty(context.findViewById<EditText>(R.id.et_input).text.toString())) {
            context.showToast(context.getString(R.string.modify_area_page_tips))
            return
        }
        val data = Intent()
        data.putExtra("address", context.findViewById<EditText>(R.id.et_input).text.toString())
        context.setResult(Activity.RESULT_OK, data)
        context.finish()
    }
}
