/*
 * Reports a 0 or 1 state to a listener after each global layout of an activity's window, based on
 * the window's visible display frame. Every call adds another layout listener to the decor view.
 */
package com.mivevan.juancash.util.help

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

object ScrollHideHelp {

    /**
     * This is the baseline visible height. It is shared by every activity that uses the first
     * overload, and it is set only once, on the first layout.
     */
    var mWindowHeight: Int = 0

    fun addScrollListener(activity: Activity, listeren: ScrollViewListener) {
        var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    var rect = Rect()
                    activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                    var currentHeight = rect.height()
                    // The first layout only records the baseline and reports 1. Later layouts
                    // report 0 whenever the visible height differs from that baseline.
                    if (mWindowHeight == 0) {
                        mWindowHeight = currentHeight
                    } else {
                        if (mWindowHeight != currentHeight) {
                            listeren.onShow(0)
                            return
                        }
                    }
                    listeren.onShow(1)
                }
            }

        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
                onGlobalLayoutListener
        )
    }

    /**
     * Uses a fixed threshold instead of a stored baseline, so this overload does not read or
     * change mWindowHeight.
     */
    fun addScrollListener(activity: Activity, listeren: ScrollViewListener, height: Int) {
        var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        //获取当前页面窗口的显示范围
                        val rect = Rect()
                        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                        // This is the gap between the bottom of the root view and the bottom of
                        // the visible frame. With a root height of 2000 and a visible bottom of
                        // 1200, the gap is 800, so a threshold of 200 reports 0.
                        val navigationBarHeight = activity.window.decorView.rootView.height - rect.bottom
                        if (navigationBarHeight > height) {
                            listeren.onShow(0)
                        } else {
                            listeren.onShow(1)
                        }
                    }
                }

        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
                onGlobalLayoutListener
        )
    }

    interface ScrollViewListener {
        fun onShow(state: Int)
    }
}
