package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.util.txt.NumberHelp

/**
 * The international check-info list: 2 the remitter, 1 the payee, 3 amount, rate and fees (tapping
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
    var payStateListener: PayStateListener? = null
    var serviceFee = 0.0
    var rate = 0.0
    var optionOne = false
    var optionTwo = false
    var optionThree = false

    fun setGlobalConfig(config: EmqGlobalConfig?) { globalConfig = config }
    fun setOnDiscountOptionListener(listener: DiscountOptionListener?) { discountListener = listener }
    fun setOnFeeOptionListener(listener: FeeOptionListener?) { feeListener = listener }
    fun setOnTaxOptionListener(listener: TaxOptionListener?) { taxListener = listener }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_global_check_info, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val bean = items[position]
        val title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val verified = holder.itemView.findViewById<CheckBox>(R.id.cb_verified)
        verified.visibility = if (bean.type == 4 && !country?.certificationLink.isNullOrEmpty()) View.VISIBLE else View.GONE
        content.setOnClickListener(null)
        when (bean.type) {
            2 -> {
                title.setText(R.string.emq_check_source_title)
                content.text = describe(bean.remittedInformationVo)
            }
            1 -> {
                title.setText(R.string.emq_check_payee_title)
                content.text = describe(bean.payeeInfomation)
            }
            3 -> {
                title.setText(R.string.emq_check_other_title)
                val fee = if (isFirstRemitt) 0.0 else serviceFee
                val lines = arrayListOf(
                    context.getString(R.string.emq_remit_amount) + ": $" + NumberHelp.getNDecResultDouble(changeAmount ?: 0.0, 2),
                    context.getString(R.string.emq_remit_rate) + ": " + context.getString(R.string.emq_1_dollar_rate, rate.toString()))
                if (optionOne) lines.add(context.getString(R.string.emq_single_fee, NumberHelp.getNDecResultDouble(fee, 2).toString()))
                if (optionTwo) lines.add(context.getString(R.string.emq_coupon) + ": ₱" + (discount ?: 0.0))
                if (optionThree) lines.add(context.getString(R.string.emq_os_fee) + ": " + context.getString(R.string.emq_os_fee_tip2))
                content.text = lines.joinToString("\n")
                content.setOnClickListener {
                    feeListener?.toggleOptionOne()
                    discountListener?.toggleOptionTwo()
                    taxListener?.toggleOptionThree()
                }
            }
            else -> {
                title.text = ""
                content.text = country?.certificationLink ?: ""
                verified.setOnCheckedChangeListener(null)
                verified.setOnCheckedChangeListener { _, checked -> payStateListener?.setPayMode(checked) }
            }
        }
    }

    private fun describe(info: Map<String, Any?>?): String {
        val rows = ArrayList<String>()
        for ((key, value) in info ?: HashMap()) {
            if (value == null || value is Collection<*> || key == "parameterShow" || key == "clientShowVOS") continue
            val text = (value as? Map<*, *>)?.get("name") ?: value
            if (text.toString().isNotEmpty()) rows.add("$key: $text")
        }
        return rows.joinToString("\n")
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
