/*
 * A ScrollView that claims a touch gesture from its children once the finger has moved vertically
 * beyond the system touch slop from the down point. Horizontal movement alone never triggers this.
 * The autoScroll switch can also stop the scroll that brings a child's requested rectangle on
 * screen.
 */
package com.mivevan.juancash.ui.module.emqb2b.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 嵌套使用的scrollview，纵向滑动超过阈值时拦截触摸事件
 */
public class NestingScrollview extends ScrollView {

    /**
     * 按下时候的X坐标
     */
    private int downX;
    /**
     * 按下时候的Y坐标
     */
    private int downY;
    /**
     * 拦截滑动的最小距离
     */
    private int touchSlop;
    /**
     * 是否自动滚动以显示子控件区域
     */
    private boolean autoScroll = true;

    public NestingScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The touch slop is the scaled value for this device, in pixels, so the threshold follows
        // screen density.
        touchSlop = configuration.getScaledTouchSlop();
    }


    public NestingScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // With autoScroll off, a delta of 0 keeps the view where it is when a child asks for its
        // rectangle to be shown, for example on focus.
        if (autoScroll) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        } else {
            return 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时候的坐标
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example with a slop of 24: a down at y=300 and a move to y=330 gives 30 > 24, so
                // the gesture is intercepted and the children get a cancel.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }
        // Below the slop, and for every other action, ScrollView's own interception rules decide.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置是否自动滚动
     */
    public void setAutoScroll(boolean scroll) {
        autoScroll = scroll;
    }
}
