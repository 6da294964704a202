/*
 * Lists account groups in a RecyclerView, where each row holds the group name and its bill
 * accounts. The accounts are inflated one by one into the row's container layout rather than a
 * nested list. Groups with a positive userId get edit and delete controls, and all other groups
 * hide them. The adapter never changes its own data: deleting a group or account and renaming a
 * group go through a confirmation or input dialog and are then reported to the host through the
 * public listener fields. Tapping an account row or its edit control opens PayFillInfoActivity
 * with that account's fields.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.InputDialog
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.BillAccountVO
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import com.mivevan.juancash.ui.module.paybusiness.PayFillInfoActivity

class UserAccountGroupAdapter(
    private val context: Context,
    private val groups: List<UserAccountGroupVo>?
) : RecyclerView.Adapter<UserAccountGroupAdapter.GroupViewHolder>() {

    /**
     * Every group uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_user_account_group, viewGroup, false))
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        // A null list gives a count of 0, so this runs only for real positions; a null element
        // still gives a null vo and blank text.
        val vo: UserAccountGroupVo? = groups?.get(position)
        holder.itemView.findViewById<TextView>(R.id.group_name).text = vo?.groupName ?: ""
        // A null, zero or negative userId hides both controls. Visibility is set in both branches
        // so that a recycled holder never shows the previous group's controls.
        if ((vo?.userId ?: 0L) > 0L) {

            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_delete).visibility = View.VISIBLE

            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_edit).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_delete).setOnClickListener {
                DialogHelper.showConfirm(holder.itemView.context,
                        holder.itemView.context.getString(R.string.bill_payment_delete_group_content),
                        holder.itemView.context.getString(R.string.group_delete),
                        null,
                        null,
                        object : InputDialogCallback {
                            override fun onBtnCancel(v: View) {
                            }

                            override fun onBtnConfirm(v: View) {
                                // Falls back to id 0 when the group is null. Nothing is removed
                                // here; the host must update the data.
                                groupDeleteListener?.onDeleteGroup(vo?.id ?: 0L)
                            }
                        })
            }
            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_edit).setOnClickListener {
                val dialog = InputDialog(holder.itemView.context)
                dialog.setCallback(object : InputDialogCallback {
                    override fun onBtnCancel(v: View) {
                        dialog.dismiss()
                    }

                    // The dialog closes before the text is checked, so an empty name shows the
                    // toast and the user has to open the dialog again. Text made only of spaces is
                    // not empty and is passed on.
                    override fun onBtnConfirm(v: View) {
                        dialog.dismiss()
                        if (!TextUtils.isEmpty(dialog.getContent())) {
                            groupEditListener?.onEditGroup(vo?.id ?: 0L, dialog.getContent() ?: "")
                        } else {
                            Toast.makeText(holder.itemView.context, holder.itemView.context.getString(R.string.juan_group_hint), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
                dialog.show()
                // Clearing these flags after show lets the dialog's text field take focus and
                // raise the soft keyboard. The soft input mode keeps the keyboard hidden at first
                // and resizes the window when the keyboard appears.
                dialog.window?.clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                dialog.setLeftButtonText(holder.itemView.context.getString(com.luck.picture.lib.R.string.cancel))
                dialog.setRightButtonText(holder.itemView.context.getString(R.string.ok))
                dialog.setTitleText(holder.itemView.context.getString(R.string.update_group_title))
                // Prefills the current group name, or an empty string when there is none.
                dialog.setContent(vo?.groupName ?: "")
                // Only the two buttons close the dialog.
                dialog.setCanceledOnTouchOutside(false)
                // Forwards the show and dismiss events to dialogListener when one is present.
                dialog.setOnShowListener {
                    dialogListener?.onShow()
                }
                dialog.setOnDismissListener {
                    dialogListener?.onDismiss()
                }
            }
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_delete).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ic_group_edit).visibility = View.GONE
        }

        val billAccountVOList = vo?.billAccountVOList
        // Clearing first stops a recycled holder from keeping old account rows, also for a group
        // with no accounts.
        holder.itemView.findViewById<LinearLayout>(R.id.container).removeAllViews()
        if (vo != null && !billAccountVOList.isNullOrEmpty()) {
            for (bill: BillAccountVO in billAccountVOList) {
                // Inflated without a parent, so the layout params and the 10 dp top gap are given
                // to addView below.
                val view = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_bill_account, null)
                view.findViewById<TextView>(R.id.bill_type_name).text = bill.projectName
                view.findViewById<TextView>(R.id.bill_account_no).text = bill.accountNo
                // A tap on the row and a tap on its edit control open the same screen with the
                // same values, with a null name or params sent as an empty string.
                view.setOnClickListener {
                    PayFillInfoActivity.startWithParams(
                            holder.itemView.context,
                            bill.projectName ?: "",
                            bill.projectItemId,
                            bill.params ?: "",
                            bill.groupId
                    )
                }

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, AppUtils.dpToPx(10), 0, 0)
                holder.itemView.findViewById<LinearLayout>(R.id.container).addView(view, params)

                view.findViewById<LinearLayout>(R.id.ic_edit).setOnClickListener {
                    PayFillInfoActivity.startWithParams(
                            holder.itemView.context,
                            bill.projectName ?: "",
                            bill.projectItemId,
                            bill.params ?: "",
                            bill.groupId
                    )
                }

                view.findViewById<LinearLayout>(R.id.ic_delete).setOnClickListener {
                    DialogHelper.showConfirm(holder.itemView.context,
                            holder.itemView.context.getString(R.string.bill_payment_delete_group_content),
                            holder.itemView.context.getString(R.string.bill_delete),
                            null,
                            null,
                            object : InputDialogCallback {
                                override fun onBtnCancel(v: View) {
                                }

                                override fun onBtnConfirm(v: View) {
                                    // Reports the account id; the row stays until the host changes
                                    // the data and the list is bound again.
                                    accountDeleteListener?.onDeleteAccount(bill.id)
                                }
                            })
                }
            }
        }
    }

    /**
     * Each listener may be null, and then the matching confirmed action does nothing.
     */
    var groupDeleteListener: GroupDeleteListener? = null
    var accountDeleteListener: AccountDeleteListener? = null
    var groupEditListener: GroupEditListener? = null

    override fun getItemCount(): Int {
        return groups?.size ?: 0
    }

    var dialogListener: GroupDialogListener? = null
        private set

    /**
     * Holds no view references, so onBindViewHolder looks up views by id on every bind.
     */
    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface GroupDeleteListener {
        fun onDeleteGroup(groupId: Long)
    }

    interface AccountDeleteListener {
        fun onDeleteAccount(accountId: Long)
    }

    interface GroupEditListener {
        /**
         * Receives the group id and the non-empty text typed into the rename dialog.
         */
        fun onEditGroup(groupId: Long, groupName: String)
    }

    /**
     * Notified when the rename dialog is shown and when it is dismissed.
     */
    interface GroupDialogListener {
        fun onShow()

        fun onDismiss()
    }
}
