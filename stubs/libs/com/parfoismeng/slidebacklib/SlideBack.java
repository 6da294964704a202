/*
 * Stand-in for SlideBack's (parfoismeng) com.parfoismeng.slidebacklib.SlideBack (the library is not
 * served): register watches the touches of the activity's window, without taking them from the
 * views; a swipe that starts at the left edge and ends over a third of the window's width to the
 * right calls the callback. unregister stops watching.
 */
package com.parfoismeng.slidebacklib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;

import java.util.WeakHashMap;

public class SlideBack {
    private static final WeakHashMap<Activity, EdgeSwipeWatcher> WATCHERS = new WeakHashMap<>();

    public static void register(Activity activity, SlideBackCallBack callBack) {
        unregister(activity);
        Window window = activity.getWindow();
        EdgeSwipeWatcher watcher = new EdgeSwipeWatcher(window, callBack, 16 * activity.getResources().getDisplayMetrics().density);
        window.setCallback(watcher);
        WATCHERS.put(activity, watcher);
    }

    public static void unregister(Activity activity) {
        EdgeSwipeWatcher watcher = WATCHERS.remove(activity);
        if (watcher != null && activity.getWindow().getCallback() == watcher) {
            activity.getWindow().setCallback(watcher.wrapped);
        }
    }

    private static final class EdgeSwipeWatcher extends WindowCallbackWrapper {
        final Window.Callback wrapped;
        private final Window window;
        private final SlideBackCallBack callBack;
        private final float edgeWidth;
        private float downX;
        private boolean fromEdge;

        EdgeSwipeWatcher(Window window, SlideBackCallBack callBack, float edgeWidth) {
            super(window.getCallback());
            this.wrapped = window.getCallback();
            this.window = window;
            this.callBack = callBack;
            this.edgeWidth = edgeWidth;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean handled = super.dispatchTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    fromEdge = downX < edgeWidth;
                    break;
                case MotionEvent.ACTION_UP:
                    if (fromEdge && event.getX() - downX > window.getDecorView().getWidth() / 3f) {
                        callBack.onSlideBack();
                    }
                    fromEdge = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    fromEdge = false;
                    break;
                default:
                    break;
            }
            return handled;
        }
    }
}
