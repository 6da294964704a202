/*
 * Shows a completion screen once a bank card has been added. Its only button closes this screen,
 * returning the user to the activity beneath it in the back stack.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import kotlinx.android.synthetic.main.activity_addcard_finish.*

class AddFinishActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_addcard_finish)
        add_finish.setOnClickListener { v ->
            onBackClick(v)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
