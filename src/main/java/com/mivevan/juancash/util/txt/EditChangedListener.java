/*
 * A TextWatcher that limits an EditText to letters, whitespace and plus signs. On each change it
 * checks the whole text, and if any other character is present it clears the field and moves the
 * cursor to the end.
 */
package com.mivevan.juancash.util.txt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.PatternSyntaxException;


public class EditChangedListener implements TextWatcher {
    private String str;
    private EditText name_et;

    public EditChangedListener(EditText name_et) {
        this.name_et = name_et;
    }

    private String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[a-zA-Z\\s+]+";
        // Matching is all-or-nothing: "ab1" fails as a whole, so one bad character empties the
        // entire text. An empty string also fails and maps to "".
        if (str != null && str.matches(regEx)) {
            return str;
        }else {
            return "";
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editable = name_et.getText().toString();
        str = stringFilter(editable);
        // Setting text only when it differs stops setText from re-entering this watcher endlessly,
        // because the nested call sees "" equal to its filtered result.
        if (!editable.equals(str)) {
            name_et.setText(str);
            name_et.setSelection(str.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
