package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of pages whose colours come from the page configs; it is a TitleBar, so
 * TitleBarHelp reads its background colour (bgColor) the same way.
 */
public class ChooseTitleBar extends TitleBar {
    public ChooseTitleBar(Context context) {
        super(context);
    }

    public ChooseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
