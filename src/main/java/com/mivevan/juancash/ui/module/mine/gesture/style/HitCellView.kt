/*
 * Renders a pattern-locker cell through IHitCellView as a filled background disc, an outline ring
 * of the same radius and a centre dot. The ring and dot take hitColor when selected is true and
 * normalColor otherwise, with the colors set through the chaining setters. One Paint is reused and
 * restyled on every call.
 */
package com.mivevan.juancash.ui.module.mine.gesture.style

import android.graphics.Canvas
import android.graphics.Paint
import com.github.ihsg.patternlocker.CellBean
import com.github.ihsg.patternlocker.IHitCellView

class HitCellView : IHitCellView {
    private val paint = Paint()
    var normalColor: Int = 0
        private set
    var hitColor: Int = 0
        private set

    init {
        paint.apply {
            isDither = true
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun draw(canvas: Canvas, cellBean: CellBean, selected: Boolean) {
        val save = canvas.save()

        paint.color = 0xFFE5F0FF.toInt()
        // The radius is inset by the stroke width plus 10 px. Example: a 60 px cell radius with a
        // 6 px stroke gives 44 px, and the ring drawn next uses the same radius.
        canvas.drawCircle(cellBean.x, cellBean.y,
            cellBean.radius - LockerStyle.strokeWidth - 10, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = LockerStyle.strokeWidth
        paint.color = if (selected) hitColor else normalColor
        canvas.drawCircle(cellBean.x, cellBean.y,
            cellBean.radius - LockerStyle.strokeWidth - 10, paint)

        // Leaves the shared paint in FILL style, which the next call's first drawCircle relies on
        // to draw a disc rather than a ring.
        paint.style = Paint.Style.FILL
        paint.color = if (selected) hitColor else normalColor
        canvas.drawCircle(cellBean.x, cellBean.y, LockerStyle.dotRadius, paint)

        canvas.restoreToCount(save)
    }

    fun setHitColor(hitColor: Int): HitCellView {
        this.hitColor = hitColor
        return this
    }

    fun setNormalColor(normalColor: Int): HitCellView {
        this.normalColor = normalColor
        return this
    }
}
