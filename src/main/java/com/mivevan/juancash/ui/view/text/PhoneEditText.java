/*
 * Regroups typed characters into blocks of four separated by single spaces while the user edits. A
 * TextWatcher passes every change to format, which strips spaces, regroups and writes the result
 * back. The shouldStopChange flag makes the nested callback caused by that write return at once.
 * getBankCardText returns the text with the spaces removed.
 */
package com.mivevan.juancash.ui.view.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class PhoneEditText extends EditTextField {

    private final String WHITE_SPACE = " ";
    private boolean shouldStopChange = false;

    private int mMaxLength = 24;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void format(Editable editable) {
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }

        shouldStopChange = true;
        String contents = editable.toString();
        contents = contents.trim().replaceAll(WHITE_SPACE, "");
        int length = contents.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(contents.charAt(i));
            // Spaces follow only the 4th, 8th, 12th, 16th and 20th characters and never the last
            // one, so "12345678" becomes "1234 5678".
            if (i == 3 || i == 7 || i == 11 || i == 15 || i == 19) {
                if (i != length - 1)
                    stringBuilder.append(WHITE_SPACE);
            }
        }
        int len = stringBuilder.length();
        // With the default limit of 24, twenty characters format to exactly 24 and are rejected,
        // so the edit stays as typed. The flag is cleared because no nested callback will follow.
        if (len >= mMaxLength) {
            shouldStopChange = false;
            return;
        }
        setText(stringBuilder.toString());
        setSelection(len);
    }

    private void init() {
        format(getText());
        // The listener is not attached yet, so no nested callback clears the flag that format set.
        // It is reset here instead.
        shouldStopChange = false;
        setFocusable(true);
        setEnabled(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new CardTextWatcher());
    }

    public String getBankCardText() {
        return getText().toString().trim().replaceAll(WHITE_SPACE, "");
    }

    /**
     * 设置最大字符限制长度
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    class CardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            format(s);
        }
    }

}
