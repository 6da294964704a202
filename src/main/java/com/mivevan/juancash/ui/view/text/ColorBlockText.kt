/*
 * Inflates layout_color_block into this LinearLayout and puts the block_text attribute into its
 * tv_title view. The text is set once during construction, and nothing here changes it afterwards.
 */
package com.mivevan.juancash.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mivevan.juancash.R

/**
 * 显示色块标题文本的控件
 *
 */
class ColorBlockText @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBlockText)

        // Passing this as the root attaches the inflated layout to it, so the returned view is
        // this layout and findViewById searches its new children.
        val view: View = LinearLayout.inflate(context,R.layout.layout_color_block,this)
        val contextName = typedArray.getString(R.styleable.ColorBlockText_block_text)
        typedArray.recycle()

        view.findViewById<TextView>(R.id.tv_title).text = contextName

    }

}
