// Stand-in for PatternLocker (com.github.ihsg:PatternLocker), which Maven Central does not serve;
// a 3x3 gesture-pattern view: the finger links cells, the listener gets the hit cell indexes (0-8, row by row);
// after the pattern is completed the view shows it (in the error style if updateStatus(true)) and clears it a second later.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads no layout attributes. The library's view takes its colours, line width, freeze time and
 * auto-clear setting from layout attributes. This stub instead draws its linking lines in fixed
 * colours and always clears a completed pattern after one second.
 */
public class PatternLockerView extends View {
    private static final long FREEZE_DURATION = 1000;

    private final List<CellBean> cells = new ArrayList<>();
    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private INormalCellView normalCellView;
    private IHitCellView hitCellView;
    private OnPatternChangeListener listener;
    private boolean isError;
    private float endX;
    private float endY;
    private boolean touching;

    private final Runnable clearTask = this::clearHitState;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public INormalCellView getNormalCellView() {
        return normalCellView;
    }

    public void setNormalCellView(INormalCellView normalCellView) {
        this.normalCellView = normalCellView;
        invalidate();
    }

    public IHitCellView getHitCellView() {
        return hitCellView;
    }

    public void setHitCellView(IHitCellView hitCellView) {
        this.hitCellView = hitCellView;
        invalidate();
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the current pattern as wrong (true) or right (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public void clearHitState() {
        removeCallbacks(clearTask);
        hitIndexList.clear();
        for (CellBean cell : cells) {
            cell.isHit = false;
        }
        isError = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (side == 0) {
            side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cells.clear();
        float side = Math.min(w, h);
        float step = side / 3f;
        float radius = step / 2f * 0.8f;
        for (int i = 0; i < 9; i++) {
            cells.add(new CellBean(i, step * (i % 3) + step / 2f, step * (i / 3) + step / 2f, radius));
        }
        for (int index : hitIndexList) {
            cells.get(index).isHit = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(isError ? 0xFFF04545 : 0xFF2C7BFF);
        for (int i = 1; i < hitIndexList.size(); i++) {
            CellBean a = cells.get(hitIndexList.get(i - 1));
            CellBean b = cells.get(hitIndexList.get(i));
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        if (touching && !hitIndexList.isEmpty()) {
            CellBean last = cells.get(hitIndexList.get(hitIndexList.size() - 1));
            canvas.drawLine(last.x, last.y, endX, endY, paint);
        }
        for (CellBean cell : cells) {
            if (cell.isHit) {
                if (hitCellView != null) {
                    hitCellView.draw(canvas, cell, isError);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cell.x, cell.y, cell.radius / 3f, paint);
                }
            } else if (normalCellView != null) {
                normalCellView.draw(canvas, cell);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF999999);
                canvas.drawCircle(cell.x, cell.y, cell.radius / 4f, paint);
            }
        }
    }

    private void hit(float x, float y) {
        for (CellBean cell : cells) {
            if (!cell.isHit && cell.contains(x, y)) {
                if (!hitIndexList.isEmpty()) {
                    // a straight pass over the middle of a row, column or diagonal hits the middle cell too
                    int last = hitIndexList.get(hitIndexList.size() - 1);
                    if ((last + cell.id) % 2 == 0) {
                        int middle = (last + cell.id) / 2;
                        boolean aligned = (last % 3 + cell.id % 3) % 2 == 0 && (last / 3 + cell.id / 3) % 2 == 0;
                        if (aligned && !cells.get(middle).isHit) {
                            cells.get(middle).isHit = true;
                            hitIndexList.add(middle);
                        }
                    }
                }
                cell.isHit = true;
                hitIndexList.add(cell.id);
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitIndexList));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cells.isEmpty()) {
            return false;
        }
        endX = event.getX();
        endY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                hitIndexList.clear();
                for (CellBean cell : cells) {
                    cell.isHit = false;
                }
                isError = false;
                touching = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(endX, endY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(endX, endY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (!hitIndexList.isEmpty()) {
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitIndexList));
                    }
                    postDelayed(clearTask, FREEZE_DURATION);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }
}
