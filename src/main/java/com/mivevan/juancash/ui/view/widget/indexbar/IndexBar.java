/*
 * Draws an array of index strings spaced evenly from top to bottom and maps touches to them. A
 * down or move picks the cell under the finger. When that cell differs from touchedIndex, its
 * string goes to the optional TextView, which is shown, and to the listener. A lift or cancel
 * hides the TextView and resets touchedIndex.
 */
package com.mivevan.juancash.ui.view.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical bar of index letters. Touching or sliding over it reports the letter under the
 * finger and shows it in the selected-index TextView until the finger lifts.
 */
public class IndexBar extends View {
    /**
     * Never null: setIndexs turns null into an empty array, and an empty array turns off drawing
     * and touch.
     */
    private String[] indexs = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView selectedIndexTextView;
    private OnIndexChangedListener listener;
    /**
     * -1 while no finger is down, so the first cell touched is always reported.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexs(String[] indexs) {
        this.indexs = indexs != null ? indexs : new String[0];
        invalidate();
    }

    public void setSelectedIndexTextView(TextView textView) {
        this.selectedIndexTextView = textView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.length == 0) {
            return;
        }
        float cell = getHeight() / (float) indexs.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Moves the baseline so the glyph box is centred in its cell: ascent -28 and descent 8
        // give a shift of 10.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < indexs.length; i++) {
            canvas.drawText(indexs[i], getWidth() / 2f, cell * i + cell / 2 + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Height 520 with 26 strings: y 130 gives 6.5, which is cut to cell 6.
                int index = (int) (event.getY() / getHeight() * indexs.length);
                // The finger may slide above or below the bar, which gives indices out of range.
                index = Math.max(0, Math.min(indexs.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (selectedIndexTextView != null) {
                        selectedIndexTextView.setText(indexs[index]);
                        selectedIndexTextView.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(indexs[index]);
                    }
                }
                // Returning true on down is what keeps later move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next touch reports its string even if it is the same one.
                touchedIndex = -1;
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String tag);
    }
}
