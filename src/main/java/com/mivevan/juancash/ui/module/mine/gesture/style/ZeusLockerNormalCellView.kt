/*
 * Renders the normal-state cell as one filled dot of LockerStyle.dotRadius in the decorator's
 * normalColor. The Paint is built lazily on first draw and, with no style set, uses Paint's
 * default FILL.
 */
package com.mivevan.juancash.ui.module.mine.gesture.style

import android.graphics.Canvas
import android.graphics.Paint
import com.github.ihsg.patternlocker.CellBean
import com.github.ihsg.patternlocker.DefaultStyleDecorator
import com.github.ihsg.patternlocker.INormalCellView

class ZeusLockerNormalCellView(
    val styleDecorator: DefaultStyleDecorator
) : INormalCellView {

    private val paint: Paint by lazy { createPaint() }

    fun createPaint() =
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

    override fun draw(canvas: Canvas, cellBean: CellBean) {
        // The save and restoreToCount pair returns the canvas to its prior state for the view's
        // further drawing.
        val save = canvas.save()

        paint.color = styleDecorator.normalColor
        canvas.drawCircle(cellBean.x, cellBean.y, LockerStyle.dotRadius, paint)

        canvas.restoreToCount(save)
    }
}
