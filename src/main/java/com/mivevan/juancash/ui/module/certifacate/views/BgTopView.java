/*
 * Paints a dark header background made of a filled band across the top and a filled curve below it
 * that bulges downward.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BgTopView extends View {
    Paint paint = new Paint();

    public BgTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BgTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#2A3143"));
        // The coordinates are raw pixels, so the shape has the same pixel size at every screen
        // density.
        canvas.drawRect(0, 0, this.getRight(), 500, paint);
        int startX = this.getWidth();
        int startY = this.getHeight() / 2;
        int range = this.getHeight() / 4;
        // The oval runs from y -400 to 700 and extends 400px past each side; sweeping 0 to 180
        // degrees fills its lower half, from the chord at y=150 down to y=700 at the centre.
        canvas.drawArc(new RectF(-400, -400, this.getWidth()+400, 700), 0, 180, false, paint);
    }
}
