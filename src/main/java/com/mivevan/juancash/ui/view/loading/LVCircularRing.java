/*
 * Draws a full faint ring and, over it, a 100 degree arc with round caps whose start angle turns
 * through 360 degrees every second while animated. startAnim builds a repeating linear
 * ValueAnimator that writes startAngle and redraws, and onDraw reads it. stopAnim, also run on
 * detach, cancels the animator and drops it.
 */
package com.mivevan.juancash.ui.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a ring (viewColor) with an arc (barColor) turning round it while animated.
 */
public class LVCircularRing extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Degrees from 0 to 360, clockwise from the 3 o'clock position, as Canvas.drawArc counts them.
     */
    private float startAngle;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.argb(100, 255, 255, 255));
        barPaint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws in a square of the shorter side, anchored at the top left rather than centred.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke, and a stroke spreads half its width to each side of
        // the path; size 100 gives stroke 10 and an oval from 10 to 90, so the ring covers 5 to
        // 95.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, startAngle, 100, false, barPaint);
    }

    public void startAnim() {
        // Clears any earlier animator so two never run at once.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
