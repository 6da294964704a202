/*
 * Plays video in a view that is clipped to a circle on API 21 and above, with a white fill and a
 * coloured ring painted in onDraw. The outline provider works out the circle from the current
 * measured size each time it is asked, and turnRound forces that to be recomputed. The ring is
 * sized from the width given to setCircleTextureWidth. mRadius is reset from the measured size on
 * every onMeasure.
 */
package com.mivevan.juancash.ui.view.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.VideoView
import com.android.framework.logger.AppUtils
import com.luck.picture.lib.R
import com.mivevan.juancash.R as AppR

class JVideoView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null) : VideoView(context, attrs) {

    private var mRadius: Float = 0.toFloat()        //圆角半径
    /**
     * This is read during construction, before any measure pass has run, so it starts at 0 until
     * setCircleTextureWidth sets the width the ring is sized from.
     */
    private var mTextureViewWidth = measuredWidth
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The ring colour comes from the picture library's color_arc resource, not from the app's own
     * R.
     */
    private var mColor = resources.getColor(R.color.color_arc)


    init {


        val array = context.obtainStyledAttributes(attrs, AppR.styleable.RoundTextureView)
        if (array.hasValue(AppR.styleable.RoundTextureView_radius)) {
            // Before measuring, measuredWidth and measuredHeight are 0, so both fallbacks here
            // give a radius of 0; onMeasure replaces it anyway.
            mRadius = array.getFloat(AppR.styleable.RoundTextureView_radius, measuredWidth.toFloat() / 2)
        } else {
            mRadius = Math.min(measuredWidth, measuredHeight).toFloat() / 2
        }
        array.recycle()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {

                    //按居中的正方形区域裁成圆形
                    var rect: Rect
                    if (measuredWidth <= measuredHeight) {
                        // Takes a centred square inside a taller view. For example, width 300 and
                        // height 400 give Rect(0, 50, 300, 350), so setOval yields a circle 300
                        // across.
                        rect = Rect(0, (measuredHeight - measuredWidth) / 2, measuredWidth, (measuredHeight + measuredWidth) / 2)
                    } else {
                        rect = Rect((measuredWidth - measuredHeight) / 2, 0, (measuredWidth + measuredHeight) / 2, measuredHeight)
                    }
                    outline?.setOval(rect)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val secondCircleRadius = mTextureViewWidth.toFloat() / 2

        // 填充背景为白色
        canvas?.drawColor(Color.WHITE)
        // 绘制颜色环，请先设置颜色
        mPaint.color = mColor
        mPaint.strokeWidth = AppUtils.dpToPx(6).toFloat() // 设置环的宽度
        mPaint.style = Paint.Style.STROKE // 设置空心
        Log.d("JVideoView","mTextureViewWidth $mTextureViewWidth")
        // The ring path has a radius of half the texture width minus AppUtils.dpToPx(6), which is
        // the same value as the stroke width. A stroke is centred on its path, so the ring
        // straddles that radius. Both centre coordinates use measuredWidth.
        canvas?.drawCircle(measuredWidth / 2f, measuredWidth / 2f, secondCircleRadius-AppUtils.dpToPx(6), mPaint) // 画出小圆环
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mRadius = Math.min(measuredWidth, measuredHeight).toFloat() / 2

    }

    fun setCircleTextureWidth(width: Int) {
        mTextureViewWidth = width
        Log.d("JVideoView","mTextureViewWidth $mTextureViewWidth")

    }

    fun setRadius(radius: Float) {
        mRadius = radius
    }

    fun turnRound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline()

        }
    }
}
