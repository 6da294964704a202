/*
 * Displays a card number as digits grouped in fours, separated by single spaces. Each edit reaches
 * the inner watcher, which first forwards the raw change to an optional listener and then regroups
 * the text through format. The shouldStopChange flag lets format skip the re-entrant pass that its
 * own setText triggers. getBankCardText returns the digits without spaces.
 */
package com.mivevan.juancash.ui.view.text.bank;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 银行卡edittext
 */
public class BandCardEditText extends AppCompatEditText {

    /**
     * 空格
     */
    private final String WHITE_SPACE = " ";
    /**
     * 最大长度
     */
    private int mMaxLength = 24;
    /**
     * 禁用改变
     */
    private boolean shouldStopChange = false;

    /**
     * 输入改变监听
     */
    private EditTextChangeListener editTextChangeListener;

    /**
     * 设置输入改变监听
     */
    public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
        this.editTextChangeListener = editTextChangeListener;
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int length) {
        // Grouped length, spaces included, at which format stops rewriting; the default 24 is
        // reached by 20 digits plus 4 spaces.
        this.mMaxLength = length;
    }

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        format(this.getText()); //初始化一次刷新样式
        // format sets the flag and calls setText before the watcher exists, so nothing clears it;
        // resetting here lets the first edit be formatted.
        shouldStopChange = false;
        this.setFocusable(true);
        this.setEnabled(true);
        this.setFocusableInTouchMode(true);

        addTextChangedListener(new CardTextWatcher());
    }

    class CardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            // Runs for the user's edit and again for format's setText, so the listener sees both.
            if (editTextChangeListener != null) {
                editTextChangeListener.onEditChange(text, start, lengthBefore, lengthAfter);
            }
        }

        @Override
        public void afterTextChanged(Editable etbankcard) {
            format(etbankcard);
        }
    }

    /**
     * 格式化
     */
    private void format(Editable editable) {
        // Entry caused by the setText below: clear the flag and keep the formatted text.
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }
        shouldStopChange = true;

        String newStr = editable.toString().trim().replaceAll(WHITE_SPACE, "");
        int length = newStr.length();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = newStr.charAt(i);
            s.append(c);
            // A space follows each fourth character except the last, so 12345678 becomes 1234
            // 5678.
            if ((i == 3 || i == 7 || i == 11 || i == 15 || i == 19) && i != length - 1) {
                s.append(WHITE_SPACE);
            }
        }
        /**
         * 如果超出长度不继续插入
         */
        int totolLength = s.length();
        // Text stays as edited; the flag is reset because no setText will follow to clear it.
        if (totolLength >= mMaxLength) {
            shouldStopChange = false;
            return;
        }

        setText(s.toString());
        setSelection(totolLength);
    }

    /**
     * 获取当前银行卡文本
     */
    public String getBankCardText() {
        return this.getText().toString().trim().replaceAll(WHITE_SPACE, "");
    }

}
