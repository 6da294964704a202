/*
 * Clips a TextureView to a circle on API 21 and above. The outline provider builds an oval inside
 * the centered square of the measured bounds, and clipToOutline applies it to whatever the texture
 * shows. The radius field is set from the RoundTextureView styleable, on each measure, and by
 * setRadius, but nothing in the class reads it.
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

class RoundView : TextureView {

    var mPaint = Paint()
    private var radius = 0.0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextureView)
        // Sizes are still 0 in the constructor, so the radius is 0 unless the radius attribute is
        // present.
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
                        // Example: a 200x500 measure takes the else branch and gives
                        // Rect(0,150,200,350), a 200px circle centered vertically.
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each measure pass overwrites any radius set earlier through the attribute or setRadius.
        radius = min(measuredWidth,measuredHeight) / 2.toFloat()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }
}
