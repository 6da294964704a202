/*
 * A text view that groups card number digits into blocks of four separated by spaces, and gives
 * back the digits without spaces through getBankCardText. A CardTextWatcher reformats the text in
 * afterTextChanged and forwards onTextChanged to an optional EditTextChangeListener. The formating
 * flag stops the reformat's own setText from being formatted again.
 */
package com.mivevan.juancash.ui.module.juancard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivevan.juancash.ui.view.text.bank.EditTextChangeListener;

public class BandCardTextView extends AppCompatTextView {

    private final String separator = " ";
    private boolean formating = false;
    private EditTextChangeListener editTextChangeListener;
    /**
     * Formatted text this long or longer is not applied. At 24, 19 digits plus 4 spaces (23
     * characters) fit, but a 20th digit gives 24, so the text is left unformatted.
     */
    private int maxLength = 24;

    public BandCardTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        format(this.getText());
        // The watcher is not attached yet, so format's setText here never calls back to clear the
        // flag; it is cleared by hand.
        formating = false;
        this.setFocusable(true);
        this.setEnabled(true);
        this.setFocusableInTouchMode(true);
        this.addTextChangedListener(new CardTextWatcher());
    }

    public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
        this.editTextChangeListener = editTextChangeListener;
    }

    public String getBankCardText(){
        return getText().toString().trim().replaceAll(separator,"");
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    class CardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editTextChangeListener != null) {
                editTextChangeListener.onEditChange(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //插入银行卡格式优化
            format(s);
        }
    }

    // 格式化银行卡，使4位间添加一个空格
    private void format(CharSequence s) {

        // A call with the flag set comes from this method's own setText, so it clears the flag and
        // returns, ending the loop.
        if (formating) {
            formating = false;
            return;
        }
        formating = true;
        s = s.toString().trim();
        s = s.toString().replaceAll(" ", "");
        int len = s.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(s.charAt(i));
            // A space follows the 4th, 8th, 12th, 16th and 20th digit unless that digit is the
            // last, e.g. 1234567890 becomes 1234 5678 90.
            if (i == 3 || i == 7 || i == 11 || i == 15 || i == 19) {
                if (i != len - 1) {
                    builder.append(separator);
                }
            }
        }
        if (builder.length() >= maxLength) {
            formating = false;
            return;
        }
        setText(builder.toString());
    }

}
