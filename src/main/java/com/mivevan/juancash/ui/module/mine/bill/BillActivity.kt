/*
 * Hosts a BillRecordFragment, created with argument 0, inside fl_bill_record. It sits below a
 * title bar whose back action finishes the activity and whose add button is made visible.
 */
package com.mivevan.juancash.ui.module.mine.bill

import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import kotlinx.android.synthetic.main.activity_bill_layout.*

class BillActivity : RequestActivity() {

    // Created once per activity instance, and placed into fl_bill_record unless a restored fragment is already there.
    private val fragment = BillRecordFragment.Factory.newInstance(0)

    override fun onInit(data: Bundle?) {
        super.onInit(data)
        setContentView(R.layout.activity_bill_layout)

        // Skipping the add when a fragment already exists prevents a second copy from stacking
        // over the one restored after recreation.
        if (supportFragmentManager.findFragmentById(R.id.fl_bill_record) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_bill_record, fragment)
                    .commit()
        }

        title_bar.setTitle(getString(R.string.bill_payment_bills))
        title_bar.setBackListener { finish() }
        // This later setTitle call replaces the bill_payment_bills title, so trade_ is the one
        // displayed.
        title_bar.setTitle(getString(R.string.trade_))
        title_bar.setAddVisibility(View.VISIBLE)
    }

    companion object {
        private const val BILL_REQUEST_CODE = 121
    }

}
