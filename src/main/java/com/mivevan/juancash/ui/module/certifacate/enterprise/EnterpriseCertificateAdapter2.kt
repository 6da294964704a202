/*
 * Shows a list of verification items as rows in a RecyclerView, each row holding a name label and
 * a state label. Binding fills these from one VerifityApplyVO and sets a click handler. The
 * handler sends the tap to OnApplyItemListener, picking the callback from the item's isOthers flag
 * and its state code. Every row inflates the same layout, and each bind resets the parts a
 * recycled row may still carry from an earlier item.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.view.text.AutofitTextView
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class EnterpriseCertificateAdapter2(
    bottomList: List<VerifityApplyVO>,
    private val verifydata: VerifyData,
    private val mListener: OnApplyItemListener?,
   private val mTitle: String,
   private val listType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows read this list reference directly, so positions and the count always follow its current
     * contents.
     */
    private val items: List<VerifityApplyVO> = bottomList

    val listener: OnApplyItemListener? = mListener

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Items flagged isBootom report view type 1 and the rest report 0, but onCreateViewHolder
     * inflates the same layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isBootom) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val `object` = items[position]

        // Only the second-to-last row hides its divider. With 5 items, position 3 gets GONE and
        // positions 0–2 and 4 get VISIBLE. Every other row sets VISIBLE explicitly because a
        // recycled view may still have GONE from an earlier bind.
        if (items.size - 2 >= 0 && position==items.size - 2) {
            holder.itemView.findViewById<View>(R.id.line).visibility=View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility=View.VISIBLE
        }
        val view=holder.itemView.findViewById<View>(R.id.tv_certificate) as AutofitTextView
        // isOthers is checked before state. States 0, 2 and 1 call onApply, onRejected and
        // onReviewing. State 3 and any other code do nothing, and a null listener ignores the tap.
        // The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener {
            val listener1 = listener
            listener1?.let {
                if (`object`.isOthers) {
                    it.onOthers(position, `object`)
                } else if (`object`.state==0) {
                    it.onApply(position, `object`)
                } else if (`object`.state==2) {
                    it.onRejected(position, `object`)
                } else if (`object`.state==1) {
                    it.onReviewing(position, `object`)
                }
            }
        }
        val context=holder.itemView.context
        // The state label is cleared first because isOthers and sole-valid rows never set it, and
        // a recycled view would otherwise keep the previous item's label.
        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).text = ""


        if (`object`.isOthers) {
            // The span starts at index 5, so this string must have at least 5 characters or
            // setSpan throws.
            val string=context.getString(R.string.others_item)
            val ss=SpannableString(string)
            val color=ContextCompat.getColor(context, R.color.gray999Text)
            val what =  ForegroundColorSpan(color)
            // grey out the text after the first five characters
            ss.setSpan(what, 5, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text=ss
        } else {
            // A sole-valid item shows a fixed label instead of its own name, and its state label
            // stays empty.
            if (`object`.isSoleValid) {
              view.setText( context.getString(R.string.verify_sole_valid_id))
            } else {
                val isZh = JuanCashLanguageUtils.isZh(context)
                // Chinese locales show zh_name and all others show en_name.
                view.setText(if (isZh) `object`.zh_name else `object`.en_name)
                // 0 apply, 1 reviewing, 2 rejected, 3 supported. Any other code leaves the label
                // empty.
                when (`object`.state) {

                    1 ->{
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setText(holder.itemView.context.getString(R.string.verify_reviewing))
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(context.resources.getColor(R.color.blue_common))
                    }
                    2 ->{
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setText(holder.itemView.context.getString(R.string.verify_rejected))
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(context.resources.getColor(R.color.yellow_e35c2d))
                    }
                    3 ->{
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setText(holder.itemView.context.getString(R.string.verify_supported))
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(context.resources.getColor(R.color.homeText))
                    }
                    0 ->{
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setText(holder.itemView.context.getString(R.string.verify_apply))
                        holder.itemView.findViewById<TextView>(R.id.iv_auth_state).setTextColor(context.resources.getColor(R.color.gray999Text))
                    }
                }
            }
        }

    }

    /**
     * viewType is not used here, so every row gets item_enter_list_certificate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_enter_list_certificate, parent, false)
            return CertificateViewHolder(view)

    }



    inner class CertificateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Each callback gets the adapter position and the item bound there when the row was last
     * bound.
     */
    interface OnApplyItemListener {
        fun onApply(position: Int, item: VerifityApplyVO)

        fun onReviewing(position: Int, `object`: VerifityApplyVO)

        fun onRejected(position: Int, `object`: VerifityApplyVO)

        fun onOthers(position: Int, `object`: VerifityApplyVO)
    }
}
