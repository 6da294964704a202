/*
 * Renders a certification level's privileges as a RecyclerView list, where each VerifyPrivilegeV19
 * item's type picks both its layout and how it is bound. Type 1 becomes a header row showing the
 * level name plus the item's Cash In and Cash Out privileges, and type 4 becomes a bottom block
 * listing upgrade conditions with level-specific tips. Any other type inflates item_privilege_next
 * but binds no data. The level field is shared by both bound row types, and setLevel only stores
 * it, so the caller must also notify the adapter before shown rows change.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.util.help.cer.CertificateHelp
import kotlinx.android.synthetic.main.item_certify_level_bottom.view.*
import kotlinx.android.synthetic.main.item_certify_level_enjoy_view.view.*

class PrivilegeAdapter2(
  private var context: Context?,
  private val privilegeList: List<VerifyPrivilegeV19>,
  /**
   * 总的认证信息
   */
  private val verifyData: VerifyData?,
  private var level: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var itemContext: Context? = context

  private fun inflateItemView(parent: ViewGroup, layoutId: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
  }

  fun setLevel(level: Int) {
    this.level = level
  }

  override fun getItemCount() = privilegeList.size

  // Ids equal positions, so an item that moves to another position is treated as a different item.
  override fun getItemId(position: Int) = position.toLong()

  // The same type value is matched again in onCreateViewHolder and onBindViewHolder, so the two
  // must stay in step.
  override fun getItemViewType(position: Int) = privilegeList[position].type

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val data = privilegeList[position]
    AppUtils.getScreenWidth()
    when {
      //特权标题
      data.type == 1 -> {
        holder.itemView.run {
          tv_tips_left.text = ">>>"
          tv_tips_right.text = "<<<"
          // The header is the level description from CertificateHelp followed directly by
          // headName, with no separator.
          tv_state_head.text = ("${
            CertificateHelp.getLevelDesc(
              holder.itemView.context,
              level
            )
          }${data.headName}")
          var cashInPrivilege: VerifyPrivilege? = null
          var cashOutPrivilege: VerifyPrivilege? = null
          // If several names contain "Cash In", the last one wins; a name containing both phrases
          // counts only as Cash In, because that branch is checked first.
          data.getmData().forEach {
            when {
              it?.name?.contains("Cash In") == true -> {
                cashInPrivilege = it
              }
              it?.name?.contains("Cash Out") == true -> {
                cashOutPrivilege = it
              }
            }
          }
          if (cashInPrivilege != null) {
            currentLevelShowViewCashIn.visibility = View.VISIBLE
            // The !! is required because the local var is assigned inside a lambda, which prevents
            // a smart cast even after the null check.
            currentLevelShowViewCashIn.bindPrivilege(cashInPrivilege!!)
          } else {
            // Both branches set visibility, because a recycled holder keeps the visibility it had
            // for its previous item.
            currentLevelShowViewCashIn.visibility = View.GONE
          }

          if (cashOutPrivilege != null) {
            currentLevelShowViewCashOut.visibility = View.VISIBLE
            currentLevelShowViewCashOut.bindPrivilege(cashOutPrivilege!!)
          } else {
            currentLevelShowViewCashOut.visibility = View.GONE
          }
        }
        return
      }
      //  底部提示
      data.type == 4 -> {
        holder.itemView.run {
          // Cleared first because a recycled view keeps its old text and the loop below only
          // appends.
          tv_tips.text = ""
          // Joins bottomList with newlines between entries and none at the end, so ["A","B"] gives
          // "A\nB". An empty list gives the empty range 0..-1 and leaves the text empty, and a
          // null entry adds nothing.
          for (index in 0..data.bottomList.lastIndex) {
            val privilege = data.bottomList[index]
            tv_tips.append(privilege?.nameShow ?: privilege?.name ?: "")
            //以行为单位 显示
            if (index < data.bottomList.lastIndex) {
              tv_tips.append("\n")
            }
          }
          // Level 1 hides the tip, 2 shows basic_certify_bottom_tips, 3 shows
          // certify_upgrade_gold_desc and 4 shows certify_upgrade_bojin_desc. For any other level,
          // visibility and text stay as the recycled view left them.
          if (level != 4 && level != 1) {
            if (level == 2 || level == 3) {
              tv_bottom_tips.visibility = View.VISIBLE
              if (level == 2) {
                tv_bottom_tips.text =
                  holder.itemView.context.getString(R.string.basic_certify_bottom_tips)
              } else if (level == 3) {
                tv_bottom_tips.text =
                  holder.itemView.context.getString(R.string.certify_upgrade_gold_desc)
              }
            }
          } else {
            tv_bottom_tips.visibility = View.GONE
            if (level == 4) {
              tv_bottom_tips.visibility = View.VISIBLE
              tv_bottom_tips.text =
                holder.itemView.context.getString(R.string.certify_upgrade_bojin_desc)
            }
          }
          tv_bottom_title_left.text = ">>>"
          tv_bottom_title_right.text = "<<<"
          // The level name from VerifyApplyFilter is inserted into the format resource's
          // placeholder.
          tv_bottom_title.text = String.format(
            holder.itemView.context.getString(R.string.basic_update_to_level_enjoy_tips),
            VerifyApplyFilter.getLevelName(holder.itemView.context, level)
          )
        }
        return
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Both holder classes are empty wrappers, and binding works only through itemView, so the
    // holder class itself has no effect on binding.
    return when (viewType) {
      // 特权组合
      1 -> EnjoyViewHolder(
        inflateItemView(
          parent,
          R.layout.item_certify_level_enjoy_view
        )
      )
      // 升级条件--底部
      4 -> PrivilegeViewHolder(
        inflateItemView(
          parent,
          R.layout.item_certify_level_bottom
        )
      )
      else -> PrivilegeViewHolder(
        inflateItemView(
          parent,
          R.layout.item_privilege_next
        )
      )
    }
  }

  /**
   * 兼容认证扩展后的新版,包含所有，类型权限
   */
  inner class PrivilegeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  /**
   * 优享，类型权限
   */
  inner class EnjoyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
