/*
 * Adapts a caller-supplied, changeable list of coupons into rows for a RecyclerView. addItems and
 * clear change that list in place and then redraw everything. For each row the view holder picks
 * one of two amount layouts by usageType, joins the rules text from up to three fields, and sets
 * the status icon by app language and mode. The fold state lives on each bean as isFold: the
 * detail click flips it and updates the views at once, and bind reads it back, so a row keeps its
 * fold state across recycling.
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
import com.mivevan.juancash.bean.coupon.CouponBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * When items is null, addItems and clear do nothing and the row count is 0. mode is the same for
 * all rows.
 */
class CouponStatusAdapter(private val context: Context?, private val items: MutableList<CouponBean>?, private val mode:Int) :
    RecyclerView.Adapter<CouponStatusAdapter.CouponStatusViewHolder>() {

    /**
     * A null list appends nothing but still triggers a full redraw.
     */
    fun addItems(list: List<CouponBean>?) {
        items?. let {
            it.addAll(list ?: ArrayList())
            notifyDataSetChanged();
        }
    }

    override fun onBindViewHolder(holder: CouponStatusViewHolder, position: Int) {
        items?.let {
            holder.bind(it.get(position),mode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponStatusViewHolder {
        return CouponStatusViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_coupon_status,
                parent,
                false
            )
        )
    }

    /**
     * Redraws only when there was something to remove.
     */
    fun clear() {
        items?. let {
            if (it.size > 0) {
                it.clear();
                notifyDataSetChanged();
            }
        }

    }

    override fun getItemCount() =items?.size ?: 0

    class CouponStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A bean with isFold true is shown open, with rules and line visible and the arrow
         * pointing up. Each call flips both the views and the flag.
         */
        private fun toggleFold(bean:CouponBean, holder:CouponStatusViewHolder, view: View) {
            if(!bean.isFold) {
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                AppUtils.setDrawableRight(holder.itemView.findViewById(R.id.detail), R.mipmap.ic_coupon_status_arrow_up);
                bean.isFold = true;
            } else {
                // 2、隐藏未折叠内容的布局
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
                AppUtils.setDrawableRight(holder.itemView.findViewById(R.id.detail), R.mipmap.ic_coupon_status_arrow_down);
                bean.isFold = false;
            }
        }

        fun bind(bean:CouponBean,mode:Int) {
            // Every view is set on each bind because holders are reused for other rows.
            itemView.findViewById<FrameLayout>(R.id.discount_left_root).setBackgroundResource(R.mipmap.bg_coupon_status_left)
            // usageType 1 shows full_amount_layout with amount; any other value, 0 included, shows
            // discount_en_layout with discount_en_amount.
            if (bean.usageType ==1) {
                itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.amount).text = bean?.discount ?: ""
            } else {
                itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.discount_en_amount).text = bean?.discount ?: ""
            }
            itemView.findViewById<TextView>(R.id.off_txt).setTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.coupon_name).text = bean?.title ?: ""
            itemView.findViewById<TextView>(R.id.date).text = bean?.effectDate ?: ""
            // The rules are the non-empty parts in order, with the first two ending
            // in a newline, e.g. "A\nB" for description "A" and shopNames "B".
            val rulesSpan = StringBuffer();
            if(!TextUtils.isEmpty(bean.description)) {
                rulesSpan.append("${bean.description}\n")
            }
            if(!TextUtils.isEmpty(bean.businessName)) {
                rulesSpan.append("${bean.businessName}\n");
            }
            if(!TextUtils.isEmpty(bean.shopNames)) {
                rulesSpan.append("${bean.shopNames}")
            }
            // With only description "A" the text is "A\n"; with all three fields empty it is "".
            itemView.findViewById<TextView>(R.id.rules).text = rulesSpan.toString();
            // Rules, line and arrow are reset from the bean here, so a reused holder does not keep
            // another row's fold state.
            val rulesVisibility = if (bean.isFold) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.rules).visibility = rulesVisibility
            itemView.findViewById<View>(R.id.line).visibility = rulesVisibility
            AppUtils.setDrawableRight(itemView.findViewById(R.id.detail), if (bean.isFold) R.mipmap.ic_coupon_status_arrow_up else R.mipmap.ic_coupon_status_arrow_down);
            // 按语言和状态选择状态图标
            val isZh =JuanCashLanguageUtils.isZh(itemView.context);
            // Four icons: Chinese or any other language, each with mode 1 or any other mode.
            val imageId = if(isZh) {
             if (mode ==1) R.mipmap.ic_coupon_status_zh_mode1 else R.mipmap.ic_coupon_status_zh
            } else {
                if(mode == 1) R.mipmap.ic_coupon_status_en_mode1 else R.mipmap.ic_coupon_status_en
            }
            itemView.findViewById<ImageView>(R.id.ic_coupon_status).setImageResource(imageId)
            // The listener is set again on each bind, so it always flips the bean this holder
            // shows now.
            itemView.findViewById<TextView>(R.id.detail).setOnClickListener {
                toggleFold(bean,this,it);
            }
        }

    }
}
