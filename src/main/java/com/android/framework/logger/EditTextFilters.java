package com.android.framework.logger;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input filters for text fields: decimal amounts, length, emoji, spaces and leading zeros. The
 * set* methods add their filter to the ones the field already has.
 */
public class EditTextFilters {

    /**
     * At most {@code decimals} digits after the point, any number before it.
     */
    public static void setDecimalFilter(EditText editText, int decimals) {
        addFilter(editText, new DecimalFilter(-1, decimals));
    }

    /**
     * At most {@code integers} digits before the point and {@code decimals} after it.
     */
    public static void setDecimalLimitFilter(EditText editText, int integers, int decimals) {
        addFilter(editText, new DecimalFilter(integers, decimals));
    }

    public static InputFilter lengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    /**
     * The text may not start with "0" followed by another digit, e.g. "05" is refused while "0"
     * and "0.5" are kept.
     */
    public static void removeLeadingZero(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = resultText(source, start, end, dest, dstart, dend);
                if (result.length() > 1 && result.charAt(0) == '0' && Character.isDigit(result.charAt(1))) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        });
    }

    /**
     * Drops emoji and other pictographic symbols from what is typed or pasted.
     */
    public static InputFilter emojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                int i = start;
                while (i < end) {
                    int codePoint = Character.codePointAt(source, i);
                    int count = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        changed = true;
                    } else {
                        kept.appendCodePoint(codePoint);
                    }
                    i += count;
                }
                return changed ? kept : null;
            }
        };
    }

    /**
     * Drops every whitespace character from what is typed or pasted.
     */
    public static void setNoSpaceFilter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                return changed ? kept : null;
            }
        });
    }

    private static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return Character.isSupplementaryCodePoint(codePoint)
                || type == Character.OTHER_SYMBOL
                || type == Character.SURROGATE
                || codePoint == 0x200D
                || codePoint == 0xFE0F;
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    private static String resultText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
    }

    /**
     * Accepts an edit only if the whole text stays a plain decimal number within the limits;
     * otherwise the edit is refused and the old text stays.
     */
    private static class DecimalFilter implements InputFilter {

        private final Pattern pattern;

        DecimalFilter(int integers, int decimals) {
            String before = integers < 0 ? "\\d*" : "\\d{0," + integers + "}";
            String after = decimals > 0 ? "(\\.\\d{0," + decimals + "})?" : "";
            pattern = Pattern.compile(before + after);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (pattern.matcher(resultText(source, start, end, dest, dstart, dend)).matches()) {
                return null;
            }
            return dest.subSequence(dstart, dend);
        }
    }
}
