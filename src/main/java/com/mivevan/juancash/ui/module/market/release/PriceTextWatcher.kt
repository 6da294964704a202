package com.mivevan.juancash.ui.module.market.release

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the release screen's amounts in step with its fields: index 1 is the price, 2 the rate.
 * Index 3 (the detail text) holds no amount, so it changes nothing. Text that is not a number
 * counts as 0.
 */
class PriceTextWatcher(private val index: Int, private val activity: ReleaseProductActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val amount = s?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        when (index) {
            1 -> activity.priceAmount = amount
            2 -> activity.rateValue = amount
        }
    }
}
