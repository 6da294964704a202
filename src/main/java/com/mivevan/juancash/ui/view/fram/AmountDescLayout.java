/*
 * Reformats an amount string for display. Anything that does not parse as a BigDecimal shows
 * nothing, and an empty result leaves the view INVISIBLE, which still keeps its space in the
 * layout.
 */
package com.mivevan.juancash.ui.view.fram;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * A small line under an amount input that repeats the typed amount with thousands separators
 * (e.g. "12,345.6" for "12345.6"). Hidden while there is nothing to show.
 */
public class AmountDescLayout extends FrameLayout {
    private final TextView textView;

    public AmountDescLayout(Context context) {
        this(context, null);
    }

    public AmountDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }

    public void setContent(String amount) {
        String shown = format(amount);
        textView.setText(shown);
        setVisibility(TextUtils.isEmpty(shown) ? INVISIBLE : VISIBLE);
    }

    private static String format(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            // Keeps at most two decimals, rounding with DecimalFormat's default half-even mode, so
            // "1234.567" shows as "1,234.57"; the separators follow the default locale.
            return new DecimalFormat("#,##0.##").format(new BigDecimal(amount));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
