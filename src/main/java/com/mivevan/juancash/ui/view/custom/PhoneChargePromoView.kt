/*
 * A RelativeLayout that inflates item_phone_charge_promo into itself and shows two lines of text.
 * It switches both text colors and the rl_root background between a checked and an unchecked look.
 */
package com.mivevan.juancash.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.mivevan.juancash.R
import kotlinx.android.synthetic.main.item_phone_charge_promo.view.*

class PhoneChargePromoView : RelativeLayout {

    // Both constructors end in the three-argument one, which passes defStyleAttr 0 and inflates
    // the layout, so tv_top, tv_bottom and rl_root exist before any setter runs.
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_phone_charge_promo, this)
    }

    fun setTop(txt: String) {
        tv_top.text = txt
    }

    fun setBottom(txt: String) {
        tv_bottom.text = txt
    }

    // The view keeps no checked flag; each call only sets the colors and background, so the last
    // call decides the look.
    fun setItemChecked(check: Boolean) {
        if (check) {
            tv_top.setTextColor(ContextCompat.getColor(context, R.color.blue_link))
            tv_bottom.setTextColor(ContextCompat.getColor(context, R.color.blue_link))
            rl_root.background =
                ContextCompat.getDrawable(context, R.drawable.bg_rect_normal_Solid_blue_stroke)
        } else {
            tv_top.setTextColor(ContextCompat.getColor(context, R.color.homeText))
            tv_bottom.setTextColor(ContextCompat.getColor(context, R.color.gray777Text))
            rl_root.background =
                ContextCompat.getDrawable(context, R.drawable.bg_rect_normal_solid_f4f6f8)
        }
    }
}
