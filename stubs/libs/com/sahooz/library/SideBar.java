// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// a vertical bar of index letters; touching a letter reports it, lifting the finger reports a reset.
package com.sahooz.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SideBar extends View {
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    public final ArrayList<String> indexes = new ArrayList<>();
    private OnLetterChangeListener onLetterChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            indexes.add(String.valueOf(c));
        }
        // The text size is fixed at 12 sp, the colours in onDraw are fixed, and attrs is not read
        // for styling, while the library's SideBar takes its letter colour, selected colour and
        // letter size from XML attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        onLetterChangeListener = listener;
    }

    public void addIndex(String index, int position) {
        indexes.add(position, index);
        invalidate();
    }

    private float slot() {
        return indexes.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = slot();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            paint.setColor(i == touchedIndex ? 0xFF3A7BFF : 0xFF666666);
            float baseline = getPaddingTop() + slot * i + (slot - fm.bottom - fm.top) / 2f;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float slot = slot();
                if (slot <= 0) {
                    return true;
                }
                int index = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - getPaddingTop()) / slot)));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(indexes.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
