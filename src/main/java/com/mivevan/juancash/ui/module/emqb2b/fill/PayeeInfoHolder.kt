/*
 * Binds one payee card from the payee map inside a FillInfoB2BBean, using the string-compared
 * isSelect and isFold entries of that map to pick one of three looks: selected and expanded with
 * every clientShowVOS row plus an edit icon, selected and collapsed with only the first row, or
 * unselected with the first row and isFold reset. Tapping the card flips isFold in that same map
 * and hands the bean to OnPayeeSelectListener, so the map carries the fold state from one bind to
 * the next. The edit icon reports the bean to OnEditPayeeClickListener.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean

class PayeeInfoHolder: RecyclerView.ViewHolder {
    /**
     * Both listeners are nullable; a holder built with only a view ignores card and edit taps.
     */
    private var selectPayeeListener: OnPayeeSelectListener? = null
    private var editPayeeListener: OnEditPayeeClickListener? = null

    private fun onFoldToggleClick(holder: PayeeInfoHolder,
                                  payeeInformation: MutableMap<String, Any?>?,
                                  fillInfoBean: FillInfoB2BBean,
                                  view: View) {
        // Without a select listener the fold flag is left unchanged, so the card keeps the look it
        // was bound with.
        if (holder.selectPayeeListener == null) return
        // Flips by string form: a stored "false" or false gives true, while true, "true", null or
        // a missing key all give false; the result is stored as a Boolean.
        val foldState = payeeInformation?.get("isFold")?.toString() == "false"
        payeeInformation?.set("isFold", foldState)
        holder.selectPayeeListener?.onPayeeSelect(fillInfoBean)
    }

    private fun onEditPayeeClick(holder: PayeeInfoHolder, fillInfoBean: FillInfoB2BBean, view: View) {
        holder.editPayeeListener?.onEditPayeeClick(fillInfoBean)
    }

    constructor(itemView: View): super(itemView) {

    }
    constructor(itemView: View, selectPayeeListener: OnPayeeSelectListener, editPayeeListener: OnEditPayeeClickListener) : this(itemView) {
        this.selectPayeeListener = selectPayeeListener
        this.editPayeeListener = editPayeeListener
    }

    fun bind(fillInfoBean: FillInfoB2BBean) {
        val payeeInformation = fillInfoBean.getPayeeInfomation()
        if (payeeInformation != null) {
            val companyNameTextView = itemView.findViewById<TextView>(R.id.companyName)
            companyNameTextView.text = payeeInformation["company_name"].toString()

            // Only a value whose string form is exactly true counts as selected; null or a missing
            // key becomes an empty string and gets the unselected look.
            val isSelect = payeeInformation["isSelect"]?.toString() ?: ""

            if (isSelect == "true") {
                val isFold = payeeInformation["isFold"].toString()
                if (isFold == "true") {
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.imgEdit).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.view_space).visibility = View.VISIBLE
                    // Rows are cleared before re-adding because this holder's view is recycled and
                    // would otherwise keep rows from an earlier bind.
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).removeAllViews()

                    val arr = getClientShowVOS(payeeInformation)
                    // A missing array draws no rows; every element must be a JSONObject or the
                    // cast throws.
                    for (k in (arr?: JSONArray())) {
                        val it = k as JSONObject
                        // detail row layout with title and content
                        val rowView = LayoutInflater.from(itemView.context).inflate(R.layout.item_payee_info_row,null,false)
                        rowView.findViewById<TextView>(R.id.title).text = it.getString("showKey")
                        rowView.findViewById<TextView>(R.id.tv_content).text = it.getString("value")
                        itemView.findViewById<LinearLayout>(R.id.detail_layout).addView(rowView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                } else {
                    val arr = getClientShowVOS(payeeInformation)
                    // Collapsed shows just the first entry as a preview; with no entries the
                    // detail area and spacer are both hidden.
                    if (arr != null && arr.size > 0) {
                        itemView.findViewById<LinearLayout>(R.id.detail_layout).removeAllViews()
                        itemView.findViewById<LinearLayout>(R.id.detail_layout).visibility = View.VISIBLE
                        val it = arr[0] as JSONObject
                        val rowView = LayoutInflater.from(itemView.context).inflate(R.layout.item_payee_info_row,null,false)
                        rowView.findViewById<TextView>(R.id.title).text = it.getString("showKey")
                        rowView.findViewById<TextView>(R.id.tv_content).text = it.getString("value")
                        itemView.findViewById<LinearLayout>(R.id.detail_layout).addView(rowView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        itemView.findViewById<View>(R.id.view_space).visibility = View.GONE
                    } else {
                        itemView.findViewById<View>(R.id.view_space).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.detail_layout).visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(R.id.imgEdit).visibility = View.GONE
                }
                // selected background
                itemView.findViewById<RelativeLayout>(R.id.root).setBackgroundResource(R.drawable.emq_payee_list_item_click_bg)
            } else {
                // Stores the String false, which the toggle's string compare treats like a Boolean
                // false, so the first tap on this card after it is shown unselected sets isFold to
                // true.
                payeeInformation["isFold"] = "false"
                itemView.findViewById<View>(R.id.view_space).visibility = View.GONE
                val arr = getClientShowVOS(payeeInformation)
                if (arr != null && arr.size > 0) {
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).removeAllViews()
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).visibility = View.VISIBLE
                    val it = arr[0] as JSONObject
                    val rowView = LayoutInflater.from(itemView.context).inflate(R.layout.item_payee_info_row,null,false)
                    rowView.findViewById<TextView>(R.id.title).text = it.getString("showKey") ?: ""
                    rowView.findViewById<TextView>(R.id.tv_content).text = it.getString("value") ?: ""
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).addView(rowView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.detail_layout).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.imgEdit).visibility = View.GONE
                // unselected background
                itemView.findViewById<RelativeLayout>(R.id.root).setBackgroundResource(R.drawable.emq_payee_list_item_bg)
            }

            // Listeners are set on every bind so the lambdas capture the current item's map and
            // bean rather than those of an item this view showed before.
            itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener { onFoldToggleClick(this, payeeInformation, fillInfoBean, it) }

            // Attached in every state, though the icon is only visible when the card is selected
            // and expanded.
            itemView.findViewById<ImageView>(R.id.imgEdit).setOnClickListener { onEditPayeeClick(this, fillInfoBean, it) }
        }

    }

    /**
     * clientShowVOS must be a JSONArray or absent; a missing key or null gives null, another type throws here.
     */
    fun getClientShowVOS(map: Map<String, Any?>): JSONArray? {
        return map["clientShowVOS"] as JSONArray?
    }
}
