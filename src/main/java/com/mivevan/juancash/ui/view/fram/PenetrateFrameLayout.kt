/*
 * A FrameLayout that consumes every touch event reaching its own onTouchEvent, so touches that no
 * child handles stop here instead of passing up to the parent.
 */
package com.mivevan.juancash.ui.view.fram

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class PenetrateFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


}
