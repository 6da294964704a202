/*
 * Turns an envelope type code into its display label. Codes 1, 2 and 3 each have their own string,
 * and any other code falls back to the label for 1.
 */
package com.mivevan.juancash.ui.module.envelope

import android.content.Context
import com.mivevan.juancash.R

object RedEnvelopeTypeHelper {

    fun getTypeText(context: Context, type: Int): String {
        return when(type){
            1 -> context.getString(R.string.rp_type_1)
            2 -> context.getString(R.string.rp_type_2)
            3 -> context.getString(R.string.rp_type_3)
            else -> context.getString(R.string.rp_type_1)
        }
    }
}
