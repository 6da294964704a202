/*
 * Regroups the integer part of typed numeric text with commas every three digits, keeping any
 * decimal part or trailing dot. After each edit the watcher calls format, which rewrites the text
 * with setText. That rewrite fires the watcher again, so the shouldStopChange flag makes the
 * nested call return at once. getBankCardText returns the text with the commas stripped.
 */
package com.mivevan.juancash.ui.view.text.bank;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BandCardEditText2 extends AppCompatEditText {

    private EditTextChangeListener editTextChangeListener;
    /**
     * Set while format rewrites the text, so the nested afterTextChanged caused by setText is
     * skipped and clears the flag.
     */
    private boolean shouldStopChange = false;
    private final String WHITE_SPACE = ",";
    /**
     * A formatted result of this many characters or more is not written back, so the text stays as
     * typed.
     */
    private int mMaxLength=31;

    public BandCardEditText2(Context context) {
        this(context, null);
    }

    public BandCardEditText2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardEditText2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    // 格式化的核心方法
    private void format(Editable s) {
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }
        shouldStopChange = true;

        // Existing commas are removed so that grouping always starts again from the bare digits.
        String content = s.toString().trim().replaceAll(WHITE_SPACE, "");

        String prefix = "";
        String postfix = "";
        // 只有整数部分且以小数点结尾时保留小数点
        boolean isEndWithDot = false;
        if (content.contains(".")) {
            String[] datas = content.split("\\.");
            if (datas.length > 0) {
                if (datas.length > 1) {
                    prefix = datas[0];
                    postfix = datas[1];
                } else {
                    if (datas.length > 0) {
                        prefix = datas[0];
                    }
                    prefix.replace("\\.", "");
                    isEndWithDot = true;
                }
            } else {
                // Reached when the content is only dots: "." splits to an empty array, so the raw
                // text is kept.
                prefix = content;
            }
        } else {
            prefix = content;
        }

        // Reversing makes groups count from the units digit: "1234567" becomes "7654321", then
        // "765,432,1", then "1,234,567".
        prefix = new StringBuilder(prefix).reverse().toString();


        int prefixLength = prefix.length();
        StringBuilder prefixBuffer2 = new StringBuilder();
        for (int i = 0; i < prefixLength; i++) {
            prefixBuffer2.append(prefix.charAt(i));
            // Skipping the last index avoids a leading comma, so "123456" gives "123,456" rather
            // than ",123,456".
            if ((i + 1) % 3 == 0 && i != (prefixLength - 1)) {
                prefixBuffer2.append(WHITE_SPACE);
            }
        }
        prefix = prefixBuffer2.toString();


        prefix = (new StringBuilder(prefix).reverse()).toString();


        StringBuilder result = new StringBuilder(prefix);
        if (!TextUtils.isEmpty(postfix)) {
            result.append(".").append(postfix);
        }
        if (isEndWithDot) {
            result.append(".");
        }
        int length = result.length();
        if (length >= mMaxLength){
            // No setText happens here, so no nested call would clear the flag; it must be reset by
            // hand.
            shouldStopChange = false;
            return;
        }
        this.setText(result.toString());
        this.setSelection(length);
    }


    private void init() {
        format(this.getText());
        // No watcher is attached yet, so the flag format set would otherwise stay true and swallow
        // the first real edit.
        shouldStopChange = false;
        this.setFocusable(true);
        this.setEnabled(true);
        this.setFocusableInTouchMode(true);
        // 监听文本变化
        CardTextWatcher mWatcher = new CardTextWatcher();
        this.addTextChangedListener(mWatcher);
    }

    class CardTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editTextChangeListener != null) {
                // The listener sees every change, including the rewrite that format makes.
                editTextChangeListener.onEditChange(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            format(s);

        }

    }

    /**
     * 返回去掉逗号的文本
     */
    public String getBankCardText() {
        // For example, "1,234.5" gives "1234.5".
        String content = this.getText().toString().trim();
        content = content.replaceAll(WHITE_SPACE, "");
        return content;

    }

    public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
        this.editTextChangeListener = editTextChangeListener;
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }
}
