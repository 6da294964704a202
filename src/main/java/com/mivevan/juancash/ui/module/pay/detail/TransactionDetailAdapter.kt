/*
 * Renders a transaction-detail list of ShowVo rows in a RecyclerView, with one layout per row
 * kind. getItemViewType maps each row's type string to an int constant, onCreateViewHolder
 * inflates the layout for that constant, and onBindViewHolder looks up the same constant to fill
 * the views from the row's value. Each value is serialized to JSON and parsed back, either as a
 * String or as a list of ThreeStepBean. The list and context are lateinit, so after the no-arg
 * constructor both must be assigned before the RecyclerView asks for the item count. appendList
 * and replaceList change the shared list in place and refresh every row.
 */
package com.mivevan.juancash.ui.module.pay.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.order.ShowVo
import com.mivevan.juancash.bean.order.ThreeStepBean
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.json.FastJsonUtils
import java.util.ArrayList

class TransactionDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference, so appendList and replaceList also change the list the
     * caller passed in.
     */
    lateinit var list: MutableList<ShowVo>

    lateinit var context: Context


    interface OnItemClickListener {
        fun onItemClick(bean: ShowVo, position: Int)
    }

    /**
     * Only link rows call it; while it is null, tapping a link row does nothing.
     */
    var listener: OnItemClickListener? = null

    constructor() {
    }

    constructor(context: Context, list: MutableList<ShowVo>) : this() {
        this.list  =list
        this.context = context
    }

    /**
     * Passing the parent with attachToRoot false lets the XML layout params apply without adding
     * the view to the parent; RecyclerView attaches it later.
     */
    private fun getHoldView(vg: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(vg.context).inflate(layoutId, vg, false)
    }


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * For example, "LINK_APP" gives TYPE_LINK (2), and any type not listed here falls to
     * TYPE_STATUS and uses the states layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].type) {
            "ICON" -> TYPE_EVENT_ICON
            "TEXT" -> TYPE_BALANCE
            "TEXT_CENTER" -> TYPE_CENTER
            "STATUS_THREE_STEPS" -> TYPE_STATUS_TWO
            "LINK_HTTP", "LINK_APP" -> TYPE_LINK
            "UNDERLINE" -> TYPE_DIVIDER
            else -> TYPE_STATUS
        }
    }

    fun appendList(list: List<ShowVo>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceList(list: List<ShowVo>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        val value = bean.value
        when (getItemViewType(position)) {
            TYPE_CENTER -> {
                // Converting the value to JSON text and reading it back as a String gives every
                // text-style row the same conversion, whatever type value holds.
                val centerRemark = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(value), String::class.java)
                val textView: TextView = holder.itemView.findViewById(R.id.tv_balance)
                // With showKey "Remark" and a value of "paid", the row shows "Remark:paid".
                textView.setText(bean.showKey + ":" + centerRemark)
            }
            TYPE_LINK -> {
                val tvLeft: TextView = holder.itemView.findViewById(R.id.tv_left)
                tvLeft.setText(bean.showKey)

                // The click listener is set again on each bind, so a recycled holder always
                // reports the row it currently shows.
                holder.itemView.setOnClickListener(View.OnClickListener {
                    if (listener !=null){
                        listener!!.onItemClick(bean,position)
                    } })
            }
            TYPE_BALANCE -> {
                val tvOrdinaryLeft: TextView = holder.itemView.findViewById(R.id.tv_ordinary_left)
                tvOrdinaryLeft.setText(bean.showKey)
                val valueText = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(value), String::class.java)
                val tvValue: TextView = holder.itemView.findViewById(R.id.tv_value)
                tvValue.setText(valueText)
            }
            TYPE_STATUS_TWO -> {
                // ThreeStepTypeRef supplies the element type, so the parse yields ThreeStepBean
                // objects rather than generic JSON objects.
                val threeStepBeans = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(value), ThreeStepTypeRef()
                )
                // When the list is null or empty, the nested RecyclerView is left untouched and
                // keeps any adapter from an earlier bind.
                if (threeStepBeans != null && threeStepBeans.size > 0) {
                    val mList = ArrayList<ThreeStepBean>()
                    mList.addAll(threeStepBeans)
                    val rvNodeItem: RecyclerView = holder.itemView.findViewById(R.id.rv_node_item)
                    // The nested list gets a new layout manager and a new adapter on every bind of
                    // this row.
                    rvNodeItem.layoutManager = LinearLayoutManager(context)
                    val threeStepAdapter = ThreeStepAdapter(mList)
                    rvNodeItem.adapter = threeStepAdapter
                }
            }
            TYPE_STATUS -> {
                val statusText = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(value), String::class.java)
                val state: TextView = holder.itemView.findViewById(R.id.tv_state)
                state.setText(statusText)
            }
            TYPE_EVENT_ICON -> {
                val icon = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(value), String::class.java)
                // A null icon ends the bind early, so no image load starts for this holder.
                if (icon == null) {
                    return
                }
                val ivStatus: ImageView = holder.itemView.findViewById(R.id.iv_status)
                LoadManager.getInstance().loadAutoCancel2(context, ivStatus, icon)
            }
            // The divider layout has no data to fill.
            TYPE_DIVIDER -> {
            }
        }
    }

    /**
     * Each constant returned by getItemViewType has its own branch; the else branch only covers
     * other ints and falls back to the ordinary text layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_CENTER -> CenterHolder(getHoldView(parent, R.layout.item_td_center))
            TYPE_LINK -> LinkHolder(getHoldView(parent, R.layout.item_td_link))
            TYPE_BALANCE -> OrdinaryHolder(getHoldView(parent, R.layout.item_td_ordinary))
            TYPE_STATUS -> StatesHolder(getHoldView(parent, R.layout.item_td_states_or_business))
            TYPE_STATUS_TWO -> StatesTwoHolder(getHoldView(parent, R.layout.item_td_states2))
            TYPE_DIVIDER -> DividerHolder(getHoldView(parent, R.layout.item_td_divider))
            TYPE_EVENT_ICON -> TopIconHolder(getHoldView(parent, R.layout.item_td_top_center_icon))
            else -> OrdinaryHolder(getHoldView(parent, R.layout.item_td_ordinary))
        }
    }

    inner class LinkHolder(itemView: View) : BaseViewHolder(itemView)

    inner class CenterHolder(itemView: View) : BaseViewHolder(itemView)

    inner class StatesTwoHolder(itemView: View) : BaseViewHolder(itemView)

    inner class StatesHolder(itemView: View) : BaseViewHolder(itemView)

    inner class DividerHolder(itemView: View) : BaseViewHolder(itemView)

    inner class OrdinaryHolder(itemView: View) : BaseViewHolder(itemView)

    inner class TopIconHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * RecyclerView uses these values as view-type keys for its recycling pools, so each one must
     * be distinct; their order has no effect.
     */
    companion object {
        private const val TYPE_BALANCE = 4
        private const val TYPE_DIVIDER = 7
        private const val TYPE_STATUS = 5
        private const val TYPE_CENTER = 1
        private const val TYPE_STATUS_TWO = 6
        private const val TYPE_LINK = 2
        private const val TYPE_EVENT_ICON = 8
    }
}
