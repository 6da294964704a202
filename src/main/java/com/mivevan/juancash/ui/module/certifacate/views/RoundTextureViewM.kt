/*
 * Clips a TextureView to a circle on API 21 and above, using an oval inside the centered square of
 * its measured size. onMeasure can also fit the view to a ratioWidth:ratioHeight aspect. The
 * framework computes the outline only when asked, so refreshOutline is needed to rebuild it from
 * the current size. ratioWidth and ratioHeight start at 0 and nothing here changes them, so, as
 * shown, measuring takes the spec sizes as given.
 */
package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import com.mivevan.juancash.R
import kotlin.math.min

class RoundTextureViewM : TextureView {

    var mPaint = Paint()
    private var radius = 0.0f
    private var ratioWidth = 0
    private var ratioHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextureView)
        // Nothing has been measured when the constructor runs, so both size-based values here are
        // 0. The radius is non-zero only if the attribute sets it.
        radius = if(typedArray.hasValue(R.styleable.RoundTextureView_radius)){
            typedArray.getFloat(R.styleable.RoundTextureView_radius,measuredWidth/2.toFloat())
        }else{
            min(measuredWidth,measuredHeight)/2.toFloat()
        }
        typedArray.recycle()

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Clips the view to a circle centered in its bounds
            outlineProvider= object: ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if(measuredWidth>measuredHeight){
                        // For example, a 400x300 measure gives Rect(50,0,350,300). The circle's
                        // diameter is always the shorter side.
                        outline?.setOval(Rect((measuredWidth-measuredHeight)/2,0,(measuredHeight+measuredWidth)/2,measuredHeight))
                    }else{
                        outline?.setOval(Rect(0,(measuredHeight-measuredWidth)/2,measuredWidth,(measuredHeight+measuredWidth)/2))
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = true
        }
    }

    /**
     * invalidateOutline makes getOutline run again with the current measured size. Below API 21
     * this does nothing, since no outline provider was set.
     */
    fun refreshOutline(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This radius comes from super's measurement, before setMeasuredDimension below replaces
        // it, so it may not match the final size.
        radius = min(measuredWidth,measuredHeight) / 2.toFloat()

        // Keeps the ratioWidth:ratioHeight aspect ratio when one is set
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // If either ratio part is 0, the view takes the raw spec sizes whatever the spec mode, so
        // a wrap_content spec still gets the full available size.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height)
        } else {
            // Example with a 3:4 ratio: a 1080x1920 spec gives 1080 < 1440, so the size is
            // 1080x1440. A 1080x1200 spec gives 1080 >= 900, so the size is 900x1200. Integer
            // division truncates both results.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }

    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }
}
