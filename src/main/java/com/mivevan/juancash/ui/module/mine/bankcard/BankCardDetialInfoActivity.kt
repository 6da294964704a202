/*
 * Shows the account name, bank name and account number of a card passed in under the "data" extra.
 * A bank logo is loaded from remark2 only when that value is non-empty. The button simply closes
 * the screen.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.BankCardBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.activity_bankcard_detailinfo.*

class BankCardDetialInfoActivity: RequestActivity(){

    private var bean: BankCardBean? = null
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_bankcard_detailinfo)
        // The cast is non-nullable, so the extra must hold a BankCardBean; a missing or null extra
        // throws here.
        bean = intent.getSerializableExtra("data") as BankCardBean

        accountname.text = bean?.bankAccountName
        bankname.text = bean?.bankName
        accountNo.text = bean?.bankAccountNo
        if (!TextUtils.isEmpty(bean?.remark2)){
            LoadManager.getInstance().loadAutoCancel2(this,banklogo,bean?.remark2)
        }

        btn.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    companion object {

        /**
         * Puts the bean under the same "data" key that onInit reads back with
         * getSerializableExtra.
         */
        fun start(activiy: Context, bean: BankCardBean? ) {

            val intent = Intent(activiy, BankCardDetialInfoActivity::class.java)
            intent.putExtra("data", bean)
            activiy.startActivity(intent)
        }
    }
}
