/*
 * Passes every touch to a GestureDetector before normal dispatch. A tap anywhere inside, child
 * views included, therefore reaches the TapListener, while scrolls and long presses do not.
 */
package com.mivevan.juancash.ui.view.fram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports single taps on it (not drags), e.g. to hide a keyboard when
 * the user taps outside the inputs.
 */
public class JNestScrollView extends NestedScrollView {
    private TapListener tapListener;
    private final GestureDetector gestureDetector;

    public JNestScrollView(Context context) {
        this(context, null);
    }

    public JNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
                // Returning false marks the tap as not handled; dispatchTouchEvent ignores this
                // value anyway.
                return false;
            }
        });
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so scrolling and the children's clicks behave as in a
        // plain NestedScrollView.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface TapListener {
        void onTap();
    }
}
