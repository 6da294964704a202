/*
 * Lets a finger drag the parent's content, then animates the parent's scroll back to the origin on
 * release. onTouchEvent scrolls the parent during the drag and starts a Scroller when the finger
 * lifts. computeScroll then applies each animation step to the parent.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class DragView extends LinearLayout {

    private int lastX;
    private int lastY;
    private Scroller scroller;

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because scrolling the parent moves this view, which
        // would shift view-local coordinates mid-drag.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                View container = (View) getParent();
                // Scroll offsets move content opposite to their sign, so the finger delta is
                // negated: a 30px rightward drag becomes scrollBy(-30, 0).
                container.scrollBy(-dx, -dy);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                View contain = (View) getParent();
                int scrollX = contain.getScrollX();
                int scrollY = contain.getScrollY();
                // The scroll starts at the current offset with its negation as the delta, so an
                // offset of (-30, 40) animates to (0, 0) over 5000 ms.
                scroller.startScroll(scrollX, scrollY, -scrollX, -scrollY, 5000);
                invalidate();
                break;
        }
        return true;
    }
}
