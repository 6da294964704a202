/*
 * Shows a list of coupons as RecyclerView rows and reports taps on usable coupons to a listener.
 * The adapter owns a nullable mutable list. addCoupons and clear change that list in place and
 * then refresh every row. onBindViewHolder passes each entry and the adapter's listener to
 * CouponViewHolder.bind. bind picks the amount layout, colours and arrow icons from the bean's
 * fields and the adapter-wide selectable flag, wires the row and detail taps, and restores the
 * rules panel from the bean's isFold flag, so the expanded state survives view recycling.
 */
package com.mivevan.juancash.ui.module.businesspay.couponadapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.coupon.SelectCouponBean

/**
 * When coupons is null the adapter behaves as permanently empty: the count is 0, addCoupons and
 * clear do nothing, and getCoupons returns a new empty list. selectable is passed to every holder
 * and switches the whole list to the enabled style.
 */
class CouponAdapter(private val context: Context, private val coupons: MutableList<SelectCouponBean>?, private val selectable: Boolean) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    /**
     * Read in every onBindViewHolder call, so attachCallback must set it before the first row
     * binds, or the lateinit access throws.
     */
    lateinit var callback: CouponSelectListener
    /**
     * A null list adds nothing but still refreshes every row; with a null backing list no refresh
     * happens at all.
     */
    fun addCoupons(list: List<SelectCouponBean>?) {
        coupons?.let {
            it.addAll(list ?: arrayListOf())
            notifyDataSetChanged()
        }
    }

    interface CouponSelectListener {
        fun onCouponSelected(bean: SelectCouponBean)
    }

    fun attachCallback(callback: CouponSelectListener) {
        this.callback = callback
    }

    /**
     * Notifies only when something was removed, so clearing an empty list causes no redraw.
     */
    fun clear() {
        coupons?.let {
            if (it.size > 0) {
                it.clear()
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Returns the backing list itself, so callers see later additions and share its contents.
     */
    fun getCoupons(): List<SelectCouponBean> {
        return coupons ?: arrayListOf()
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        coupons?.let {
            holder.bind(it[position], callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false)
        return CouponViewHolder(view, selectable)
    }

    override fun getItemCount(): Int {
        return coupons?.size ?: 0
    }

    /**
     * All display state is rebuilt from the bean on each bind; the holder keeps only the listener.
     */
    class CouponViewHolder(itemView: View, private val selectable: Boolean) : RecyclerView.ViewHolder(itemView) {
        /**
         * Replaced on every bind, so a recycled holder reports to the listener passed in its
         * latest bind.
         */
        private var callback: CouponSelectListener? = null
        fun bind(bean: SelectCouponBean, callBack: CouponSelectListener) {
            this.callback = callBack
            // The row is filled only when discountName is non-empty, while the name shown comes
            // from bean.title.
            if (!TextUtils.isEmpty(bean.discountName)) {
                itemView.findViewById<TextView>(R.id.coupon_name).text = bean.title ?: ""
                // usageType 1 puts the discount text in the full-amount layout. Any other value,
                // including 0, uses the discount layout. In both cases the other layout is hidden.
                if (bean.usageType == 1) { // full_amount
                    itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.amount).text = bean.discount ?: ""
                } else { // discount
                    itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.discount_en_amount).text = bean.discount ?: ""
                }
                itemView.findViewById<TextView>(R.id.date).text = bean.effectDate ?: ""
                // Falls back to a fixed string resource when the bean has no description.
                itemView.findViewById<TextView>(R.id.rules).text = bean.description
                        ?: itemView.context.getString(R.string.txt2208260713)
                // Recorded so that the detail arrows match the background: 1 for the enabled
                // style, 2 for the disabled one.
                var viewType = -1 // 1 - available, 2 - disabled
                // In selectable mode every row gets the enabled style whatever its availability;
                // otherwise only beans with available == 1 do.
                if (selectable) {
                    itemView.findViewById<FrameLayout>(R.id.discount_left_root).setBackgroundResource(R.drawable.bg_coupon_enabled_left)
                    itemView.findViewById<LinearLayout>(R.id.contentRight).setBackgroundResource(R.drawable.bg_coupon_enabled_right)
                    itemView.findViewById<TextView>(R.id.coupon_name).setTextColor(itemView.resources.getColor(R.color.red_F43E2E))
                    itemView.findViewById<TextView>(R.id.date).setTextColor(itemView.resources.getColor(R.color.red_F43E2E))
                    itemView.findViewById<TextView>(R.id.detail).setTextColor(itemView.resources.getColor(R.color.gray999Text))
                    AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_black)
                    itemView.findViewById<TextView>(R.id.off_txt).setTextColor(Color.parseColor("#FFEA69"))
                    viewType = 1
                } else {
                    if (bean.available == 1) {
                        itemView.findViewById<FrameLayout>(R.id.discount_left_root).setBackgroundResource(R.drawable.bg_coupon_enabled_left)
                        itemView.findViewById<LinearLayout>(R.id.contentRight).setBackgroundResource(R.drawable.bg_coupon_enabled_right)
                        itemView.findViewById<TextView>(R.id.coupon_name).setTextColor(itemView.resources.getColor(R.color.red_F43E2E))
                        itemView.findViewById<TextView>(R.id.date).setTextColor(itemView.resources.getColor(R.color.red_F43E2E))
                        itemView.findViewById<TextView>(R.id.detail).setTextColor(itemView.resources.getColor(R.color.gray999Text))
                        AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_black)
                        itemView.findViewById<TextView>(R.id.off_txt).setTextColor(Color.parseColor("#FFEA69"))
                        viewType = 1
                    } else {
                        itemView.findViewById<FrameLayout>(R.id.discount_left_root).setBackgroundResource(R.drawable.bg_coupon_disabled_left)
                        itemView.findViewById<LinearLayout>(R.id.contentRight).setBackgroundResource(R.drawable.bg_coupon_disabled_right)
                        itemView.findViewById<TextView>(R.id.coupon_name).setTextColor(itemView.resources.getColor(R.color.white))
                        itemView.findViewById<TextView>(R.id.date).setTextColor(itemView.resources.getColor(R.color.white))
                        itemView.findViewById<TextView>(R.id.detail).setTextColor(itemView.resources.getColor(R.color.white))
                        AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_white)
                        itemView.findViewById<TextView>(R.id.off_txt).setTextColor(Color.parseColor("#FFFFFF"))
                        viewType = 2
                    }
                }
                // Only available coupons respond to taps; otherwise the listener is cleared,
                // because holders are reused for other beans.
                if (bean.available == 1) {
                    itemView.setOnClickListener {
                        onItemClick(this, bean, it)
                    }
                    itemView.findViewById<TextView>(R.id.use_status).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.use_status).text = ""
                } else {
                    itemView.setOnClickListener(null)
                    // The unavailable status text is shown only outside selectable mode; in
                    // selectable mode use_status keeps whatever visibility it already had.
                    if (!selectable) {
                        itemView.findViewById<TextView>(R.id.use_status).text = itemView.context.getString(R.string.txt2208260792)
                        itemView.findViewById<TextView>(R.id.use_status).visibility = View.VISIBLE
                    }
                }
                if (bean.isSelect) {
                    itemView.findViewById<ImageView>(R.id.select_status).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.select_status).visibility = View.GONE
                }
                // isFold true means expanded: the rules and the divider show, and the arrow set
                // above is replaced by the upward one matching viewType. For example, an
                // unavailable coupon outside selectable mode with isFold true gets viewType 2 and
                // the white up arrow.
                val ruleState = if (bean.isFold) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.rules).visibility = ruleState
                itemView.findViewById<View>(R.id.line).visibility = ruleState
                if (bean.isFold) {
                    AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.detail), if (viewType == 1) R.drawable.icon_arrow_top_black else R.drawable.icon_arrow_top_white)
                }
                // The captured bean and viewType let the toggle pick the same arrow colour the row
                // was styled with.
                itemView.findViewById<TextView>(R.id.detail).setOnClickListener {
                    onDetailClick(bean, this, viewType, it)
                }
            }
        }

        /**
         * Forwards to the listener stored by the latest bind; the row is clickable only while its
         * bean has available == 1.
         */
        private fun onItemClick(holder: CouponViewHolder, bean: SelectCouponBean, view: View) {
            holder.callback?.onCouponSelected(bean)
        }

        /**
         * `isFold` lives on the bean and is flipped on each click; true means the rules are
         * currently expanded. Black arrows go with the enabled background (available, or `viewType` 1)
         * and white arrows with the disabled one.
         */
        private fun onDetailClick(bean: SelectCouponBean, holder: CouponViewHolder, viewType: Int, view: View) {
            if (!bean.isFold) {
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                // viewType is 1 whenever available is 1, so this test matches the colour chosen in
                // bind. For example, a selectable row with available 0 still has viewType 1 and
                // gets black arrows.
                if (bean.available == 1 || viewType == 1) {
                    AppUtils.setDrawableRight(holder.itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_top_black)
                } else {
                    AppUtils.setDrawableRight(holder.itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_top_white)
                }
                // Written to the shared bean, so the next bind of this coupon, in any holder,
                // restores the expanded state.
                bean.isFold = true
            } else {
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
                if (bean.available == 1 || viewType == 1) {
                    AppUtils.setDrawableRight(holder.itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_black)
                } else {
                    AppUtils.setDrawableRight(holder.itemView.findViewById<TextView>(R.id.detail), R.drawable.icon_arrow_white)
                }
                bean.isFold = false
            }
        }
    }

}
