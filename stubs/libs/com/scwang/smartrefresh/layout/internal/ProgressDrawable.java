// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** A spinning grey arc; start() and stop() run and halt the spin. */
public class ProgressDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private float degrees;

    public ProgressDrawable() {
        paint.setColor(0xff666666);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(2f, b.width() / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        // A single 270-degree arc, turned by the degrees that run() advances and stroked at a
        // tenth of the width (at least 2 px), stands in for the library's drawable, which spins a
        // ring of twelve fading spokes.
        canvas.drawArc(oval, degrees, 270f, false, paint);
    }

    @Override
    public void run() {
        if (!running) return;
        degrees = (degrees + 12f) % 360f;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override public boolean isRunning() { return running; }
    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
