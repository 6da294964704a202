package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Horizontal bar for how much of a limit is used, as a percentage from 0 to 100 given through
 * setProgress (CertifyCurrentLevelShowView fills one bar each for the day, month and year limit).
 */
class CBProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }
}
