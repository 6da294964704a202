package com.mivevan.juancash.util.filter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 金钱 数值 输入框 特殊字符过滤
 * 规定只能输入 数字和 一个小数点
 * 保留小数点之后的2位可调
 */
public class MoneyValueFilter extends DigitsKeyListener {
    private int digits = 2;

    private final static String TAG = "MoneyValueFilter";

    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    public MoneyValueFilter() {
        // Unsigned input with a decimal point allowed. The checks below then limit the input to
        // `digits` places after the point.
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Disallowed characters are stripped first, and a non-null result replaces the input
        // range.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        if (source.toString().equals(".") && dstart == 0) {
            //提供输入小数点的时候自动补全前导0
            return "0.";
        }

        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            //限定单独0后输入数字必须是小数点
            return "";
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen - (i + 1) + len > digits) ? "" : new
                        SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > digits)
                    return "";
                else
                    break;
            }
        }

        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
