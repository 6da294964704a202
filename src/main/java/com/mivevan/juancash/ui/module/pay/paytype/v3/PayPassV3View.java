package com.mivevan.juancash.ui.module.pay.paytype.v3;

import android.content.Context;
import android.util.AttributeSet;

import com.mivevan.juancash.ui.module.pay.paytype.PayPassView;

/**
 * The six-digit payment password panel of the pay sheet: the same panel as PayPassView.
 */
public class PayPassV3View extends PayPassView {

    public PayPassV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayPassV3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
