/*
 * Renders the certification list rows, each with a label and a status text, and sends row taps to
 * an ItemActionListener. onBindViewHolder and getItemCount both read displayList, which starts as
 * the constructor list. A row is drawn as one of three kinds, tested in this order: an "others"
 * row with a partly grayed label, a sole-proprietor row, or a named certificate whose name follows
 * the device language and whose status text and color depend on its state. A tap on an "others"
 * row goes to onOthersClick; any other row goes to onApply, onReview or onRetry, chosen by the
 * same state.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.text.Spannable
import android.text.SpannableString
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

/**
 * items only seeds displayList, and listener receives every row tap through clickListener.
 */
class CertifyShowAdapter(
    private val items: List<VerifityApplyVO>,
    private var verifyData: VerifyData,
    private var listener: ItemActionListener,
    private var title: String,
    private var certifyType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val clickListener: ItemActionListener? = listener
    /**
     * Reassigning it changes both the bound rows and the row count; RecyclerView only redraws
     * after a notify call.
     */
    var displayList: List<VerifityApplyVO> =
        items // the list currently shown


    /**
     * Each callback gets the position captured when the row was bound, together with that row's
     * item.
     */
    interface ItemActionListener {
        fun onRetry(position: Int, item: VerifityApplyVO)
        fun onApply(position: Int, item: VerifityApplyVO)
        fun onReview(position: Int, item: VerifityApplyVO)
        fun onOthersClick(position: Int, item: VerifityApplyVO)
    }

    /**
     * All rows share one layout. ItemViewHolder caches no views, so each bind looks its views up
     * with findViewById.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_certify_show_list_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val verifityApplyVO: VerifityApplyVO? = displayList[position]
        // Only the second-to-last row hides its divider. For example, with 5 rows, position 3 gets
        // GONE and positions 0, 1, 2 and 4 get VISIBLE. The else branch restores the divider on
        // recycled views. With zero or one row, the guard leaves every divider visible.
        if (displayList.size - 2 >= 0 && position == displayList.size - 2) {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        val tvLabel: AutofitTextView = holder.itemView.findViewById(R.id.tv_certificate)

        // The listener is replaced on every bind, so a recycled view reports its current item and
        // position rather than those of an earlier row.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View ->
            val itemListener = clickListener ?: return@OnClickListener

            // If the item is an "Others" option, launch that flow immediately.
            if (verifityApplyVO!!.isOthers) {
                itemListener.onOthersClick(position, verifityApplyVO)
                return@OnClickListener
            }


            // States other than 0, 1 and 2 fire no callback. For example, a state-3 row, shown as
            // certified below, does nothing when tapped.
            when (verifityApplyVO.state) {
                0 -> itemListener.onApply(position, verifityApplyVO) // 申请
                1 -> itemListener.onReview(position, verifityApplyVO) // 审核中
                2 -> itemListener.onRetry(position, verifityApplyVO) // 认证不通过
            }
        })
        val context = holder.itemView.context

        // An item flagged both isOthers and isSoleValid is drawn as an others row. Both special
        // branches blank iv_auth_state so a recycled view does not keep an old status.
        if (verifityApplyVO!!.isOthers) {
            val othersText = context.getString(R.string.others_item)
            val spannableString = SpannableString(othersText)

            // Gray out the text after its first five characters
            val grayAfterPrefix = ContextCompat.getColor(context, R.color.gray999Text)
            // The span runs from index 5 to the end of the text. If the localized others_item text
            // is shorter than five characters, setSpan throws.
            spannableString.setSpan(
                ForegroundColorSpan(grayAfterPrefix),
                5,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvLabel.text = spannableString
            (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text = ""
        } else if (verifityApplyVO.isSoleValid) {
            tvLabel.text = context.getString(R.string.sole_proprietor)
            (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text = ""
        } else {
            // Unlike CertificateAdapter, there is no fallback to en_name here when zh_name is
            // empty.
            val isZh = JuanCashLanguageUtils.isZh(context)
            tvLabel.text = if (isZh) verifityApplyVO.zh_name else verifityApplyVO.en_name

            // Each known state sets both the text and the color. A state outside 0..3 leaves
            // whatever a recycled view showed for its previous row.
            when (verifityApplyVO.state) {
                3 -> {
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text = context.getString(R.string.certified)
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).setTextColor(
                        context.getResources().getColor(R.color.homeText)
                    )
                }

                2 -> {
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text = context.getString(R.string.unauthorized)
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).setTextColor(
                        context.getResources().getColor(R.color.yellow_e35c2d)
                    )
                }

                1 -> {
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text =context.getString(R.string.under_review)
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).setTextColor(
                        context.getResources().getColor(R.color.blue_common)
                    )
                }

                0 -> {
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).text = context.getString(R.string.certify_apply)
                    (holder.itemView.findViewById<View?>(R.id.iv_auth_state) as TextView).setTextColor(
                        context.getResources().getColor(R.color.gray999Text)
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
