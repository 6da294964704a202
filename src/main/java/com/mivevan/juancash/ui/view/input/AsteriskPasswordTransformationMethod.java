/*
 * Masks password input by wrapping the field's text in a sequence of the same length whose every
 * character reads as a bullet, so the field shows dots while the caret positions still line up
 * with the typed text.
 */
package com.mivevan.juancash.ui.view.input;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new PasswordCharSequence(charSequence);
    }

    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        /**
         * The index is ignored, so every position gives the same bullet however long the source
         * is.
         */
        public char charAt(int index) {
            return '•'; // replace every char of the source with •
        }

        public int length() {
            return mSource.length(); // Return default
        }

        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end); // Return default
        }
    }
}
