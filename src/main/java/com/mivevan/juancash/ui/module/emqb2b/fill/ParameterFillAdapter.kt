/*
 * Renders a list of form parameters as RecyclerView rows. Each item becomes a title row, an empty
 * row or a parameter row. A parameter row shows a date, phone, pick-list or free-text layout,
 * chosen by its upper-cased parameterType. Every text view in a row gets a ParameterTextWatcher,
 * which copies the text into the item's parameterValue and passes it to
 * ParameterFiller.applyTextInput with the shared jsonData and item list. Picks made in other
 * screens come back through putSelectValue and updatePhonePrefix, which store them in adapter
 * state and rebind every row, so the select rows redraw the choice and push it into jsonData
 * during that bind. The adapter also tracks the last focused row, restoring its focus and caret on
 * reattach and hiding the keyboard on detach.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.view.TimePickerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqb2b.select.SelectCountryCodeActivity
import com.mivevan.juancash.ui.module.emqb2b.select.SelectOtherActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils
import org.json.JSONObject
import java.util.Locale

/**
 * Adapter for populating dynamic parameter form fields in Emqb2b forms.
 * Handles various field types including text input, mobile numbers, select options, and dates.
 */
class ParameterFillAdapter(
    private val activity: Activity,
    private val items: List<ParameterFillInfo>?,
    private val jsonData: JSONObject?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set through setCaseSelectListener and read only when a title row binds, so a listener set
     * after that bind reaches the row only on its next bind.
     */
    private var caseSelectListener: CaseSelectListener? = null
    /**
     * Replaced on every date click by showTimePicker; only the most recently built picker is kept
     * and shown.
     */
    private var timePicker: TimePickerView? = null
    /**
     * Shown as the prefix in every phone row; updatePhonePrefix sets the code picked for request 1004.
     */
    private var countryCode: String = "+63"
    /**
     * Picks for SELECT_OTHER rows, keyed by parameter name; they outlive view recycling, so each
     * rebind of the matching row redraws the choice from here.
     */
    private val otherValues: MutableMap<String?, SelectValueBean> = HashMap()
    /**
     * Picks for every other parameter, including SELECT_COUNTRY rows and any parameter name not
     * found in items, since putSelectValue sends all non-SELECT_OTHER types here.
     */
    private val countryValues: MutableMap<String?, SelectValueBean> = HashMap()

    /**
     * Position of the row whose EditText last gained focus, or -1 before any has; it is not reset
     * on detach, so the row can regain focus when it is scrolled back in.
     */
    var focusedPosition: Int = -1
    /**
     * Fetched once from the activity and used only to hide the keyboard when the focused row
     * leaves the window.
     */
    private val inputMethodManager: InputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * The item's flag is the view type: 1 makes a title row, 2 an empty row, and any other value,
     * including 0 for a null flag or item, a parameter row.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.flag ?: 0
    }

    inner class PayeeTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The title comes from a string resource; a click on check_case does nothing while the
         * listener is null.
         */
        fun bind(listener: CaseSelectListener?) {
            val title = itemView.context.getString(R.string.case_tips)
            val tvTitle: TextView = itemView.findViewById(R.id.subTitle)
            tvTitle.text = title

            itemView.findViewById<TextView>(R.id.check_case).setOnClickListener { listener?.onCaseSelect() }
        }
    }

    inner class ParameterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every branch shows exactly one of the five layouts and hides the other four, because a
         * recycled row may still show the layout of its previous item. For example, a row first
         * bound as PHONE and then reused for a "date" item shows only date_layout. The type is
         * upper-cased, so "date" and "DATE" take the same branch.
         */
        fun bind(info: ParameterFillInfo?, jsonObject: JSONObject?) {
            itemView.tag = info?.parameter
            val type = info?.parameterType?.uppercase(Locale.getDefault())

            when (type) {
                "DATE" -> {
                    itemView.findViewById<View>(R.id.date_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_bank_layout).visibility = View.GONE

                    // The stored parameterValue is shown. The watcher stays attached, so a date
                    // the picker writes later flows through it into parameterValue and
                    // ParameterFiller.
                    applyInput(itemView.findViewById(R.id.tv_birth), jsonObject, info, true)
                    // Only one picker exists; each click rebuilds it against this row's text
                    // view, so the row that opened it receives the chosen date.
                    itemView.findViewById<View>(R.id.select_time).setOnClickListener {
                        showTimePicker(itemView.findViewById(R.id.tv_birth))
                        timePicker?.show()
                    }
                }

                "PHONE" -> {
                    itemView.findViewById<View>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.mobile_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.select_bank_layout).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.tv_title).text = info?.parameterName
                    itemView.findViewById<EditText>(R.id.et_mobile).hint = info?.parameterTips
                    itemView.findViewById<EditText>(R.id.et_mobile).tag = info?.parameter
                    // The prefix comes from the shared countryCode, so a change through
                    // updatePhonePrefix shows in every phone row at once.
                    itemView.findViewById<TextView>(R.id.tv_select_country).text = countryCode

                    // The pick result goes to the activity's onActivityResult under request code
                    // 1004, not to this adapter.
                    itemView.findViewById<View>(R.id.ll_select_country_sender).setOnClickListener {
                        activity.startActivityForResult(Intent(activity, PickUsualActivity::class.java), 1004)
                    }

                    applyInput(itemView.findViewById(R.id.et_mobile), jsonObject, info, true)

                    // A missing maxLength is passed as 0.
                    ParameterFiller.configureInputType(
                        itemView.findViewById(R.id.et_mobile),
                        type,
                        info?.maxLength ?: 0
                    )
                }

                "SELECT_OTHER" -> {
                    itemView.findViewById<View>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_bank_layout).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.tv_title2).text = info?.parameterName
                    itemView.findViewById<TextView>(R.id.tv_content).hint = info?.parameterTips ?: ""

                    // Passing false clears the field instead of showing parameterValue, so a pick
                    // row shows its hint until otherValues holds a choice for this parameter.
                    applyInput(itemView.findViewById(R.id.tv_content), jsonObject, info, false)

                    // Request code 1003; the code of the current pick, or null when there is none,
                    // is sent along to the picker.
                    itemView.findViewById<View>(R.id.select_content).setOnClickListener {
                        SelectOtherActivity.start(
                            activity,
                            1003,
                            info?.parameter ?: "",
                            info?.selectValue,
                            otherValues[info?.parameter]?.code
                        )
                    }

                    // This text is set after applyInput attached the watcher, so the watcher first
                    // stores the shown name or alias in parameterValue and calls applyTextInput.
                    if (otherValues.containsKey(info?.parameter)) {
                        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
                        // In Chinese the alias is preferred, falling back to the name when the
                        // alias is null or empty; in other languages the name is always shown.
                        if (JuanCashLanguageUtils.isZh(activity)) {
                            val alias = otherValues[info?.parameter]?.alias
                            if (TextUtils.isEmpty(alias)) {
                                tvContent.text = otherValues[info?.parameter]?.name
                            } else {
                                tvContent.text = otherValues[info?.parameter]?.alias
                            }
                        } else {
                            tvContent.text = otherValues[info?.parameter]?.name
                        }

                        // Assigned after the text is set, so it overwrites the value the watcher
                        // just stored. With alias "X" and name "Y" in Chinese, the field shows "X"
                        // but parameterValue ends as "Y".
                        info?.parameterValue = otherValues[info?.parameter]?.name
                        // Runs on every bind of this row while a pick is stored, not only when the
                        // pick is first made.
                        ParameterFiller.fillSelectValueAndRefresh(
                            info?.parameter, jsonObject,
                            otherValues[info?.parameter] ?: SelectValueBean(),
                            items
                        )
                    }
                }

                "SELECT_COUNTRY" -> {
                    itemView.findViewById<View>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_bank_layout).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.tv_title2).text = info?.parameterName
                    itemView.findViewById<TextView>(R.id.tv_content).hint = info?.parameterTips ?: ""

                    applyInput(itemView.findViewById(R.id.tv_content), jsonObject, info, false)

                    // Request code 1001; unlike the SELECT_OTHER row, a missing current code is
                    // sent as an empty string.
                    itemView.findViewById<View>(R.id.select_content).setOnClickListener {
                        SelectCountryCodeActivity.launcher.start(
                            activity,
                            1001,
                            info?.parameter ?: "",
                            info?.selectValue,
                            countryValues[info?.parameter]?.code ?: ""
                        )
                    }

                    if (countryValues.containsKey(info?.parameter)) {
                        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
                        if (JuanCashLanguageUtils.isZh(activity)) {
                            val alias = countryValues[info?.parameter]?.alias
                            if (!TextUtils.isEmpty(alias)) {
                                tvContent.text = countryValues[info?.parameter]?.alias
                            } else {
                                tvContent.text = countryValues[info?.parameter]?.name
                            }
                        } else {
                            tvContent.text = countryValues[info?.parameter]?.name
                        }

                        // Here parameterValue ends as the code while the field shows alias or
                        // name. For a pick with code "A1" and name "Name", the row shows "Name"
                        // but stores "A1".
                        info?.parameterValue = countryValues[info?.parameter]?.code
                        ParameterFiller.fillSelectValueAndRefresh(
                            info?.parameter, jsonObject,
                            countryValues[info?.parameter] ?: SelectValueBean(),
                            items
                        )
                    }
                }

                else -> {
                    // Fallback for every other type, including SELECT_BANK: a free-text row whose
                    // input type ParameterFiller sets from the type and maxLength.
                    itemView.findViewById<View>(R.id.input_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.select_bank_layout).visibility = View.GONE

                    itemView.findViewById<EditText>(R.id.et_content).hint = info?.parameterTips
                    // The EditText is tagged with the parameter name, as is the row itself.
                    itemView.findViewById<EditText>(R.id.et_content).tag = info?.parameter

                    applyInput(itemView.findViewById(R.id.et_content), jsonObject, info, true)
                    itemView.findViewById<TextView>(R.id.tv_title1).text = info?.parameterName

                    ParameterFiller.configureInputType(
                        itemView.findViewById(R.id.et_content),
                        type,
                        info?.maxLength ?: 0
                    )
                }
            }
        }
    }

    /**
     * Applies text input to the view with proper listener management.
     * Removes old listeners before attaching new ones to prevent duplicates.
     */
    private fun applyInput(
        view: TextView,
        jsonObject: JSONObject?,
        parameterFillInfo: ParameterFillInfo?,
        isShowValue: Boolean?
    ) {
        // Remove any existing watcher before binding to avoid duplicates
        val existingWatcher = view.getTag(R.id.et_content)
        // The watcher is kept under the et_content id used as a tag key on whichever view is
        // bound, so the same key works for et_mobile, tv_birth and tv_content.
        if (existingWatcher is TextWatcher) {
            view.removeTextChangedListener(existingWatcher)
        }

        // The old watcher is removed first, so a recycled view does not write this text into its
        // previous item. The text is set before the new watcher is attached, so loading the stored
        // value does not itself run applyTextInput.
        if (isShowValue == true) {
            view.text = parameterFillInfo?.parameterValue ?: ""
        } else {
            view.text = ""
        }

        // Each watcher captures this bind's item and view, so edits go to the item currently
        // shown.
        val textWatcher = ParameterTextWatcher(parameterFillInfo, jsonObject, view, this)
        view.addTextChangedListener(textWatcher)
        // Keeping the watcher in a keyed tag is the only way the next bind can find and remove it.
        view.setTag(R.id.et_content, textWatcher)
    }

    /**
     * Builds the date picker that writes the chosen date into the view
     */
    private fun showTimePicker(view: TextView) {
        // The callback writes into the given view, whose watcher then records the formatted date;
        // the second callback argument is ignored.
        timePicker = TimeSelect.selectTime(activity) { date, _ ->
            view.text = QmkjTimeUtils.getTimeByDate(date, null)
        }
    }

    /**
     * Holds the flag-2 layout; onBindViewHolder binds nothing into it.
     */
    inner class UseEnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Rows bound here get no focus listener; the payload overload below adds one after calling
     * this.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParameterViewHolder) {
            holder.bind(items?.get(position), jsonData)
        } else if (holder is PayeeTitleViewHolder) {
            holder.bind(caseSelectListener)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base implementation forwards to the two-argument onBindViewHolder, so every call
        // here is a full bind; payloads are not inspected.
        super.onBindViewHolder(holder, position, payloads)

        if (holder is ParameterViewHolder) {
            val info = items?.get(position)
            val type = info?.parameterType?.uppercase(Locale.getDefault())
            if (info == null) return
            // Pick and date rows, and SELECT_BANK rows, which bind as text rows, get no focus
            // listener, so focusing them never updates focusedPosition.
            when (type) {
                "SELECT_COUNTRY", "SELECT_OTHER", "DATE", "SELECT_BANK" -> {}
                "PHONE" -> {
                    val etContent = holder.itemView.findViewById<EditText>(R.id.et_mobile)
                    // The lambda captures the position at bind time, and that is the value
                    // onViewAttachedToWindow compares against.
                    etContent.onFocusChangeListener =
                        View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) focusedPosition = position }
                }
                else -> {
                    val etContent = holder.itemView.findViewById<EditText>(R.id.et_content)
                    etContent.onFocusChangeListener =
                        View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) focusedPosition = position }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the parameter row, matching how getItemViewType treats
        // any flag other than 1 or 2.
        val itemView = when (viewType) {
            1 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_payee_title, parent, false)
                PayeeTitleViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_use_en, parent, false)
                UseEnViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_fill_info_common, parent, false)
                ParameterViewHolder(view)
            }
        }

        return itemView
    }

    /** Stores a chosen select value for the given parameter and refreshes the list */
    fun putSelectValue(parameter: String?, selectValueBean: SelectValueBean) {
        // The parameter name is the map key. The full refresh rebinds every
        // row so the matching select row shows the choice and commits it to jsonData.
        val type = items?.firstOrNull { it.parameter == parameter }?.parameterType?.uppercase(Locale.getDefault())
        // When no item has this parameter, the type is null and the pick goes to countryValues.
        if (type == "SELECT_OTHER") otherValues[parameter] = selectValueBean else countryValues[parameter] = selectValueBean
        // A full refresh is used because the pick is applied during bind; a row that is not
        // rebound would neither show nor commit it.
        notifyDataSetChanged()
    }

    /** Shows the picked country code in every phone row */
    fun updatePhonePrefix(code: String) {
        // No per-row state is kept for the prefix, so all phone rows change together.
        countryCode = code
        notifyDataSetChanged()
    }

    fun setCaseSelectListener(caseSelectListener: CaseSelectListener?) {
        this.caseSelectListener = caseSelectListener
    }

    /** Restores focus and cursor position of the focused field when its view is re-attached */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Both EditTexts exist in every parameter row layout, so focus is requested on both, and
        // each caret is moved to the end of its text, whichever one is visible.
        if (holder is ParameterViewHolder && focusedPosition == holder.adapterPosition) {
            holder.itemView.findViewById<EditText>(R.id.et_content).requestFocus()
            holder.itemView.findViewById<EditText>(R.id.et_mobile).requestFocus()

            holder.itemView.findViewById<EditText>(R.id.et_content).setSelection(
                holder.itemView.findViewById<EditText>(R.id.et_content).text.length
            )
            holder.itemView.findViewById<EditText>(R.id.et_mobile).setSelection(
                holder.itemView.findViewById<EditText>(R.id.et_mobile).text.length
            )
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ParameterViewHolder) {
            // Focus is cleared on every detach, but focusedPosition is kept so that
            // onViewAttachedToWindow can restore it.
            holder.itemView.findViewById<EditText>(R.id.et_content).clearFocus()
            holder.itemView.findViewById<EditText>(R.id.et_mobile).clearFocus()
            if (focusedPosition == holder.adapterPosition) {
                // The keyboard is hidden only when the leaving row is the focused one, using each
                // EditText's window token.
                inputMethodManager.hideSoftInputFromWindow(
                    holder.itemView.findViewById<EditText>(R.id.et_content).windowToken, 0
                )
                inputMethodManager.hideSoftInputFromWindow(
                    holder.itemView.findViewById<EditText>(R.id.et_mobile).windowToken, 0
                )
            }
        }
    }

    /**
     * Text watcher for parameter input fields.
     * Updates the information object and delegates to ParameterFiller for business logic
     */
    class ParameterTextWatcher(
        private val info: ParameterFillInfo?,
        private val jsonObject: JSONObject?,
        private val view: TextView,
        private val adapter: ParameterFillAdapter
    ) : TextWatcher {

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            // No action needed before text changes
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // No action needed during text changes
        }

        /**
         * Every change, including clearing the field, passes the bound view and the whole item
         * list to ParameterFiller.applyTextInput, so it sees all items on each edit.
         */
        override fun afterTextChanged(editable: Editable?) {
            // Update info, then delegate to ParameterFiller for business logic
            if (!TextUtils.isEmpty(editable.toString())) {
                info?.parameterValue = editable.toString()
                ParameterFiller.applyTextInput(info?.parameter, jsonObject, view, info, adapter.items ?: ArrayList())
            } else {
                // Empty text stores an empty string rather than keeping the previous value, and is
                // still passed on.
                info?.parameterValue = ""
                ParameterFiller.applyTextInput(info?.parameter, jsonObject, view, info, adapter.items ?: ArrayList())
            }
        }
    }
}
