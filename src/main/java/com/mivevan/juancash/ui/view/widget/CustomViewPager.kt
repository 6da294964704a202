/*
 * A ViewPager whose swipe paging stays off until setScrollable(true) is called. While scrollable
 * is false, both touch overrides return false without reaching ViewPager.
 */
package com.mivevan.juancash.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var scrollable = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    fun setScrollable(canScroll: Boolean) {
        this.scrollable = canScroll
    }
}
