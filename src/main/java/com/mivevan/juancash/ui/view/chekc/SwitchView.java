/*
 * Draws a switch from its own size and the checked flag. A click toggles the flag and redraws
 * before the listener runs, so the listener can read the new state through isChecked. setChecked
 * on its own only redraws and does not call the listener.
 */
package com.mivevan.juancash.ui.view.chekc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round thumb, green and right when checked, grey and
 * left when not. A tap toggles it and then tells the OnClickCheckedListener.
 */
public class SwitchView extends View {
    private static final int CHECKED_COLOR = Color.parseColor("#4CD964");
    private static final int UNCHECKED_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnClickCheckedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnClickCheckedListener(OnClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        track.set(0, 0, width, height);
        paint.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        // A corner radius of half the height gives the track round ends.
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        // The thumb is inset from the track by height/12: at 60 px high its radius is 25, leaving
        // a 5 px margin.
        float radius = height / 2 - height / 12;
        // The thumb's centre sits half a height in from the chosen end; e.g. at 100 by 60 px x is
        // 70 when checked and 30 when not.
        float cx = checked ? width - height / 2 : height / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, height / 2, radius, paint);
    }

    public interface OnClickCheckedListener {
        void onClick(View view);
    }
}
