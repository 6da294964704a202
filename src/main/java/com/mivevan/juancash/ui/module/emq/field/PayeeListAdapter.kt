/*
 * Binds a list of payees, each row showing a full name, a background chosen by the payee's edit
 * state, and a nested RecyclerView of detail rows. convert runs once per bound row. It reads
 * getEditState, sets the background and the expand layout from it, then gives a slice of
 * getClientShowVOS to a new ClientShowAdapter, which sets a title and a value for each detail.
 */
package com.mivevan.juancash.ui.module.emq.field

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emq.ClientShowVOSBean
import com.mivevan.juancash.bean.emq.payee.Payee

class PayeeListAdapter : BaseQuickAdapter<Payee, BaseViewHolder>(R.layout.item_emq_payee_list_info) {

    inner class ClientShowAdapter(subList: List<ClientShowVOSBean>) :
        BaseQuickAdapter<ClientShowVOSBean, BaseViewHolder>(R.layout.item_emq_payee_list_data, subList) {
        override fun convert(helper: BaseViewHolder, item: ClientShowVOSBean) {
            helper.setText(R.id.emq_payee_item_info_title, item.getShowKey())
            helper.setText(R.id.emq_payee_item_info_desc, item.getValue())
        }
    }

    override fun convert(helper: BaseViewHolder, item: Payee) {
        val drawableEditMode = mContext.resources.getDrawable(R.drawable.emq_payee_list_item_click_bg)
        val drawableDefaultMode = mContext.resources.getDrawable(R.drawable.emq_payee_list_item_bg)
        val legalNameLast = item.getLegal_name_last()
        val legalNameFirst = item.getLegal_name_first()
        // A null or empty last name gives the first name alone, so first "Ana" with last "" shows
        // "Ana", and with last "Cruz" shows "Ana Cruz".
        helper.setText(R.id.emq_item_payee_full_name, if (legalNameLast == null || legalNameLast.length <= 0) legalNameFirst else "$legalNameFirst $legalNameLast")
        // Edit state 0 is the default look; any other state uses the selected background,
        // and state 2 lists every detail row while the others show only the first one
        val clickState = item.getEditState()
        if (clickState != 0) {
            helper.itemView.background = drawableEditMode
            // States 0 and 1 both pass false to setGone for the expand layout; only states other
            // than 0 and 1 pass true.
            if (clickState != 1) {
                helper.setGone(R.id.emq_expand_payee_info_layout, true)
            } else {
                helper.setGone(R.id.emq_expand_payee_info_layout, false)
            }
        } else {
            helper.itemView.background = drawableDefaultMode
            helper.setGone(R.id.emq_expand_payee_info_layout, false)
        }
        val clientShowVOS = item.getClientShowVOS()
        if (clientShowVOS.size > 0) {
            // With three detail rows, state 2 shows all three and any other state shows only the
            // first. An empty list clears the nested list.
            val listItem = clientShowVOS.subList(0, if (clickState == 2) clientShowVOS.size else 1)
            val recyclerView: RecyclerView = helper.getView(R.id.emq_payee_info_detail_rv)
            // Row views are recycled, so every bind sets a new layout manager and adapter, and the
            // else branch removes the adapter so a reused view does not keep another payee's
            // detail rows.
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            val clientShowAdapter = ClientShowAdapter(listItem)
            recyclerView.adapter = clientShowAdapter
        } else {
            helper.getView<RecyclerView>(R.id.emq_payee_info_detail_rv).adapter = null
        }
        // Registers the expand layout for child clicks, so taps on it reach the item-child click
        // listener that the owner of this adapter sets.
        helper.addOnClickListener(R.id.emq_expand_payee_info_layout)
    }
}
