/*
 * Adapts a list of VerifyPrivilegeV19 entries into a RecyclerView, picking each row's layout from
 * the entry's type field. Type 1 rows show the Cash In and Cash Out level panels and a full-limit
 * link. Type 2 rows show the current certification level, a four-column grid of nested privileges
 * and a level-intro link. Both links use the VerifyData passed to the constructor to open another
 * screen. Rows of any other type are inflated but left unbound.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.ui.module.certifacate.basic.adapter.PrivilegeAdapter as PrivilegeGridAdapter
import com.mivevan.juancash.ui.module.certifacate.views.CertifyCurrentLevelShowView
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp

class PrivilegeAdapter(
    var context: Context, private val privileges: MutableList<VerifyPrivilegeV19>, private var verifyData: VerifyData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Column count for the nested grid in type 2 rows; six bottom entries lay out as one row of
     * four and one row of two.
     */
    private val spanCount = 4


    inner class BottomViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView)
    }

    inner class EnjoyViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    inner class TopViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    /**
     * The id is just the adapter position, so it does not follow an entry when the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return privileges.size
    }

    /**
     * The entry's type doubles as the view type. onCreateViewHolder maps it to a layout, and
     * onBindViewHolder uses it again to choose what to fill in.
     */
    override fun getItemViewType(position: Int): Int {
        return privileges[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = privileges[position]
        AppUtils.trace()
        when (v.type) {
            // Scans the nested privileges by name. A name containing both phrases counts as Cash
            // In because that test runs first, and when several entries match, the last one wins.
            1 -> {
                var verifyPrivilegeCashIn: VerifyPrivilege? = null
                var verifyPrivilegeCashOut: VerifyPrivilege? = null
                for (verifyPrivilege in v.getmData()?: ArrayList()) {
                    if (verifyPrivilege?.name?.contains("Cash In") == true) {
                        verifyPrivilegeCashIn = verifyPrivilege
                    } else if (verifyPrivilege?.name?.contains("Cash Out") == true){
                        verifyPrivilegeCashOut = verifyPrivilege
                    }
                }
                // Each panel is set to VISIBLE or GONE on every bind, so a recycled row never
                // keeps a panel from an earlier entry.
                val layoutCashIn : RelativeLayout = holder.itemView.findViewById(R.id.layout_cash_int)
                if (verifyPrivilegeCashIn != null) {
                    layoutCashIn.visibility = View.VISIBLE
                    holder.itemView.findViewById<CertifyCurrentLevelShowView>(R.id.currentLevelShowViewCashIn).bindPrivilege(verifyPrivilegeCashIn)
                } else {
                    layoutCashIn.visibility = View.GONE
                }
                val layoutCashOut : LinearLayout = holder.itemView.findViewById(R.id.layout_cash_out)
                if (verifyPrivilegeCashOut != null) {
                    layoutCashOut.visibility = View.VISIBLE
                    holder.itemView.findViewById<CertifyCurrentLevelShowView>(R.id.currentLevelShowViewCashOut).bindPrivilege(verifyPrivilegeCashOut)
                } else {
                    layoutCashOut.visibility = View.GONE
                }

                // The listener is set again on each bind and ignores the row; it always sends the
                // whole auth list from the constructor's VerifyData.
                holder.itemView.findViewById<TextView>(R.id.tv_full_limit).setOnClickListener {
                    onFullLimitClick(it)
                }
            }
            2 -> {
                CertificateHelp.setLevelInfoNew(
                    context,
                    holder.itemView.findViewById(R.id.tv_certificate_level),
                    holder.itemView.findViewById(R.id.icon_certify)
                )
                // A null or empty bottomList hides the grid instead of attaching an empty adapter.
                if ((v.bottomList?.size ?: 0) > 0) {
                    holder.itemView.findViewById<RecyclerView>(R.id.container).layoutManager = GridLayoutManager(context, spanCount)
                    holder.itemView.findViewById<RecyclerView>(R.id.container).adapter = PrivilegeGridAdapter(context, v.bottomList)
                    holder.itemView.findViewById<RecyclerView>(R.id.container).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<RecyclerView>(R.id.container).visibility = View.GONE
                }

                holder.itemView.findViewById<TextView>(R.id.level_intro).setOnClickListener { onLevelIntroClick(holder,it) }
            }
        }
    }

    /**
     * Ignores a tap that DoubleUtils reports as too fast, then opens the level screen with the
     * adapter's VerifyData, using the row view's context.
     */
    private fun onLevelIntroClick(holder:RecyclerView.ViewHolder,it: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (verifyData != null) {
            CertificationLevelActivity2.start(holder.itemView.context, verifyData!!)
        }
    }

    private fun onFullLimitClick(it: View
    ) {
        // authListMap is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type; the list is stored under the key "data".
        val intent = Intent(context, LevelLimitShowActivity::class.java)
        val verifyAuthList = ArrayList<VerifyData.AuthListMapBean>()
        verifyData.authListMap.forEach { verifyAuthList.add(it) }
        intent.putParcelableArrayListExtra("data", verifyAuthList)
        context?.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 4 and any unknown type both use BottomViewHolder but with different layouts, and
        // onBindViewHolder fills in neither.
        when (viewType) {
            1 -> {
                val view = inflateItem(parent, R.layout.item_certification_enjoy_function)
                return EnjoyViewHolder(view)
            }
            4 -> {
                val view = inflateItem(parent, R.layout.item_certify_bottome)
                return BottomViewHolder(view)
            }
            2 -> {
                val view = inflateItem(parent, R.layout.layout_certification_top)
                return TopViewHolder(view)
            }
            else -> {
                val view = inflateItem(parent, R.layout.item_privilege_next)
                return BottomViewHolder(view)
            }
        }
    }

    /**
     * Inflates with the parent so the view gets layout params, but does not attach it, because
     * RecyclerView adds the view itself.
     */
    private fun inflateItem(tpl: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(tpl.context).inflate(layout, tpl, false)
    }

}
