/*
 * A RelativeLayout that adds no drawing or layout of its own; only the two-argument constructor
 * configures its fill paint.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.framework.logger.AppUtils;

public class CertificateTopView extends RelativeLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CertificateTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is converted from dp so it scales with screen density.
        paint.setStrokeWidth(AppUtils.dpToPx(3));
        paint.setStyle(Paint.Style.FILL);
    }

    public CertificateTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
