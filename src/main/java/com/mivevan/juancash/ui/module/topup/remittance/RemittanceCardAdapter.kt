/*
 * Binds each RCardData to an item_remittance_card row that shows bank, account name and account
 * number, and draws its checked state from the cheked flag.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.RCardData

class RemittanceCardAdapter(list: ArrayList<RCardData>) :
    BaseQuickAdapter<RCardData, BaseViewHolder>(R.layout.item_remittance_card, list) {

    override fun convert(helper: BaseViewHolder, item: RCardData) {
        val filedList = item.showFileds
        helper.setText(R.id.tv_bank_values, item.bank)
        helper.setText(R.id.tv_account_name_values, item.accountName)
        helper.setText(R.id.tv_account_number_values, item.accountNo)

        // A flag of 1 checks cb_check and both copy icons and unchecks cb_not_check; any other
        // value does the reverse, so only one of the two check views is on at a time.
        if (item.cheked == 1) {
            helper.setChecked(R.id.cb_check, true)
            helper.setChecked(R.id.cb_not_check, false)
            helper.setChecked(R.id.iv_copy_account_number, true)
            helper.setChecked(R.id.iv_copy_account_name, true)
        } else {
            helper.setChecked(R.id.cb_check, false)
            helper.setChecked(R.id.cb_not_check, true)
            helper.setChecked(R.id.iv_copy_account_number, false)
            helper.setChecked(R.id.iv_copy_account_name, false)
        }

        // These registrations let taps on the three copy icons reach the fragment's child click
        // listener, which picks the text to copy by view id.
        helper.addOnClickListener(R.id.iv_copy_bank)
        helper.addOnClickListener(R.id.iv_copy_account_number)
        helper.addOnClickListener(R.id.iv_copy_account_name)

    }
}
