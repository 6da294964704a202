package com.mivevan.juancash.ui.module.market.release

import android.text.Editable
import android.text.TextWatcher
import com.mivevan.juancash.bean.market.release.init.CurrencyBean

/** Stores what is typed in a guarantee amount field as its bean's value. */
class GuaranteeTextWatcher(private val bean: CurrencyBean) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        bean.value = s?.toString() ?: ""
    }
}
