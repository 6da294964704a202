/*
 * Shows a custom LinearLayout with the user's used and maximum amounts for the current day, month
 * and year, taken from a VerifyPrivilege. init inflates the layout once, and bindPrivilege then
 * fills its text views and progress bars. Layout, string and color resources come from the
 * imported com.luck.picture.lib.R class, while view ids come from the app's own R.
 */
package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.SpannableHelp

/**
 * 当前级认证信息 view
 */
class CertifyCurrentLevelShowView @kotlin.jvm.JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied. addView instead supplies full width and content height.
        val view = LayoutInflater.from(context).inflate(R.layout.view_certify_current_level_show, null)
        addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun bindPrivilege(privilege: VerifyPrivilege) {
        // The whole day, month and year block depends only on the day limit being positive.
        if (privilege.getDayLimit() > 0) {

            // The highlighted span runs from 0 to dayUsedText.length, covering the prefix and the
            // used amount, so the "/limit" part keeps the default color.
            val dayUsedText = context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getDayHasUse()).first
            // Each line reads used/limit, with the currency symbol before both amounts. Only the
            // first element of the pair from formatTosepara is used as the displayed number.
            val showTodayText = dayUsedText + "/" + context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getDayLimit()).first
            SpannableHelp.setText(context, findViewById<TextView>(com.mivevan.juancash.R.id.tv_money), showTodayText,
                    R.color.txt_828D9D, 0, dayUsedText.length)

            val monthUsedText = context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getMonthHasUse()).first
            val showMonthText = monthUsedText + "/" + context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getMonthLimit()).first
            SpannableHelp.setText(context, findViewById<TextView>(com.mivevan.juancash.R.id.tv_money_month), showMonthText,
                    R.color.txt_828D9D, 0, monthUsedText.length)

            val yearUsedText = context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getYearHasUse()).first
            val showYearText = yearUsedText + "/" + context.getString(R.string.php_symbol) + NumberHelp.formatTosepara(privilege.getYearLimit()).first
            SpannableHelp.setText(context, findViewById<TextView>(com.mivevan.juancash.R.id.tv_money_year), showYearText,
                    R.color.txt_828D9D, 0, yearUsedText.length)

            val progressBar1 = findViewById<CBProgressBar>(com.mivevan.juancash.R.id.my_progress1)
            // Each bar is given used divided by limit, times 100, converted to an Int with toInt.
            progressBar1.setProgress((privilege.getDayHasUse() / privilege.getDayLimit() * 100).toInt())
            val progressBar2 = findViewById<CBProgressBar>(com.mivevan.juancash.R.id.my_progress2)
            progressBar2.setProgress((privilege.getMonthHasUse() / privilege.getMonthLimit() * 100).toInt())
            val progressBar3 = findViewById<CBProgressBar>(com.mivevan.juancash.R.id.my_progress3)
            progressBar3.setProgress((privilege.getYearHasUse() / privilege.getYearLimit() * 100).toInt())

        } else {
            // When there is no day limit, the amount section is hidden and its text views and bars
            // are left untouched.
            findViewById<LinearLayout>(com.mivevan.juancash.R.id.ll_limit_amount).visibility = View.GONE
        }
    }
}
