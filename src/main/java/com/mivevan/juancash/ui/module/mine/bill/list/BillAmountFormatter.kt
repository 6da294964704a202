/*
 * Turns a signed bill amount into display text plus a resolved text color for the bill list.
 */
package com.mivevan.juancash.ui.module.mine.bill.list

import android.content.Context
import androidx.core.content.ContextCompat
import com.mivevan.juancash.R
import com.mivevan.juancash.util.txt.NumberHelp

object BillAmountFormatter {

    //按正负拼接带币种的金额，并返回对应的文字颜色
    fun formatAmount(context : Context,amount:Double) : Pair<String,Int>{
        val build = StringBuilder()
        var color = 0
        // Only the absolute value is formatted, so the sign comes only from the prefix. For
        // example, -12.5 gives "- ", the coin_php string, a space, then formatTosepara's first
        // text for 12.5, colored black.
        val absMoney = Math.abs(amount)
        val flag = NumberHelp.formatTosepara(absMoney)
        val money= flag.first
        if (amount<0){
            build.apply {
                append("- ")
                append(context.resources.getString(R.string.coin_php))
                append(" ")
                append(money)
                color = ContextCompat.getColor(context, R.color.black)
            }
        }else{
            // Zero falls into this branch, so 0.0 shows with "+ " and the txt_E8B841 color.
            build.apply {
                append("+ ")
                append(context.resources.getString(R.string.coin_php))
                append(" ")
                append(money)
                color = ContextCompat.getColor(context, R.color.txt_E8B841)
            }
        }

        return Pair(build.toString(),color)
    }



}
