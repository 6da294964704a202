/*
 * An ImageView that takes its width from the parent's spec and builds its height spec from that
 * width spec. It passes both to ImageView.onMeasure as EXACTLY instead of the height the parent
 * offered.
 */
package com.mivevan.juancash.ui.view.img

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class AbsSquareImageView : ImageView {


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and 0 when the spec is
        // unspecified.
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)

        val widthMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        val heightMeasureS = MeasureSpec.makeMeasureSpec(widthMeasureS , MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureS, heightMeasureS)
    }

}
