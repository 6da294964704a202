/*
 * Renders the input form for a supplier's parameters. Each SupplyParams row becomes a
 * group-selection row when its page type is 1, and a field row otherwise. Field rows write what
 * the user types or picks back into that row's paraValue through a ValueWatcher, so the
 * SupplyParams objects themselves hold the form's current values. The group row shows the flagged
 * group from groupVos, an optional service charge and an optional remark. Tapping it opens
 * SelectGroupActivity for a result under PayFillInfoActivity.REQUEST_CODE_GROUP. setServiceCharge
 * and refresh redraw every row, while setRemark shows only on the next redraw.
 */
package com.mivevan.juancash.ui.module.paybusiness

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import com.mivevan.juancash.bean.charge.SupplyParams
import com.mivevan.juancash.ui.module.paybusiness.group.SelectGroupActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

class SupplyParamsAdapter(context: Activity, suppliersList: List<SupplyParams>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held by reference and also handed to every SupplyFieldHolder, so watcher edits land directly
     * in the caller's objects.
     */
    private var supplies: List<SupplyParams> = suppliersList
    private var context: Activity = context
    /**
     * A null or non-positive value hides the service-charge line in the group row.
     */
    private var serviceCharge: Double? = 0.0
    private var remark: String = ""

    /**
     * Does not notify the adapter; the new remark appears the next time the group row is bound,
     * for example after setServiceCharge or refresh.
     */
    fun setRemark(remark: String) {
        this.remark = remark
    }

    /**
     * Rebinds every row. The group row reads groupVos from its SupplyParams again on each bind, so
     * changes made to those groups in place show up.
     */
    fun refresh(list: ArrayList<UserAccountGroupVo>?) {
        notifyDataSetChanged()
    }

    fun setServiceCharge(serviceCharge: Double?) {
        this.serviceCharge = serviceCharge
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return supplies.size
    }

    /**
     * The page type doubles as the view type: onCreateViewHolder makes 1 a group row and any other
     * value a field row.
     */
    override fun getItemViewType(position: Int): Int {
        val supplyParams = supplies.get(position)
        return supplyParams.getPageType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SupplyFieldHolder) {
            holder.bind(supplies.get(position), position)
        } else if (holder is GroupHolder) {
            holder.bindGroup(
                context, serviceCharge,
                supplies.get(position), remark
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            var v = LayoutInflater.from(parent.context).inflate(R.layout.item_select_group, parent, false)
            return GroupHolder(v)
        }
        var v = LayoutInflater.from(parent.context).inflate(R.layout.item_supply_params, parent, false)
        // Field holders get the whole list so bind can tell which position is second to last.
        return SupplyFieldHolder(supplies, v)
    }

    class SupplyFieldHolder(
        list: List<SupplyParams>,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private var supplyList: List<SupplyParams> = list

        /**
         * Keeping the watcher in the view's tag lets createWatcher remove it when a recycled view
         * is bound again. Without that, an old watcher would keep writing into another row's
         * SupplyParams.
         */
        private fun addWatcher(watcher: TextWatcher, editText: TextView) {
            editText.addTextChangedListener(watcher)
            editText.setTag(watcher)
        }

        fun bind(supplyParams: SupplyParams, position: Int) {
            // Only the second-to-last row hides its divider. With 5 rows, position 3 hides it and
            // every other field row shows it.
            if (position == supplyList.size - 2) {
                itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
            }
            // The label uses the display name for the current language, and falls back to
            // paramName when that name is empty.
            itemView.findViewById<TextView>(R.id.tv_supply_key).text = if (JuanCashLanguageUtils.isZh(itemView.context)) {
                if (!TextUtils.isEmpty(supplyParams.showNameCn)) {
                    supplyParams.showNameCn
                } else {
                    supplyParams.paramName
                }
            } else {
                if (!TextUtils.isEmpty(supplyParams.showNameEn)) {
                    supplyParams.showNameEn
                } else {
                    supplyParams.paramName
                }
            }
            var paramType = supplyParams.paramType
            var txtValue = itemView.findViewById<EditText>(R.id.et_supply_value)
            var tvText = itemView.findViewById<TextView>(R.id.tv_text)
            // paramType 2 is a date picked into a TextView. 0 sets number input and 1 sets text
            // input. Any other value leaves the EditText with whatever input type it already had,
            // which may come from an earlier binding of a recycled view.
            when (paramType) {
                // date field
                2 -> {
                    txtValue.visibility = View.GONE
                    tvText.visibility = View.VISIBLE
                    // The previous watcher is removed here, before the text is restored, and the
                    // new one is attached afterwards. Restoring paraValue therefore writes into no
                    // row.
                    var watcher = createWatcher(supplyParams, tvText)
                    tvText.hint = supplyParams.note
                    if (!TextUtils.isEmpty(supplyParams.paraValue)) {
                        tvText.text = supplyParams.paraValue
                    } else {
                        tvText.text = ""
                    }
                    addWatcher(watcher, tvText)
                    // A picked date is formatted and set as the TextView's text. The attached
                    // watcher then stores it as paraValue.
                    var datePicker = TimeSelect.selectCreditTime(itemView.context, { date, view ->
                        val txtDate = QmkjTimeUtils.getTimeByDate(date, null)
                        tvText.text = txtDate
                    }, 0, -5, 5)
                    tvText.setOnClickListener {
                        datePicker?.show()
                    }
                    if (!TextUtils.isEmpty(supplyParams.paraValue)) {
                        tvText.text = supplyParams.paraValue
                    }
                }

                else -> {
                    tvText.visibility = View.GONE
                    txtValue.visibility = View.VISIBLE
                    if (paramType == 0) {
                        txtValue.inputType = InputType.TYPE_CLASS_NUMBER
                    } else if (paramType == 1) {
                        txtValue.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    // Same order as the date branch: remove the old watcher, restore the text,
                    // then attach the new watcher.
                    var watcher = createWatcher(supplyParams, txtValue)
                    txtValue.hint = supplyParams.note
                    if (!TextUtils.isEmpty(supplyParams.paraValue)) {
                        txtValue.setText(supplyParams.paraValue)
                    } else {
                        txtValue.setText("")
                    }
                    addWatcher(watcher, txtValue)
                }
            }
        }

        /**
         * Removes only the watcher stored in the view's tag. The caller attaches the returned
         * watcher after setting the text.
         */
        private fun createWatcher(
            params: SupplyParams, editText: TextView
        ): ValueWatcher {
            var watcher = ValueWatcher(params)
            if (editText.tag is TextWatcher) {
                editText.removeTextChangedListener(editText.tag as TextWatcher)
            }
            return watcher
        }

        /**
         * Each instance writes to the one SupplyParams it was built with, whichever position the
         * view later shows.
         */
        inner class ValueWatcher: TextWatcher {
            private val params: SupplyParams;

            constructor(supplyParams: SupplyParams) {
                this.params = supplyParams
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            /**
             * Trimmed before storing. Empty or blank input stores an empty value, so clearing
             * the field clears paraValue.
             */
            override fun afterTextChanged(s: Editable) {
                val txt = s.toString().trim()
                params.paraValue = txt
            }
        }
    }

    class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindGroup(
            context: Activity,
            serviceCharge: Double?,
            supplyParams: SupplyParams,
            remark: String
        ) {
            val data = supplyParams.groupVos
            // Null or empty groupVos returns before any view is touched, so listeners, service
            // charge, group name and remark are all left unset.
            if (null == data || data.size < 1) return
            // The selection is read once per bind, and both click targets pass that value. A newly
            // chosen group therefore shows only after the row is bound again.
            var mSelectItem = GroupFinder.findSelectedGroup(data)
            itemView.findViewById<LinearLayout>(R.id.select_group_layout).setOnClickListener {
                openGroupSelect(context, data, mSelectItem)
            }
            itemView.findViewById<TextView>(R.id.select_group).setOnClickListener {
                openGroupSelect(context, data, mSelectItem)
            }
            // Elvis binds tighter than >, so a null charge counts as 0.0 and hides the line.
            if (serviceCharge?: 0.0 > 0.0) {
                itemView.findViewById<LinearLayout>(R.id.ll_service_charge).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_service_charge).text = NumberHelp.formatTosepara(serviceCharge?:0.0).first
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_service_charge).visibility = View.GONE
            }
            // With no flagged group the text is cleared, so a recycled row does not keep an old
            // name.
            mSelectItem?.let {
                itemView.findViewById<TextView>(R.id.select_group).text = it!!.groupName
            }?: let {
                itemView.findViewById<TextView>(R.id.select_group).text = ""
            }
            // tips
            if (!TextUtils.isEmpty(remark)) {
                itemView.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.remark).text = remark
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
        }
        /**
         * Sends the full group list as the parcelable extra "list" and the current choice as
         * serializable "data". The result arrives in onActivityResult of the Activity handed to
         * the adapter.
         */
        private fun openGroupSelect(context: Activity, data: ArrayList<UserAccountGroupVo>?, groupVo: UserAccountGroupVo?) {
            // Returns early when DoubleUtils reports a fast double click, so a quick second tap
            // does not open a second selection screen.
            if (DoubleUtils.isFastDoubleClick()) return
            val intent = Intent()
            intent.setClass(context, SelectGroupActivity::class.java)
            intent.putParcelableArrayListExtra("list", data)
            val bundle = Bundle()
            bundle.putSerializable("data", groupVo)
            intent.putExtras(bundle)
            context.startActivityForResult(
                intent,
                PayFillInfoActivity.REQUEST_CODE_GROUP
            )
        }
    }
}
