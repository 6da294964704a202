/*
 * A FrameLayout whose height is its width times height_params over width_params, with both sizes
 * passed to FrameLayout as EXACTLY specs; the ratio defaults to 750 by 680.
 */
package com.mivevan.juancash.ui.view.fram

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameView : FrameLayout {

    /**
     * Read on every measure; changing either field does not trigger one, so call requestLayout
     * afterwards.
     */
    var width_params = 750
    var height_params = 680

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)

        val widthMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        //高度 = 宽度 * 高宽比，宽高均用EXACTLY
        val heightMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth * height_params / width_params, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureS, heightMeasureS)

    }

}
