/*
 * Binds the check-info RecyclerView from a caller-owned list of FillInfoB2BBean. By each bean's
 * type it chooses between the remitter/payee detail layout and a title-and-content layout. Detail
 * rows inflate one child per displayed field at bind time. The amount summary comes from
 * constructor values plus public fields that the screen sets and that each bind reads, so changes
 * show after a notify. Taps and checkbox changes go out through optional listeners; the adapter
 * keeps no toggle or pay state of its own.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.ui.module.emq.EmqParamHelper
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.txt.NumberHelp

/**
 * The international check-info list: 2 the remitter, 1 the payee (each the fields its parameterShow
 * marks for showing, label and value, as the B2B check screen draws them), 3 amount, rate and fees (tapping
 * a line toggles its option), 4 the verification row: with the country's certification link, its box tells the
 * screen to pay (setPayMode).
 */
class EmqB2BFillInfoAdapter(
    private val context: Context,
    private val items: ArrayList<FillInfoB2BBean>,
    private val country: CountryBean?,
    private val changeAmount: Double?,
    private val discount: Double?,
    private val isFirstRemitt: Boolean,
    private val segment: String?
) : RecyclerView.Adapter<EmqB2BFillInfoAdapter.RowHolder>() {
    private var globalConfig: EmqGlobalConfig? = null
    private var discountListener: DiscountOptionListener? = null
    private var feeListener: FeeOptionListener? = null
    private var taxListener: TaxOptionListener? = null
    /**
     * Assigned directly by the screen; while it is null, ticking the box has no effect outside the
     * view.
     */
    var payStateListener: PayStateListener? = null
    /**
     * Fee used in the summary unless this is the first remittance, in which case 0.0 is shown
     * regardless of this value.
     */
    var serviceFee = 0.0
    var rate = 0.0
    /**
     * These three flags decide which optional lines the summary adds. Only the screen changes
     * them; a tap merely calls the toggle listeners.
     */
    var showFee = false
    var showDiscount = false
    var showTax = false

    fun setGlobalConfig(config: EmqGlobalConfig?) { globalConfig = config }
    fun setOnDiscountOptionListener(listener: DiscountOptionListener?) { discountListener = listener }
    fun setOnFeeOptionListener(listener: FeeOptionListener?) { feeListener = listener }
    fun setOnTaxOptionListener(listener: TaxOptionListener?) { taxListener = listener }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Types 1 and 2 share the remitter detail layout; type 3, type 4 and any other value use the
     * check-info layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(LayoutInflater.from(context).inflate(
        if (viewType == 1 || viewType == 2) R.layout.item_emq_b2b_check_info_remitter else R.layout.item_global_check_info, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val bean = items[position]
        // Type 2 shows the remitter map under the source title, and type 1 the payee map under the
        // payee title. Their fold is hidden, so details are always open.
        if (bean.type == 1 || bean.type == 2) {
            holder.itemView.findViewById<TextView>(R.id.remitter_title)
                .setText(if (bean.type == 2) R.string.emq_check_source_title else R.string.emq_check_payee_title)
            holder.itemView.findViewById<View>(R.id.fold_layout).visibility = View.GONE
            showFields(holder.itemView.findViewById(R.id.detail_layout), if (bean.type == 2) bean.remittedInformationVo else bean.payeeInfomation)
            return
        }
        val title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val verified = holder.itemView.findViewById<CheckBox>(R.id.cb_verified)
        // Visible only on a type 4 row whose country has a non-empty certification link; the check
        // is made again each bind.
        verified.visibility = if (bean.type == 4 && !country?.certificationLink.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Cleared first so that only a type 3 row leaves bind with a click handler on its content.
        content.setOnClickListener(null)
        when (bean.type) {
            3 -> {
                title.setText(R.string.emq_check_other_title)
                val fee = if (isFirstRemitt) 0.0 else serviceFee
                // Amount and rate lines are always present, with a null changeAmount shown as 0.0.
                // For example, with showFee true and the other flags false, the content has three
                // lines: amount, rate and fee.
                val lines = arrayListOf(
                    context.getString(R.string.emq_remit_amount) + ": $" + NumberHelp.getNDecResultDouble(changeAmount ?: 0.0, 2),
                    context.getString(R.string.emq_remit_rate) + ": " + context.getString(R.string.emq_1_dollar_rate, rate.toString()))
                if (showFee) lines.add(context.getString(R.string.emq_single_fee, NumberHelp.getNDecResultDouble(fee, 2).toString()))
                if (showDiscount) lines.add(context.getString(R.string.emq_coupon) + ": ₱" + (discount ?: 0.0))
                if (showTax) lines.add(context.getString(R.string.emq_os_fee) + ": " + context.getString(R.string.emq_os_fee_tip2))
                content.text = lines.joinToString("\n")
                // One tap calls every toggle listener that is set, so fee, discount and tax are
                // all asked to flip together.
                content.setOnClickListener {
                    feeListener?.toggleFee()
                    discountListener?.toggleDiscount()
                    taxListener?.toggleTax()
                }
            }
            else -> {
                title.text = ""
                // The link is shown as plain text, and a missing country shows nothing.
                content.text = country?.certificationLink ?: ""
                verified.setOnCheckedChangeListener(null)
                // Reports each check change to the screen as the pay mode: true when ticked, false
                // when unticked.
                verified.setOnCheckedChangeListener { _, checked -> payStateListener?.setPayMode(checked) }
            }
        }
    }

    /** A row a field (its name, and its value: a picked option's name), as the B2B check screen adds them. */
    private fun showFields(rows: LinearLayout, info: Map<String, Any?>?) {
        // Cleared because a rebind would otherwise add a second set of field rows.
        rows.removeAllViews()
        // Draws whatever fields EmqParamHelper.parseParameterShow yields for the map; a null map
        // is passed as empty.
        for (field in EmqParamHelper.parseParameterShow(info ?: HashMap())) {
            val row = LayoutInflater.from(context).inflate(R.layout.remitter_fill_fragment_recycle_item, rows, false)
            row.findViewById<TextView>(R.id.tv_title).text = field.parameterName
            val value = field.parameterValue ?: ""
            // A value wrapped in braces is parsed as JSON into a SelectSouceBean and its name is
            // shown, so {"name":"Salary"} shows Salary. Other values show as they are, and null
            // shows as empty.
            row.findViewById<TextView>(R.id.tv_content).text =
                if (value.startsWith("{") && value.endsWith("}")) FastJsonUtils.fromJson(value, SelectSouceBean::class.java).name else value
            rows.addView(row)
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
