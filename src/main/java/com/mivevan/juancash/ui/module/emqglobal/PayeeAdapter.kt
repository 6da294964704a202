/*
 * Backs the fill-info RecyclerView from a caller-owned list of FillInfoB2BBean. Each bean's type
 * picks both the inflated layout and the binding branch, so the two must match. Rows read their
 * text from the bean's remitter or payee map by key. Every tap is forwarded to a listener the
 * screen sets through the setters, and with no listener set a tap does nothing. The list is read
 * on each bind, so the screen changes it and then notifies the adapter.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.ui.module.emqglobal.adapter.PayeeItemListener

/**
 * The international fill-info list: 1 the stored remitter, 2 a payee (tap selects, the pen edits,
 * a long press deletes), 3 "add remitter", 4 "add payee" when there is none, 5 the add-payee button
 * above the payees.
 */
class PayeeAdapter(
    private val context: Context,
    private val items: ArrayList<FillInfoB2BBean>,
    private val segment: String?,
    private val country: CountryBean?
) : RecyclerView.Adapter<PayeeAdapter.RowHolder>() {
    private var payeeItemListener: PayeeItemListener? = null
    private var remitterEditListener: RemitterEditListener? = null
    private var payeeDeleteListener: PayeeDeleteListener? = null
    private var payeeAddListener: PayeeAddListener? = null
    private var eventClearable: EventClearable? = null
    private var eventSettable: EventSettable? = null

    fun setPayeeItemListener(listener: PayeeItemListener?) { payeeItemListener = listener }
    fun setRemitterEditListener(listener: RemitterEditListener?) { remitterEditListener = listener }
    fun setPayeeDeleteListener(listener: PayeeDeleteListener?) { payeeDeleteListener = listener }
    fun setPayeeAddListener(listener: PayeeAddListener?) { payeeAddListener = listener }
    fun setEventClearable(listener: EventClearable?) { eventClearable = listener }
    fun setEventSettable(listener: EventSettable?) { eventSettable = listener }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Types 1 to 4 have their own layouts. Type 5, and any other value, gets the add-payee button
     * layout, which matches the else branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = when (viewType) {
            1 -> R.layout.emqb2b_remitter_info_piece
            2 -> R.layout.emqb2b_payee_info_piece
            3 -> R.layout.emqb2b_add_remitter_info_piece
            4 -> R.layout.emqb2b_add_payee_info_piece
            else -> R.layout.emqb2b_add_payee_button_piece
        }
        return RowHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val bean = items[position]
        val view = holder.itemView
        when (bean.type) {
            1 -> {
                // A missing map becomes empty, so the labels show blank text instead of failing.
                val remitter = bean.remittedInformationVo ?: HashMap()
                view.findViewById<TextView>(R.id.commpany_name).text = nameOf(remitter)
                // Falls back from the company registration number to the ID number, then to empty.
                // A remitter with only id_number "A123" shows "A123".
                view.findViewById<TextView>(R.id.tv_register_no).text = (remitter["company_registration_number"] ?: remitter["id_number"] ?: "").toString()
                view.findViewById<TextView>(R.id.tv_address).text = (remitter["address_line"] ?: "").toString()
                view.findViewById<ImageView>(R.id.tv_edit).setOnClickListener { remitterEditListener?.openEditRemitter(bean) }
            }
            2 -> {
                val payee = bean.payeeInfomation ?: HashMap()
                view.findViewById<TextView>(R.id.companyName).text = nameOf(payee)
                // Compared as text, so both a Boolean true and the string "true" mark the payee as
                // selected.
                val selected = payee["isSelect"]?.toString() == "true"
                // The payee's detail block is always hidden in this list.
                view.findViewById<View>(R.id.detail_layout).visibility = View.GONE
                // Only the selected payee shows its edit pen.
                view.findViewById<ImageView>(R.id.imgEdit).visibility = if (selected) View.VISIBLE else View.GONE
                view.findViewById<RelativeLayout>(R.id.root).isSelected = selected
                // Listeners are set again on every bind, so a recycled row reports the bean it now
                // shows.
                view.findViewById<RelativeLayout>(R.id.root).setOnClickListener { payeeItemListener?.selectPayee(bean) }
                // Reads the id as text and then parses it as a Long. An id of 42 or "42" deletes
                // payee 42, while a missing id or a text like "42.0" calls nothing. Returning true
                // consumes the long press, so no click follows it.
                view.findViewById<RelativeLayout>(R.id.root).setOnLongClickListener {
                    payee["id"]?.toString()?.toLongOrNull()?.let { payeeDeleteListener?.deletePayee(it) }
                    true
                }
                view.findViewById<ImageView>(R.id.imgEdit).setOnClickListener { payeeItemListener?.openEditPayee(bean) }
            }
            3 -> {
                // Rows of types 3 and 4 share one layout, so each branch sets its own label and
                // target listener.
                view.findViewById<TextView>(R.id.ic_emq_add_text).setText(R.string.i1340)
                view.findViewById<View>(R.id.add_info).setOnClickListener { remitterEditListener?.openAddRemitter() }
            }
            4 -> {
                view.findViewById<TextView>(R.id.ic_emq_add_text).setText(R.string.emq_fill_send_message)
                view.findViewById<View>(R.id.add_info).setOnClickListener { payeeAddListener?.openAddPayee() }
            }
            else -> {
                view.findViewById<TextView>(R.id.add_payee).setText(R.string.emq_fill_send_message)
                view.findViewById<TextView>(R.id.add_payee).setOnClickListener { payeeAddListener?.openAddPayee() }
            }
        }
    }

    /**
     * A non-empty company_name wins. Otherwise the legal first and last names are joined with a
     * space, skipping null parts: "Ana" with no last name gives "Ana", and with neither name the
     * result is empty.
     */
    private fun nameOf(info: Map<String, Any?>): String {
        val company = info["company_name"]?.toString()
        if (!company.isNullOrEmpty()) return company
        return listOf(info["legal_name_first"], info["legal_name_last"]).filterNotNull().joinToString(" ")
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
