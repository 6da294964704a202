package com.mivevan.juancash.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Tells its listener when the soft keyboard of the hosting activity's window comes up or goes
 * down. It watches the window's visible frame, so it works whether or not it is placed in a
 * layout (the screens create it with just the activity).
 */
public class InputMethodLayout extends RelativeLayout {
    /** The keyboard has just been hidden. */
    public static final int KEYBOARD_STATE_HIDE = -2;
    /** The keyboard is shown (sent again when its height changes). */
    public static final int KEYBOARD_STATE_SHOW = -3;

    private onKeyboardsChangeListener listener;
    private View rootView;
    private boolean keyboardShown;
    private int lastKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        this.listener = listener;
        if (rootView == null) {
            Activity activity = findActivity(getContext());
            rootView = activity != null ? activity.getWindow().getDecorView() : this;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        if (rootHeight == 0) {
            return;
        }
        int keyboardHeight = rootHeight - visible.bottom;
        // Less than a quarter of the screen is a navigation or status bar, not a keyboard.
        boolean shown = keyboardHeight > rootHeight / 4;
        if (shown) {
            if (!keyboardShown || keyboardHeight != lastKeyboardHeight) {
                keyboardShown = true;
                lastKeyboardHeight = keyboardHeight;
                notifyListener(KEYBOARD_STATE_SHOW, keyboardHeight, visible.bottom);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            lastKeyboardHeight = 0;
            notifyListener(KEYBOARD_STATE_HIDE, 0, visible.bottom);
        }
    }

    private void notifyListener(int state, int keyboardHeight, int keyboardTop) {
        if (listener != null) {
            listener.onKeyBoardStateChange(state, keyboardHeight, keyboardTop);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface onKeyboardsChangeListener {
        /**
         * @param state          KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE
         * @param keyboardHeight the keyboard's height in px, 0 when hidden
         * @param keyboardTop    the bottom of the visible window area (the keyboard's top) in
         *                       window coordinates
         */
        void onKeyBoardStateChange(int state, int keyboardHeight, int keyboardTop);
    }
}
