/*
 * A SurfaceView clipped to a centered circle on API 21 and above. The outline provider takes the
 * smaller measured side and builds a square of that size centered in the view. It sets that square
 * as an oval and turns on clipping to it. radius comes from attributes at construction and is
 * recomputed as half the smaller side on every measure. refreshOutline asks the view to rebuild
 * the outline after its size changes.
 */
package com.example.facedetectdemo.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewOutlineProvider
import com.mivevan.juancash.R

class RoundTextureView(context: Context, attrs: AttributeSet?): SurfaceView(context,attrs) {
    var mPaint = Paint()
    private var radius = 0f
    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextureView)
        if (a.hasValue(R.styleable.RoundTextureView_radius)) {
            // The view has not been measured yet in the constructor, so measuredWidth and
            // measuredHeight are 0 here.
            radius = a.getFloat(R.styleable.RoundTextureView_radius, measuredWidth.toFloat() / 2)
        } else {
            radius = Math.min(measuredWidth.toFloat(), measuredHeight.toFloat()) / 2
        }
        a.recycle()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val viewOutlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    // For a 200x300 view this gives Rect(0, 50, 200, 250), a 200-pixel square
                    // centered vertically.
                    val rect: Rect = if (measuredWidth <= measuredHeight) {
                        Rect( 0,  (measuredHeight - measuredWidth) / 2, measuredWidth,(measuredHeight + measuredWidth) / 2)
                    } else {
                        // For a 300x200 view this gives Rect(50, 0, 250, 200).
                        Rect((measuredWidth - measuredHeight) / 2, 0, (measuredHeight + measuredWidth) / 2, measuredHeight)
                    }
                    outline?.setOval(rect)
                }
            }
            outlineProvider = viewOutlineProvider
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = true
        }

    }
    /**
     * 刷新轮廓
     */
    fun refreshOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This replaces any radius from attributes or setRadius each time the view is measured.
        radius = Math.min(measuredWidth.toFloat(), measuredHeight.toFloat()) / 2
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

}
