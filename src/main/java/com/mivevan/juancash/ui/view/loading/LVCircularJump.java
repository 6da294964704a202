/*
 * Draws four dots in a row and lifts each in turn on a half sine arc while animated. startAnim
 * runs a repeating linear ValueAnimator from 0 to 1 every 1.2 s. Each update stores the value in
 * phase and redraws, and onDraw turns phase into each dot's height. stopAnim, also run on detach,
 * cancels the animator and sets phase to 0, which puts every dot at rest.
 */
package com.mivevan.juancash.ui.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a row of dots that jump one after another while animated.
 */
public class LVCircularJump extends View {
    private static final int DOTS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public LVCircularJump(Context context) {
        this(context, null);
    }

    public LVCircularJump(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) DOTS;
        // Example: a 160 x 60 px view gives cell 40, radius min(10, 10) = 10 and jump 20, so a dot
        // rests with its centre at y 40 and peaks at y 20, inside the view.
        float radius = Math.min(cell / 4, getHeight() / 6f);
        float jump = getHeight() / 2f - radius;
        for (int i = 0; i < DOTS; i++) {
            // Dot i is up while phase passes through its own quarter of the cycle.
            float local = phase * DOTS - i;
            // Only one dot is off the ground at a time; phase 0.375 gives dot 1 local 0.5 and full
            // lift.
            float lift = local >= 0 && local < 1 ? (float) Math.sin(Math.PI * local) : 0;
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f + jump / 2 - lift * jump, radius, paint);
        }
    }

    public void startAnim() {
        // Cancels any running animator first, so repeated calls never leave two of them updating
        // phase.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
