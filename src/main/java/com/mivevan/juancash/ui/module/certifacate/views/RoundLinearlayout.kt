/*
 * Clips a plain View to a circle on API 21 and above. The outline provider sets an oval inside the
 * centered square of the measured bounds, and clipToOutline makes the renderer clip to it. The
 * radius field is read from the RoundTextureView styleable, then overwritten on each measure and
 * by setRadius, but nothing in the class reads it, so the clip shape depends only on the measured
 * size.
 */
package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.mivevan.juancash.R
import kotlin.math.min

class RoundLinearlayout : View {

    var mPaint = Paint()
    private var radius = 0.0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextureView)
        // Nothing has been measured yet, so measuredWidth and measuredHeight are 0 here. The
        // getFloat default and the else branch both give 0, unless the attribute supplies a value.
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
                    // For a 300x200 measure, this gives Rect(50,0,250,200), a 200px circle
                    // centered across the width. When height is equal or larger, the else branch
                    // centers it vertically instead.
                    if(measuredWidth>measuredHeight){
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

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs on every measure pass, so a value from the attribute or from setRadius lasts
        // only until the next layout.
        radius = min(measuredWidth,measuredHeight) / 2.toFloat()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }
}
