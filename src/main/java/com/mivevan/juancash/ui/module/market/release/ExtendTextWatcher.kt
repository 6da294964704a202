package com.mivevan.juancash.ui.module.market.release

import android.text.Editable
import android.text.TextWatcher
import com.mivevan.juancash.bean.market.release.init.ExtendAttributeBean

/** Stores what is typed in an extend attribute field as its bean's value, which submit sends. */
class ExtendTextWatcher(private val bean: ExtendAttributeBean) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        bean.value = s?.toString() ?: ""
    }
}
