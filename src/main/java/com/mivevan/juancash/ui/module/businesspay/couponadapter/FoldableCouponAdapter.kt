/*
 * Shows coupon rows in a RecyclerView from a caller-supplied, changeable list, with rules text
 * that folds open and shut. addItems and clear change the list in place and redraw every row.
 * bindCallback must be called before any row is bound, since each bind passes mCallback on to its
 * holder. Each holder picks an amount layout by usageType and joins the rules text from up to
 * three fields. It stores the open or shut state on the bean as isFold, which its detail click
 * flips and each bind reads back.
 */
package com.mivevan.juancash.ui.module.businesspay.couponadapter

import android.content.Context
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.coupon.CouponBean
import java.util.ArrayList

/**
 * When items is null, addItems and clear do nothing and the row count is 0.
 */
class FoldableCouponAdapter(private val context: Context?, private val items: MutableList<CouponBean>?) :
    RecyclerView.Adapter<FoldableCouponAdapter.FoldableCouponViewHolder>() {

    private var foldStates = SparseBooleanArray()

    /**
     * Reading this before bindCallback has set it throws UninitializedPropertyAccessException,
     * which happens in onBindViewHolder as soon as the first row binds.
     */
    lateinit var mCallback:CouponCallback

    /**
     * A null list appends nothing but still triggers a full redraw.
     */
    fun addItems(list: List<CouponBean>?) {
        items?. let {
            it.addAll(list ?: ArrayList())
            notifyDataSetChanged();
        }
    }

    fun bindCallback(mCallback: CouponCallback) {
        this.mCallback = mCallback;
    }

    override fun onBindViewHolder(holder: FoldableCouponViewHolder, position: Int) {
        // Each holder gets the adapter's current callback on every bind.
        items?. let { holder.bind (it.get(position),position,mCallback ) }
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoldableCouponViewHolder {
        return FoldableCouponViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_foldable_coupon,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = items?.size ?: 0
    /**
     * Declares no members, so a holder can store the callback but cannot call anything on it.
     */
    interface CouponCallback;

    class FoldableCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the callback from the most recent bind.
         */
        private var callback:CouponCallback? = null;
        /**
         * A bean with isFold true is shown open, with rules and line visible and the arrow
         * pointing up. Each call flips both the views and the flag.
         */
        private fun toggleFold(bean:CouponBean, holder:FoldableCouponViewHolder, view: View) {
            if(!bean.isFold) {
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                AppUtils.setDrawableRight(holder.itemView.findViewById(R.id.detail), R.mipmap.ic_coupon_fold_arrow_up);
                bean.isFold = true;
            } else {
                // 2、隐藏未折叠内容的布局
                holder.itemView.findViewById<TextView>(R.id.rules).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
                AppUtils.setDrawableRight(holder.itemView.findViewById(R.id.detail), R.mipmap.ic_coupon_fold_arrow_down);
                bean.isFold = false;
            }
        }

        fun bind(bean:CouponBean,position: Int,callBack:CouponCallback) {
            callback = callBack;
            //优惠券代金钱
            itemView.findViewById<FrameLayout>(R.id.discount_left_root).setBackgroundResource(R.mipmap.bg_coupon_fold_left)
            itemView.findViewById<TextView>(R.id.coupon_name).text = bean?.title ?: ""
            //usage_type 为 1 时用 full_amount_layout，否则用 discount_en_layout
            if(bean.usageType == 1) {
                itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.amount).text =bean?.discount ?: ""
            } else {
                itemView.findViewById<RelativeLayout>(R.id.discount_en_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.full_amount_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.discount_en_amount).text = bean?.discount ?: ""
            }
            itemView.findViewById<TextView>(R.id.date).text =  bean?.effectDate ?: "";
            //添加规则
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
            // The non-empty parts appear in order, and description and businessName each end with
            // a newline. For example, businessName "B" alone gives "B\n".
            itemView.findViewById<TextView>(R.id.rules).text = rulesSpan.toString() ;
            // Rules, line and arrow are reset from the bean here, so a reused holder does not keep
            // another row's fold state.
            itemView.findViewById<TextView>(R.id.rules).visibility = if (bean.isFold) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.line).visibility = if (bean.isFold) View.VISIBLE else View.GONE
            AppUtils.setDrawableRight(itemView.findViewById(R.id.detail), if (bean.isFold) R.mipmap.ic_coupon_fold_arrow_up else R.mipmap.ic_coupon_fold_arrow_down);
            // The listener is set again on each bind, so it always flips the bean this holder
            // shows now.
            itemView.findViewById<TextView>(R.id.detail).setOnClickListener {
                toggleFold(bean,this,it);
            }
        }

    }
}
