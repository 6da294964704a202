/*
 * Shows each phone number string in a row whose delete icon reports through the child-click
 * listener, and offers a duplicate check and a bulk append.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R

class BatchPhoneAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_batch_phone_number) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_number, item)
        helper.addOnClickListener(R.id.iv_del)
    }

    /**
     * Only text of exactly 10 characters is looked up; empty text or any other length returns
     * false.
     */
    fun containsNumber(number: String): Boolean {
        if (!TextUtils.isEmpty(number) && number.length == 10) {
            return data.contains(number)
        }
        return false
    }

    fun appendNumbers(newNumbers: List<String>) {
        if (mData != null) {
            mData.addAll(newNumbers)
            notifyDataSetChanged()
        }
    }
}
