/*
 * An AppCompatImageView whose height is its width times height_params over width_params, 750 by
 * 680 unless changed. Both sizes are forced to EXACTLY before the image is measured.
 */
package com.mivevan.juancash.ui.view.img

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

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
        // Set first so measuredWidth holds the width the parent gave; super.onMeasure replaces it
        // afterwards.
        setMeasuredDimension(width, height)

        val widthMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        // For example, a width of 375 gives 375 * 680 / 750 = 340.
        val heightMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth * height_params/ width_params, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureS, heightMeasureS)
    }

}
