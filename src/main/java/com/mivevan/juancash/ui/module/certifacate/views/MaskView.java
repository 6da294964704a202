/*
 * Covers the view with a translucent white layer that has a fully transparent circle cut out of
 * it. onSizeChanged keeps a centred frame rectangle, getFrameRect hands out a copy of it, and
 * onDraw uses it to place the circle vertically.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.framework.logger.AppUtils;

public class MaskView extends View {
    private int maskColor = Color.argb(100, 255, 255, 255);
    private Rect frameRect = new Rect();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float centerX, centerY, radius;
    private float density;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // With a software layer, CLEAR erases pixels in this view's own bitmap, which leaves a
        // see-through hole instead of painting black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.WHITE);
        borderPaint.setColor(0xffdfe4ed);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(20);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public Rect getFrameRect() {
        // The copy keeps callers from changing the rectangle that onDraw reads.
        return new Rect(frameRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = frameRect.left;
        int top = frameRect.top;
        int right = frameRect.right;
        int bottom = frameRect.bottom;

        density = getContext().getResources().getDisplayMetrics().density;

        Point mScreenSize = new Point();
        mScreenSize.x = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenSize.y = getContext().getResources().getDisplayMetrics().heightPixels;

        // The centre x comes from the screen width rather than the view width; the centre y is
        // half the frame height, so a 1000px tall view gives a 900px frame and a centre y of 450.
        centerX = mScreenSize.x / 2;
        centerY = Math.abs((top - bottom)) / 2;
        // A 1080px wide view at density 3 gives 1080 - 390 = 690 and a radius of 345.
        int diameter = getWidth() - AppUtils.dpToPx(130);
        radius = diameter / 2;

        // Punch a transparent circle through the translucent mask
        canvas.drawColor(maskColor);
        canvas.drawCircle(centerX, centerY, radius, clearPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // For example, w=1080 and h=1000 give an 864x900 frame at left 108 and top 50.
        int frameWidth = (int) (0.8f * w);
        int frameHeight = (int) (0.9f * h);

        int frameLeft = (w - frameWidth) / 2;
        int frameTop = (h - frameHeight) / 2;
        frameRect.left = frameLeft;
        frameRect.top = frameTop;
        frameRect.right = frameLeft + frameWidth;
        frameRect.bottom = frameTop + frameHeight;
    }
}
