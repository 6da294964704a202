/*
 * Inflates one fixed layout into this LinearLayout as soon as either constructor runs, and adds no
 * other behavior. The child is added with WRAP_CONTENT in both directions.
 */
package com.mivevan.juancash.ui.module.certifacate.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.mivevan.juancash.R

class ShowImageView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateContent()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateContent()
    }

    private fun inflateContent() {
        // The null root discards the layout's own root params; the ones passed to addView below
        // are the ones used.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_certi_image_show, null)
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

    }
}
