/*
 * Sorts a fling into a one-direction swipe code or a click for an IDetectorListener, judged only
 * by the finger's travel between the two events.
 */
package com.mivevan.juancash.util.listener

import android.view.GestureDetector
import android.view.MotionEvent

class CustomGestureDetector(var listener: IDetectorListener) :
        GestureDetector.SimpleOnGestureListener() {
    interface IDetectorListener {
        fun onClick()
        fun onScroll(rot: Int)
    }
    val MIN_DISTANCE = 100
    
    val SCROLL_2_LEFT  = 1
    val SCROLL_2_RIGHT = 2
    val SCROLL_2_TOP = 3
    val SCROLL_2_BOTTOM = 4

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Horizontal travel is checked first, so diagonals count as left or right; e.g. x going
        // from 300 to 150 gives 150 > 100, so SCROLL_2_LEFT. Travel within 100 px on both axes
        // counts as a click.
        if (e1.getX() - e2.getX() > MIN_DISTANCE) {
            listener.onScroll(SCROLL_2_LEFT)
        } else if (e2.getX() - e1.getX() > MIN_DISTANCE) {
            listener.onScroll(SCROLL_2_RIGHT)
            
        }else if( e1.getY() - e2.getY()> MIN_DISTANCE){
            listener.onScroll( SCROLL_2_TOP)
        }else if( e2.getY() - e1.getY()> MIN_DISTANCE){
            listener.onScroll( SCROLL_2_BOTTOM)
        }
        else{
            //点击
            listener.onClick()
        }
        return super.onFling(e1, e2, velocityX, velocityY)
    }
}
