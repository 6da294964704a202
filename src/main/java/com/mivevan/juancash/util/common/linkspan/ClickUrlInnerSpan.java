/*
 * A clickable text span that opens PayWebActivity1 with the stored title and url when tapped.
 */
package com.mivevan.juancash.util.common.linkspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivevan.juancash.ui.module.web.PayWebActivity1;

/**
 * A text link that opens url in the app's web page under the given title.
 */
public class ClickUrlInnerSpan extends ClickableSpan {
    private final Context context;
    private final String url;
    private final String title;

    public ClickUrlInnerSpan(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The override skips super, so neither the link colour nor the underline is applied and
        // the link is drawn like the surrounding text.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The activity is started from the context given at construction, not from the widget's
        // context.
        PayWebActivity1.startWithUrl(context, title, url);
    }
}
