/*
 * Builds GradientDrawable backgrounds in code. One method makes a solid fill with per-corner radii
 * and an optional stroke from color resource ids. The other two make a two-color gradient, one
 * from color resource ids and one from color strings. Each call creates a new drawable, so callers
 * share no state.
 */
package com.mivevan.juancash.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils

object ShapeHelp {

    @JvmStatic
    @SuppressLint("ResourceAsColor")
    fun getShapeByRadii(
        context: Context?,
        arrayRadii: FloatArray,
        color: Int,
        strokeColor:Int? = null,
        strokeWidth:Int? = null
    ): GradientDrawable {
        val colorDrawable = GradientDrawable()
        arrayRadii.let {
            // cornerRadii expects eight values, an x and y pair for each corner in the order
            // top-left, top-right, bottom-right, bottom-left.
            colorDrawable.cornerRadii = it
        }
        // With a null context neither fill nor stroke is set, so the drawable keeps only its
        // corner radii.
        context?.let {
            colorDrawable.setColor(ContextCompat.getColor(it, color)!!)
            // A stroke is drawn only when strokeColor is given. Its width falls back to ConvertUtils.dp2px(0.5f).
            strokeColor?.let {id->
                colorDrawable.setStroke(
                    strokeWidth ?: ConvertUtils.dp2px(0.5f)
                    , ContextCompat.getColor(it, id)!!
                )
            }

        }
        return colorDrawable
    }

    @JvmStatic
    @SuppressLint("ResourceAsColor")
    fun getShapeGradientByRadii(
        context: Context,
        gradientType: Int,
        gradientOrientation: GradientDrawable.Orientation,
        arrayRadii: FloatArray,
        startcolor: Int,
        endcolor: Int
    ): GradientDrawable {
        val colorDrawable = GradientDrawable()
        colorDrawable.gradientType = gradientType
        colorDrawable.orientation = gradientOrientation
        arrayRadii.let {
            colorDrawable.cornerRadii = it
        }
        // startcolor and endcolor are resource ids resolved through the context, unlike
        // getShapeGradient, which parses color strings.
        colorDrawable.colors = intArrayOf(
            ContextCompat.getColor(context, startcolor),
            ContextCompat.getColor(context, endcolor)
        )
        return colorDrawable
    }

    fun getShapeGradient(gradientType: Int, gradientOrientation: GradientDrawable.Orientation, startcolor: String, endcolor: String,radius:Float? = null): GradientDrawable {
        val colorDrawable = GradientDrawable()
        // Only a positive radius rounds the corners; null or zero leaves them square.
        if (radius != null && radius > 0){
            colorDrawable.cornerRadius = radius
        }
        colorDrawable.gradientType = gradientType
        colorDrawable.orientation = gradientOrientation
        // Color.parseColor accepts forms such as '#RRGGBB' or '#AARRGGBB' and throws
        // IllegalArgumentException for text it cannot parse.
        colorDrawable.colors = intArrayOf(Color.parseColor(startcolor), Color.parseColor(endcolor))
        return colorDrawable
    }
}
