/*
 * Shows a fill-info form as one RecyclerView list in which every row uses the same layout and its
 * flag picks which section shows. Each input row writes its text through ParameterFiller into both
 * its ParameterFillInfo and the shared data JSON. Country rows are filled by picking on another
 * screen. Focus on an input records its position and posts a ScrollEvent. handleEvent stores the
 * submit state and rebinds the last row so the button follows it.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqglobal.EmqGlobalCountryActivity
import com.mivevan.juancash.ui.module.emqglobal.ActivityEventActions
import com.mivevan.juancash.ui.module.emqglobal.FillInfoActions
import com.mivevan.juancash.ui.module.emqglobal.event.ScrollEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A fill-info form: flag 1 is the title row (its link opens the example), flag 2 the submit row,
 * any other row one parameter. Typed text goes into the parameter and into data
 * (ParameterFiller, which posts whether the required ones are filled: handleEvent enables submit).
 * A country parameter is picked on the country screen (request 100001).
 */
open class ParameterAdapter(
    protected val activity: Activity,
    protected val items: ArrayList<ParameterFillInfo>,
    protected val data: JSONObject,
    protected val segment: String?
) : RecyclerView.Adapter<ParameterAdapter.RowHolder>() {
    protected var actions: FillInfoActions? = null
    protected var events: ActivityEventActions? = null
    /**
     * Adapter position of the input that last took focus; it stays -1 until one does.
     */
    private var currentPosition = -1
    private var keyboardShow = false
    private var submitEnabled = false

    fun setOnActionListener(listener: FillInfoActions?) { actions = listener }
    fun setOnEventListener(listener: ActivityEventActions?) { events = listener }
    fun getCurrentPosition(): Int = currentPosition
    fun isKeyboardShow(): Boolean = keyboardShow

    fun setKeyboardShow(show: Boolean, offset: Int) {
        keyboardShow = show
    }

    /**
     * Only the last row is rebound, so the new state reaches the button only while the flag-2 row
     * is last. On an empty list the state is just kept for later binds.
     */
    fun handleEvent(enabled: Boolean) {
        submitEnabled = enabled
        if (items.isNotEmpty()) notifyItemChanged(items.size - 1)
    }

    /**
     * Every row whose parameter equals the given one shows the picked name, then ParameterFiller
     * writes the value into data. The whole list is rebound because more than one row may match.
     */
    fun setSelectValue(parameter: String?, value: SelectValueBean) {
        items.filter { it.parameter == parameter }.forEach { it.parameterValue = value.name }
        ParameterFiller.fillSelectValue(parameter, data, value, items)
        notifyDataSetChanged()
    }

    open fun onCaseClick() { actions?.openCaseActivity() }
    open fun onSubmitClick() { actions?.submit() }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(activity).inflate(R.layout.item_global_parameter, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val info = items[position]
        val view = holder.itemView
        // All three sections are set on every bind because holders are recycled between row kinds.
        view.findViewById<View>(R.id.title_layout).visibility = if (info.flag == 1) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_submit).visibility = if (info.flag == 2) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.input_layout).visibility = if (info.flag == 1 || info.flag == 2) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.check_case).setOnClickListener { onCaseClick() }
        view.findViewById<Button>(R.id.btn_submit).isEnabled = submitEnabled
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener { onSubmitClick() }
        // Title and submit rows stop here, so they never get an input watcher.
        if (info.flag == 1 || info.flag == 2) return
        view.findViewById<TextView>(R.id.tv_title).text = info.parameterName
        val input = view.findViewById<EditText>(R.id.et_content)
        (input.tag as? TextWatcher)?.let { input.removeTextChangedListener(it) }
        input.hint = info.parameterTips
        input.setText(info.parameterValue ?: "")
        // The match ignores case, so a parameter such as "payeeCountry" counts as picked: the
        // field is not focusable and a tap opens the country screen.
        val picked = info.parameter?.lowercase()?.contains("country") == true
        input.isFocusable = !picked
        input.setOnClickListener(if (!picked) null else View.OnClickListener {
            activity.startActivityForResult(Intent(activity, EmqGlobalCountryActivity::class.java)
                .putExtra("KEY_REQUEST_OTHER_PARAMETER", info.parameter), 100001)
        })
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The position is read when focus arrives rather than captured at bind time, since
                // the row may have moved since then; it is -1 if the row is no longer in the
                // adapter.
                currentPosition = holder.bindingAdapterPosition
                EventBus.getDefault().post(ScrollEvent(currentPosition))
            }
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!picked) ParameterFiller.applyTextInputChecked(info.parameter, data, input, info, items)
            }
        }
        // Kept in the tag so the next bind of this holder can remove it.
        input.tag = watcher
        // Added after setText, so showing the stored value does not itself run ParameterFiller.
        input.addTextChangedListener(watcher)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
