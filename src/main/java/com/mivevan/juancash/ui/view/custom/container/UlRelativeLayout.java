/*
 * Draws a thin horizontal line along the bottom edge of a RelativeLayout. The constructor reads
 * the line color and border type from XML attributes, and onDraw reuses them on every pass. When
 * the type is BORDER_TYPE_ONE, onDraw strokes a half-dp line just inside the bottom edge before
 * the superclass draws.
 */
package com.mivevan.juancash.ui.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.luck.picture.lib.R;

/**
 * 在布局底部绘制一条分割线
 */
public class UlRelativeLayout extends RelativeLayout {

    private int lineColor;

    public static final int BORDER_TYPE_ONE = 0;
    /**
     * Only BORDER_TYPE_ONE is tested in onDraw, so this value, like any non-zero value, leaves the
     * layout without a line.
     */
    public static final int BORDER_TYPE_FULL = 4;

    private int mBorderType;

    public UlRelativeLayout(Context context) {
        this(context, null);
    }

    public UlRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(context, attrs);
        // RelativeLayout skips onDraw when it has no background, so this flag is needed for the
        // bottom line to be drawn.
        setWillNotDraw(false);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        // A missing border type falls back to BORDER_TYPE_ONE, the only type that draws.
        TypedArray array = context.obtainStyledAttributes(attrs, com.mivevan.juancash.R.styleable.UlRelativeLayout);
        // When no color is given, the layout falls back to the line_e5e5e5 color resource.
        lineColor = array.getColor(com.mivevan.juancash.R.styleable.UlRelativeLayout_ul_line_color, getResources().getColor(R.color.line_e5e5e5));
        mBorderType = array.getInteger(com.mivevan.juancash.R.styleable.UlRelativeLayout_ul_border_type, BORDER_TYPE_ONE);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A new Paint is built on every draw from the current lineColor.
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(ConvertUtils.dp2px(0.5f));

        int width = getWidth();
        int height = getHeight();

        if (mBorderType == BORDER_TYPE_ONE) {
            // The line is inset by one pixel at each end. For a 200x60 view it runs from (1,59) to
            // (199,59).
            canvas.drawLine(1, height - 1, width - 1, height - 1, paint);
        }

        super.onDraw(canvas);
    }
}
