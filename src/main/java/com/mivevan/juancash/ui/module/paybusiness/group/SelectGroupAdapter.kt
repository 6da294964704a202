/*
 * Shows the groups in a RecyclerView, where each existing group is a checkable row and the
 * trailing isLast entry is a row with a text field for a new name. Selection is stored on the
 * shared group objects through isSelect, and selectItem updates those flags. Each tap updates the
 * flags, rebinds every row with notifyDataSetChanged, then notifies the owner through
 * groupSelectListener or nameChangeListener. Typed text is kept in the adapter-level inputName, so
 * it survives the rebinds that reset the input row's field.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.app.Activity
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import kotlinx.android.synthetic.main.item_group_name_input.view.*
import kotlinx.android.synthetic.main.item_group_select.view.*

class SelectGroupAdapter(private val context: Activity, val groups: List<UserAccountGroupVo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var groupSelectListener: OnGroupSelectListener? = null
    var nameChangeListener: OnNameChangeListener? = null

    // Holds the typed name across rebinds; the input row rewrites its field from this value every
    // time it is bound.
    var inputName = ""

    // Type 0 is a normal group row and type 1 is the input row; a null entry also maps to 1 and is
    // bound as an input row.
    override fun getItemViewType(position: Int): Int {
        val group = groups?.get(position)
        return if (group != null && !group.isLast) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return groups?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.bindItem(position)
        } else if (holder is InputViewHolder) {
            holder.bindItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_select, parent, false)
            return GroupViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_name_input, parent, false)
            return InputViewHolder(view)
        }
    }

    inner class InputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var watcher: TextWatcher? = null

        fun bindItem(position: Int) {
            val group = groups?.get(position)
            // The row, its checkbox and its field all act alike: select this row, rebind
            // everything so checkbox and focusability refresh, report the current inputName, then
            // open the keyboard.
            itemView.setOnClickListener {
                selectItem(position)
                notifyDataSetChanged()
                nameChangeListener?.onNameChanged(inputName, position)
                moveCursorToEnd()
            }
            itemView.cb_verified1.setOnClickListener {
                selectItem(position)
                notifyDataSetChanged()
                nameChangeListener?.onNameChanged(inputName, position)
                moveCursorToEnd()
            }
            itemView.et_name.setOnClickListener {
                selectItem(position)
                notifyDataSetChanged()
                nameChangeListener?.onNameChanged(inputName, position)
                moveCursorToEnd()
            }
            itemView.cb_verified1.isChecked = group?.isSelect ?: false
            // The field can take focus only while its row is selected, so the first tap on it goes
            // through the click listener and selects the row.
            itemView.et_name.isFocusable = group?.isSelect ?: false
            // The previous watcher is removed before setText so restoring inputName does not fire
            // it, and the new one is attached only after setText for the same reason. Without the
            // removal, holder rebinds would stack watchers on the same field.
            watcher?.let { itemView.et_name.removeTextChangedListener(it) }
            itemView.et_name.setText(inputName)
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    inputName = s.toString()
                    // Typed text is always stored, but the owner is told only while this row's
                    // entry, captured at bind time, is selected.
                    if (group?.isSelect == true) {
                        nameChangeListener?.onNameChanged(inputName, position)
                    }
                }
            }
            itemView.et_name.addTextChangedListener(textWatcher)
            watcher = textWatcher



        }

        private fun moveCursorToEnd() {
            // The 100 ms delay lets the notifyDataSetChanged rebind run first; then the keyboard
            // opens and the cursor goes after the restored text, e.g. offset 4 for a four-letter
            // name.
            Handler().postDelayed({
                KeyboardUtils.showSoftInput(itemView.et_name)
                itemView.et_name.setSelection(itemView.et_name.text?.length ?: 0)
            }, 100)
        }
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(position: Int) {
            val group = groups?.get(position)
            group?.apply {
                // A group with a null name shows as an empty label.
                itemView.group_name.text = groupName ?: ""
                itemView.setOnClickListener {
                    selectItem(position)
                    notifyDataSetChanged()
                    groupSelectListener?.onGroupSelected(group, position)
                }
                itemView.cb_verified.setOnClickListener {
                    selectItem(position)
                    notifyDataSetChanged()
                    groupSelectListener?.onGroupSelected(group, position)
                }
                itemView.cb_verified.isChecked = isSelect
            }
        }

    }

    // Clears isSelect on every entry whose id differs from the tapped one, then sets it on the
    // tapped one; other entries sharing its id keep their current flag. If the position holds
    // null, all flags are cleared.
    private fun selectItem(position: Int) {
        val group = groups?.get(position)
        groups.orEmpty().forEach {
            if (group == null || it.id != group.id) {
                it.isSelect = false
            }
        }
        if (group != null) {
            group.isSelect = true
        }
    }

    interface OnGroupSelectListener {
        fun onGroupSelected(group: UserAccountGroupVo?, position: Int)
    }

    // Called with the current text whenever the input row is tapped, and on each edit while that
    // row is selected.
    interface OnNameChangeListener {
        fun onNameChanged(name:String, position: Int)
    }

}
