/*
 * Replaces an EditText's input filters with EditTextFilters.emojiFilter(), adding
 * EditTextFilters.lengthFilter only when maxLength is positive.
 */
package com.mivevan.juancash.ui.module.market.release

import android.text.InputFilter
import android.widget.EditText

import com.android.framework.logger.EditTextFilters

object InputLengthHelper {

    fun applyLengthFilter(et: EditText, maxLength: Int?) {
        // A null, zero or negative maxLength leaves the length unlimited.
        if (maxLength != null && maxLength > 0) {
            et.filters = arrayOf<InputFilter>(EditTextFilters.emojiFilter(), EditTextFilters.lengthFilter(maxLength))
        } else {
            et.filters = arrayOf<InputFilter>(EditTextFilters.emojiFilter())
        }
    }
}
