package com.mivevan.juancash.ui.module.pay.paytype.v3;

import android.content.Context;
import android.util.AttributeSet;

import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;

/**
 * The number keyboard of the PIN and password pads: the same keys as XNumberKeyboardView, with a
 * KeyboardListener that hears each digit through onNumberInput.
 */
public class XNumberKeyboardV3View extends XNumberKeyboardView {

    public XNumberKeyboardV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNumberKeyboardV3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIOnKeyboardListener(final KeyboardListener listener) {
        setIOnKeyboardListener(listener == null ? null : new XNumberKeyboardView.KeyListener() {
            @Override
            public void onDigit(String keyString) {
                listener.onNumberInput(keyString);
            }

            @Override
            public void onDelete() {
                listener.onDelete();
            }
        });
    }

    public interface KeyboardListener {
        void onNumberInput(String number);

        void onDelete();
    }
}
