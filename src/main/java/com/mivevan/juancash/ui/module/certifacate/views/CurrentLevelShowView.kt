/*
 * Shows one privilege as a row: both constructors inflate a single-row layout into this
 * LinearLayout, and bindPrivilege then fills it from a VerifyPrivilege. It loads the icon through
 * LoadManager, picks a display name, and shows day, month and year limits with a currency prefix,
 * or hides the limit block. Each bind looks child views up by id, so bindPrivilege only works
 * after the constructor has run.
 */
package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.txt.NumberHelp

class CurrentLevelShowView : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateContent()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateContent()
    }

    private fun inflateContent() {
        // With a null root, the inflated layout's own root layout params are dropped, so the
        // MATCH_PARENT width and WRAP_CONTENT height passed to addView are the ones that apply.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_certilevel_single_show, null)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    }

    fun bindPrivilege (privilege:VerifyPrivilege) {
        LoadManager.getInstance().loadAutoCancel2(context, findViewById<ImageView>(R.id.iv_left), privilege.icon)
        // The name falls back from nameShow to name, then to an empty string when both are null.
        findViewById<TextView>(R.id.tv_name).text = privilege.nameShow ?: privilege.name ?: ""
        // Only dayLimit decides whether all three amounts are shown; monthLimit and yearLimit are
        // shown as they are, even when they are zero.
        if(privilege.dayLimit > 0) {
            // Only the first element of the pair returned by formatTosepara is used as the amount
            // text.
            findViewById<TextView>(R.id.tv_money).text = context.getString(R.string.money_unit_rs2) + NumberHelp.formatTosepara(privilege.dayLimit).first
            findViewById<TextView>(R.id.tv_money_month).text = context.getString(R.string.money_unit_rs2) + NumberHelp.formatTosepara(privilege.monthLimit).first
            findViewById<TextView>(R.id.tv_money_year).text = context.getString(R.string.money_unit_rs2) + NumberHelp.formatTosepara(privilege.yearLimit).first
        } else {
            // Only this branch changes the container's visibility.
            findViewById<LinearLayout>(R.id.ll_limit_amount).visibility = View.GONE
        }
    }
}
