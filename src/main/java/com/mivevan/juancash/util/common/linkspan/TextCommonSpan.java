/*
 * Clickable text span that draws without an underline and forwards clicks to an optional callback.
 */
package com.mivevan.juancash.util.common.linkspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextCommonSpan extends ClickableSpan {
    ICommonSpanCallback commonSpanCallback;

    public TextCommonSpan(ICommonSpanCallback spanCallback) {
        this.commonSpanCallback = spanCallback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's link colour is not applied; the text keeps its
        // normal colour.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null callback makes clicks do nothing.
        if (commonSpanCallback != null) {
            commonSpanCallback.onClick();
        }
    }

    public interface ICommonSpanCallback {
        void onClick();
    }
}
