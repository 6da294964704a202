/*
 * Binds each phone number string to the row's number text, with no delete control or click
 * handling registered.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R

class SimplePhoneAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_simple_phone_number) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_number, item)
    }
}
