/*
 * Builds SpannableStrings that color a character range or indent the first line, and either
 * returns them or puts them in a TextView. setText replaces the view's text, while appendText adds
 * to it; both swallow any exception, such as a range outside the string, and then leave the view
 * unchanged.
 */
package com.mivevan.juancash.util.txt

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivevan.juancash.JuanCashApplication

object SpannableHelp {

    fun getSpannable(context: Context?, string: String, colorRes: Int, start: Int, end: Int): SpannableString {
        val spannableStr = SpannableString(string)
        // The color is resolved through the application context, so the context parameter is
        // unused. Here a bad range throws to the caller.
        val color = ContextCompat.getColor(JuanCashApplication.getAppContext(), colorRes)
        val colorSpan = ForegroundColorSpan(color)
        // start is inclusive and end exclusive; with EXCLUSIVE_EXCLUSIVE, text inserted later at
        // either edge is not colored.
        spannableStr.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStr
    }

    fun setText(mContext: Context, tv: TextView, string: String, colorRes: Int, start: Int, end: Int) {
        try {
            val spannableStr = SpannableString(string)
            val color = ContextCompat.getColor(mContext, colorRes)
            val colorSpan = ForegroundColorSpan(color)
            spannableStr.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spannableStr
        } catch (e: Exception) {

        }
    }

    fun appendText(mContext: Context, tv: TextView, string: String, colorRes: Int, start: Int, end: Int) {
        try {
            val spannableStr = SpannableString(string)
            val color = ContextCompat.getColor(mContext, colorRes)
            val colorSpan = ForegroundColorSpan(color)
            spannableStr.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.append(spannableStr)
        } catch (e: Exception) {

        }
    }


    /**
     *  第一行自动缩进
     */
    fun setFirstMarging(tv: TextView, string: String, start: Int, end: Int) {
        var spannableStr = SpannableString(string)
        // 第一行自动缩进
        spannableStr.setSpan(LeadingMarginSpan.Standard(com.blankj.utilcode.util.ConvertUtils.dp2px(80f), 0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.setText(spannableStr)
    }
}
