/*
 * Holds the dot radius and stroke width read by both custom cell views, and installs those views
 * on a PatternLockerView. applyStyle builds a DefaultStyleDecorator from four resolved colors and
 * a 2f line width, and hands it to ZeusLockerNormalCellView. It then builds a HitCellView whose
 * normal color is the decorator's hitColor and whose selected color is its errorColor.
 */
package com.mivevan.juancash.ui.module.mine.gesture.style

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.github.ihsg.patternlocker.DefaultStyleDecorator
import com.github.ihsg.patternlocker.PatternLockerView
import com.luck.picture.lib.R

object LockerStyle {

    var dotRadius = 6f
        private set

    var strokeWidth = 2f
        private set

    init {
        // On first access, replaces the 6f and 2f defaults with pixel values converted from 8 dp
        // and 2 dp, for example 24 and 6 px at a density of 3.
        dotRadius = ConvertUtils.dp2px(8f).toFloat()
        strokeWidth = ConvertUtils.dp2px(2f).toFloat()
    }

    fun applyStyle(context: Context, patternLockerView: PatternLockerView) {

        //圆点的样式
        val styleDecorator = DefaultStyleDecorator(
            ContextCompat.getColor(context, R.color.homeText),
            ContextCompat.getColor(context, R.color.transparent),
            ContextCompat.getColor(context, R.color.blue_common),
            ContextCompat.getColor(context, R.color.red_f00),
            2F
        )
        patternLockerView.apply {
            normalCellView = ZeusLockerNormalCellView(styleDecorator)

            val decorator = (normalCellView as ZeusLockerNormalCellView).styleDecorator
            hitCellView = HitCellView()
                .setNormalColor(decorator.hitColor)
                .setHitColor(decorator.errorColor)
        }
    }
}
