/*
 * Stand-in for SlideBack's (parfoismeng) com.parfoismeng.slidebacklib.SlideBack (the library is not
 * served): register puts a thin strip on the left edge of the activity's window; a swipe from it
 * to the right over a third of the window's width calls the callback. unregister removes the strip.
 */
package com.parfoismeng.slidebacklib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;

import java.util.WeakHashMap;

public class SlideBack {
    private static final WeakHashMap<Activity, View> EDGES = new WeakHashMap<>();

    @SuppressLint("ClickableViewAccessibility")
    public static void register(Activity activity, final SlideBackCallBack callBack) {
        unregister(activity);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View edge = new View(activity);
        edge.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawX() - downX > decor.getWidth() / 3f) {
                    callBack.onSlideBack();
                }
                return true;
            }
        });
        int width = (int) (16 * activity.getResources().getDisplayMetrics().density);
        decor.addView(edge, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        EDGES.put(activity, edge);
    }

    public static void unregister(Activity activity) {
        View edge = EDGES.remove(activity);
        if (edge != null && edge.getParent() instanceof ViewGroup) {
            ((ViewGroup) edge.getParent()).removeView(edge);
        }
    }
}
