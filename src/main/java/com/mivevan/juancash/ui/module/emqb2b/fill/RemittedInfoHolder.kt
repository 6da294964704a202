/*
 * Binds the remitter company card from the remitter map of a FillInfoB2BBean, filling registration
 * number, company name, an optional mobile number and the address. Tapping the card expands or
 * collapses its detail area by reading the current visibility of detail_layout, so that state
 * lives in the views themselves rather than in the bean. The edit icon passes the bean to an
 * optional OnEditRemitterClickListener.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean

class RemittedInfoHolder: RecyclerView.ViewHolder {
    /**
     * Nullable, so a holder built with only a view ignores edit taps.
     */
    private var editRemitterListener: OnEditRemitterClickListener? = null

    private fun onEditRemitterClick(holder: RemittedInfoHolder, fillInfoBean: FillInfoB2BBean, view: View) {
        holder.editRemitterListener?.onEditRemitterClick(fillInfoBean)
    }

    /**
     * Expanding hides arrow_down, shows the tv_edit icon and pads name_layout 15 dp on every side;
     * collapsing swaps the icons back and pads 25 dp top and bottom with 15 dp left and right.
     */
    private fun onToggleDetailClick(holder: RemittedInfoHolder, view: View) {
        val detailLayout = holder.itemView.findViewById<LinearLayout>(R.id.detail_layout)
        if (detailLayout.visibility == View.GONE) {
            detailLayout.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.name_layout).setPadding(
                AppUtils.dpToPx(15),
                AppUtils.dpToPx(15),
                AppUtils.dpToPx(15),
                AppUtils.dpToPx(15))
        } else {
            detailLayout.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.arrow_down).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.name_layout).setPadding(
                AppUtils.dpToPx(15),
                AppUtils.dpToPx(25),
                AppUtils.dpToPx(15),
                AppUtils.dpToPx(25))
        }
    }

    constructor(itemView: View) : super(itemView) {

    }
    constructor(itemView: View, editRemitterListener: OnEditRemitterClickListener) : this(itemView) {
        this.editRemitterListener = editRemitterListener
    }

    fun bind(fillInfoBean: FillInfoB2BBean) {
        val remittedInfoMration = fillInfoBean.getRemittedInformationVo()
        if (remittedInfoMration != null) {
            itemView.findViewById<TextView>(R.id.tv_register_no).text = remittedInfoMration["company_registration_number"].toString()
            itemView.findViewById<TextView>(R.id.commpany_name).text = remittedInfoMration["company_name"].toString()
            val mobileNumber = remittedInfoMration["mobile_number"].toString()
            // toString turns a missing or null value into the text null, so both that text and an
            // empty string hide the mobile row.
            if (mobileNumber.isNotEmpty() && mobileNumber != "null") {
                itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_mobile_no).text = mobileNumber
            } else {
                itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_address).text = remittedInfoMration["address_line"].toString()

            // Passes the whole bean, not just the remitter map, to the edit listener.
            itemView.findViewById<ImageView>(R.id.tv_edit).setOnClickListener { onEditRemitterClick(this, fillInfoBean, it) }

            // Set on the whole item view, so a tap anywhere on the card except on a child with its
            // own click handler, such as tv_edit, toggles the details.
            itemView.setOnClickListener { onToggleDetailClick(this, it) }
        }
    }
}
