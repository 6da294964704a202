/*
 * A number keyboard built on the platform KeyboardView, with keys loaded from R.xml.keyboard. It
 * paints a chosen background over keys with code -10 and the delete key, and draws a scaled delete
 * icon on top. Each key press becomes onDigit or onDelete on a KeyListener. Styling comes from XML
 * attributes read once at construction.
 */
package com.mivevan.juancash.ui.module.pay.paytype;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.mivevan.juancash.R;

import java.util.Arrays;
import java.util.List;

public class XNumberKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    /**
     * Color painted over the -10 and delete keys. It defaults to transparent, which leaves the
     * platform drawing visible.
     */
    private int backgroundColor;
    private Drawable iconDrawable;
    /**
     * Delete icon bounds, computed on the first draw and reused after that, so later changes to
     * the icon size or key do not move the icon.
     */
    private Rect iconBounds;
    private int iconWidth;
    private int iconHeight;
    private final List<Character> digits = Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');

    private XNumberKeyboardView.KeyListener keyListener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Sizing: if both attribute sizes are set, they win. If one is set, the other follows the
     * intrinsic aspect ratio; if neither is set, the intrinsic size is used. The icon is then
     * shrunk to fit the key, keeping its aspect. Example: width 60, height unset, intrinsic 48x32
     * gives 60x40; in a 50-wide key it becomes 50x33.
     */
    private void drawIcon(Keyboard.Key key, Canvas canvas) {
        if (iconDrawable == null) {
            return;
        }
        if (iconBounds == null || iconBounds.isEmpty()) {
            final int iconIntrinsicWidth = iconDrawable.getIntrinsicWidth();
            final int iconIntrinsicHeight = iconDrawable.getIntrinsicHeight();
            int width;
            int height;
            if (iconWidth > 0 && iconHeight > 0) {
                width = iconWidth;
                height = iconHeight;
            } else if (iconWidth > 0 && iconHeight <= 0) {
                width = iconWidth;
                height = width * iconIntrinsicHeight / iconIntrinsicWidth;
            } else if (iconWidth <= 0 && iconHeight > 0) {
                height = iconHeight;
                width = height * iconIntrinsicWidth / iconIntrinsicHeight;
            } else {
                width = iconIntrinsicWidth;
                height = iconIntrinsicHeight;
            }
            if (width > key.width) {
                width = key.width;
                height = width * iconIntrinsicHeight / iconIntrinsicWidth;
            }
            if (height > key.height) {
                height = key.height;
                width = height * iconIntrinsicWidth / iconIntrinsicHeight;
            }
            // Centering uses the integer half of the spare space: a key at x 100 that is 120 wide,
            // with a 50-wide icon, gives left 135.
            final int x = key.x + (key.width - width) / 2;
            final int y = key.y + (key.height - height) / 2;
            iconBounds = new Rect(x, y, x + width, y + height);
        }
        // An empty rectangle, such as one from a zero-size icon, draws nothing.
        if (iconBounds == null || iconBounds.isEmpty()) {
            return;
        }
        iconDrawable.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
        iconDrawable.draw(canvas);
    }

    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, int backgroundColor) {
        final ColorDrawable drawable = new ColorDrawable(backgroundColor);
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XNumberKeyboardView, defStyleAttr, 0);
        // A missing size defaults to -1, which means the intrinsic size is used.
        backgroundColor = a.getColor(R.styleable.XNumberKeyboardView_xkv_key_background_color, Color.TRANSPARENT);
        iconWidth = a.getDimensionPixelOffset(R.styleable.XNumberKeyboardView_xkv_delete_width, -1);
        iconHeight = a.getDimensionPixelOffset(R.styleable.XNumberKeyboardView_xkv_delete_height, -1);
        this.iconDrawable = a.getDrawable(R.styleable.XNumberKeyboardView_xkv_delete_drawable);
        a.recycle();

        // The view listens to its own keyboard, so presses reach onKey below. Previews are off, so
        // no key popup shows.
        setKeyboard(new Keyboard(context, R.xml.keyboard));
        setEnabled(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super paints the keys first, and the custom background and icon are drawn over them.
        super.onDraw(canvas);
        final List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == -10) {
                drawKeyBackground(key, canvas, backgroundColor);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                drawKeyBackground(key, canvas, backgroundColor);
                drawIcon(key, canvas);
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Delete goes to onDelete and code -10 is ignored. Any other code is cast to a char, so a
        // key with code 49 sends "1". With no listener, presses are dropped.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (keyListener != null)
                keyListener.onDelete();
        } else if (primaryCode != -10) {
            if (keyListener != null)
                keyListener.onDigit(Character.toString((char) primaryCode));
        }
    }

    /**
     * Press, release, text and swipe events are ignored; only onKey acts.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Holds one listener at a time; setting a new one replaces the old.
     */
    public void setIOnKeyboardListener(XNumberKeyboardView.KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface KeyListener {
        void onDigit(String keyString);
        void onDelete();
    }
}
