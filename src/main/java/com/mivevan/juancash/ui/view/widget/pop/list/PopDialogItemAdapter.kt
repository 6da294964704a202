/*
 * Binds each EnvelopeTitle's title into tv_item of juan_item_dialog_list. Items of any other type
 * are not bound, so their tv_item is left untouched.
 */
package com.mivevan.juancash.ui.view.widget.pop.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.EnvelopeTitle

class PopDialogItemAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.juan_item_dialog_list) {

    override fun convert(holder: BaseViewHolder, item: T) {

        //eg:红包实体
        if (item is EnvelopeTitle) {

            holder.setText(R.id.tv_item, item.title)

        }

    }

}
