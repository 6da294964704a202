/*
 * A FrameLayout whose height follows its width by the sq_height to sq_width ratio read from XML,
 * which is 1:1 by default. onMeasure takes the width the parent allows and passes that width and
 * the derived height to FrameLayout as EXACTLY specs, so children are laid out in that box. Only
 * the two-argument constructor reads the attributes; the others keep 1:1.
 */
package com.mivevan.juancash.ui.view.fram

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mivevan.juancash.R

class AbsSquareFrameView : FrameLayout {
    private var mWidth: Int = 1
    private var mHeight: Int = 1
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        getAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    private fun getAttrs(set: AttributeSet?) {
        val attrs: TypedArray = context.obtainStyledAttributes(set, R.styleable.SqFrameView)
        mWidth = attrs.getInt(R.styleable.SqFrameView_sq_width, 1)
        mHeight = attrs.getInt(R.styleable.SqFrameView_sq_height, 1)
        attrs.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)

        val widthMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        //高度 = 宽度 * 高宽比，宽高均用EXACTLY
        val heightMeasureS = MeasureSpec.makeMeasureSpec(measuredWidth * mHeight / mWidth, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureS, heightMeasureS)
    }

}
