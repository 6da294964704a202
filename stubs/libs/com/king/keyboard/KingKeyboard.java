/*
 * Stand-in for KingKeyboard (com.king.keyboard; the library is not served): an in-app number pad
 * shown in the given container while one of the registered EditTexts has focus, and again when the
 * focused field is touched after a hide, in place of the system keyboard. Type 770 (the amount fields) also has a decimal point key, allowed once.
 */
package com.king.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class KingKeyboard {
    private static final int TYPE_AMOUNT = 770;
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "Del"}};

    private final Activity activity;
    private final ViewGroup container;
    private final Map<EditText, Integer> fields = new LinkedHashMap<>();
    private LinearLayout keyboardView;
    private Button pointKey;
    private EditText current;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus instanceof EditText && fields.containsKey(newFocus)) {
                show((EditText) newFocus);
            } else if (oldFocus != null && fields.containsKey(oldFocus)) {
                hide();
            }
        }
    };

    public KingKeyboard(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    public void register(final EditText editText, int keyboardType) {
        fields.put(editText, keyboardType);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch on the field that already has focus (the first one only moves focus here).
                show(editText);
            }
        });
        if (container != null) {
            // With no container there is nowhere to show the pad, and the system keyboard stays.
            editText.setShowSoftInputOnFocus(false);
        }
        if (editText.hasFocus()) {
            show(editText);
        }
    }

    public void onResume() {
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText && fields.containsKey(focus)) {
            show((EditText) focus);
        }
    }

    public void onDestroy() {
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalFocusChangeListener(focusListener);
        }
        if (keyboardView != null && container != null) {
            container.removeView(keyboardView);
        }
        keyboardView = null;
        current = null;
        fields.clear();
    }

    public void hide() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    private void show(EditText editText) {
        if (container == null) {
            return;
        }
        current = editText;
        if (keyboardView == null) {
            keyboardView = buildKeys();
            container.addView(keyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Integer type = fields.get(editText);
        pointKey.setEnabled(type != null && type == TYPE_AMOUNT);
        keyboardView.setVisibility(View.VISIBLE);
    }

    private LinearLayout buildKeys() {
        LinearLayout pad = new LinearLayout(activity);
        pad.setOrientation(LinearLayout.VERTICAL);
        for (String[] rowKeys : KEYS) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : rowKeys) {
                Button button = new Button(activity);
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                if (".".equals(key)) {
                    pointKey = button;
                }
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            pad.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return pad;
    }

    private void press(String key) {
        if (current == null) {
            return;
        }
        Editable text = current.getText();
        int start = Math.min(current.getSelectionStart(), current.getSelectionEnd());
        int end = Math.max(current.getSelectionStart(), current.getSelectionEnd());
        if (start < 0) {
            start = text.length();
            end = text.length();
        }
        if ("Del".equals(key)) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (!".".equals(key) || text.toString().indexOf('.') < 0) {
            text.replace(start, end, key);
        }
    }
}
