/*
 * On each global layout of the activity's content child, compares the window's visible bottom with
 * the root view height to tell whether a keyboard covers the screen. It then sets the child's
 * height to the visible part, or back to match_parent, and tells the listener. assistActivity must
 * run after the content view is set, because the constructor reads the content frame's first child
 * and that child's FrameLayout params. The registered listener keeps the instance alive.
 */
package com.mivevan.juancash.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.mivevan.juancash.util.keyboard.SoftKeyBoardListener;

/**
 * Works around Android issue 5497: in a full-screen or translucent-status window, adjustResize
 * does not shrink the content when the keyboard comes up. This shrinks the content view to the
 * visible area itself and tells the listener about the keyboard.
 */
public class AndroidBug5497WorkaroundFixed {
    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private final SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity, SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        new AndroidBug5497WorkaroundFixed(activity, listener);
    }

    private AndroidBug5497WorkaroundFixed(Activity activity, SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom of the visible window area; it moves up as the keyboard opens.
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // More than a quarter of the root height hidden counts as a keyboard, and smaller gaps
        // such as system bars do not. Root 2000 and visible bottom 1200 give 800 > 500, so the
        // height becomes 1200 and keyBoardShow gets 800.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // The keyboard is up.
            layoutParams.height = usableHeightSansKeyboard - heightDifference;
            if (listener != null) {
                listener.keyBoardShow(heightDifference);
            }
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            // No hide is reported on the first pass, while usableHeightPrevious is still 0.
            if (listener != null && usableHeightPrevious != 0) {
                listener.keyBoardHide(heightDifference);
            }
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
