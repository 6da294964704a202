/*
 * Binds the certificate choices of the selection screen, one VerifityApplyVO per row. It bolds and
 * shades the row whose name matches the value passed in. The same layout and highlighting scheme
 * is used by CityAdapter and StateAdapter.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.select

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class CertificateAdapter(private var selectedValue: String?) :
    BaseQuickAdapter<VerifityApplyVO, BaseViewHolder>(R.layout.rv_reason_item) {
    override fun convert(holder: BaseViewHolder, item: VerifityApplyVO) {
        // The Chinese name is shown only when the language check passes and zh_name is non-empty.
        // Otherwise en_name is shown.
        val isZh = JuanCashLanguageUtils.isZh(holder.convertView.context)
        holder.setText(
            R.id.tv_item,
            if (isZh && !TextUtils.isEmpty(item.zh_name)) item.zh_name else item.en_name
        )
        // The match accepts either name, whichever language is on screen. For example, a
        // selectedValue equal to en_name still highlights the row on a Chinese device. An empty or
        // null selectedValue highlights nothing.
        if (!TextUtils.isEmpty(selectedValue) && (selectedValue == item.en_name || selectedValue == item.zh_name)) {
            ( holder.getView(R.id.tv_item) as TextView).getPaint().setFakeBoldText(true)
            ( holder.getView(R.id.rl_bg) as RelativeLayout).setBackgroundColor(
                holder.itemView.getContext().getResources().getColor(R.color.eaeaea)
            )
            holder.setGone(R.id.divider, false);
        } else {
            ( holder.getView(R.id.tv_item) as TextView).getPaint().setFakeBoldText(false)
            ( holder.getView(R.id.rl_bg) as RelativeLayout).setBackgroundColor(
                holder.itemView.getContext().getResources().getColor(R.color.white)
            )
            // Holders are reused, so this branch resets bold and background. The divider flag is
            // false only for the last row; for example, with 4 items that is position 3.
            holder.setGone(R.id.divider, holder.getAdapterPosition() != getData().size - 1);
        }
    }
}
