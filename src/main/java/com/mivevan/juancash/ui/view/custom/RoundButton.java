/*
 * Gives a single-line text view a rounded GradientDrawable background built from XML attributes:
 * corner radius, stroke and dashes, fill colors, and a pressed-state darkening ratio. A corner
 * radius of -1, which getLayoutDimension returns for match_parent, makes the drawable reset its
 * radius to half its shorter side on every bounds change, so the ends become fully round. A fill
 * that is a single color becomes a two-entry list whose pressed entry is the same color with its
 * HSV value scaled by the ratio. The drawable then swaps its fill in onStateChange. setStroke
 * rebuilds the background at runtime from color resource ids, with no pressed darkening.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mivevan.juancash.R;

/**
 * 圆形按钮
 */
public final class RoundButton extends AppCompatTextView {

    /**
     * When btnGravity equals this value, text sits at the start and is centered vertically; any
     * other value, including the default 0, centers it.
     */
    static final int gravityStartHorizontal = 11;

    /**
     * Keeps the last fill it applied next to an optional ColorStateList, so it can change the fill
     * when the drawable state changes.
     */
    private static class RoundDrawable extends GradientDrawable {
        private ColorStateList mSolidColors;
        private int mFillColor;
        private boolean mIsStadium = false;

        public RoundDrawable(boolean isStadium) {
            this.mIsStadium = isStadium;
        }

        @Override
        public boolean isStateful() {
            // Reports stateful when the fill list varies by state, so the view passes press and
            // other state changes down to onStateChange.
            return super.isStateful() || (mSolidColors != null && mSolidColors.isStateful());
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (mIsStadium) {
                RectF rect = new RectF(getBounds());
                // Uses the shorter side so the radius never exceeds half of either side: bounds of
                // 200x60 give a radius of 30 and semicircular ends.
                float radius = (rect.height() > rect.width() ? rect.width() : rect.height()) / 2;
                setCornerRadius(radius);
            }
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            if (mSolidColors != null) {
                // A state with no matching entry falls back to 0, which is transparent. Returning
                // true only when the color actually changes is what triggers a redraw.
                final int newColor = mSolidColors.getColorForState(stateSet, 0);
                if (mFillColor != newColor) {
                    setColor(newColor);
                    return true;
                }
            }

            return false;
        }

        @Override
        public void setColor(int argb) {
            // Records the fill so that onStateChange can skip calls that would set the same color
            // again.
            mFillColor = argb;
            super.setColor(argb);
        }

        public void setSolidColors(ColorStateList colorStateList) {
            mSolidColors = colorStateList;
            // The list must not be null, since its default color is read right away to set the
            // initial fill.
            setColor(mSolidColors.getDefaultColor());
        }

    }


    int cornerRadius;
    int strokeWidth;
    int strokeDashWidth;
    int strokeDashGap;
    int gravity;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
        // The pressed fill keeps 80% of the HSV value unless btnPressedRatio overrides it.
        final float darkerFactor = ta.getFloat(R.styleable.RoundButton_btnPressedRatio, .8f);
        cornerRadius = ta.getLayoutDimension(R.styleable.RoundButton_btnCornerRadius, 0);
        final ColorStateList solidColors = ta.getColorStateList(R.styleable.RoundButton_btnSolidColor);
        final int strokeColor = ta.getColor(R.styleable.RoundButton_btnStrokeColor, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundButton_btnStrokeWidth, 0);
        strokeDashWidth = ta.getDimensionPixelSize(R.styleable.RoundButton_btnStrokeDashWidth, 0);
        strokeDashGap = ta.getDimensionPixelSize(R.styleable.RoundButton_btnStrokeDashGap, 0);

        gravity = ta.getInt(R.styleable.RoundButton_btnGravity, 0);

        ta.recycle();

        setSingleLine(true);
        // This local shadows the gravity field.
        int gravity = gravityStartHorizontal == this.gravity ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        setGravity(gravity);
        // In stadium mode the initial radius of 0 is only a placeholder until onBoundsChange sets
        // the real one.
        RoundDrawable normalDrawable = new RoundDrawable(cornerRadius == -1);
        normalDrawable.setCornerRadius(cornerRadius == -1 ? 0 : cornerRadius);
        normalDrawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        setRdSolidColor(darkerFactor, solidColors, normalDrawable);

        setBackground(normalDrawable);
    }

    private void setRdSolidColor(float darkerFactor, ColorStateList solidColor, RoundDrawable normalDrawable) {
        // With no btnSolidColor attribute, the fill is transparent. Pressed feedback still shows
        // because darker substitutes a grey.
        if (solidColor == null) {
            solidColor = ColorStateList.valueOf(Color.TRANSPARENT);
        }

        if (solidColor.isStateful()) {
            normalDrawable.setSolidColors(solidColor);
        } else {
            // A ratio at or below 0.0001 turns off the generated pressed color and sets a plain
            // fill. A list that is already stateful is used as given, and the ratio is ignored.
            if (darkerFactor > 1.0E-4f) {
                normalDrawable.setSolidColors(csl(solidColor.getDefaultColor(), darkerFactor));
            } else {
                normalDrawable.setColor(solidColor.getDefaultColor());
            }
        }
    }

    ColorStateList csl(int defaultColor, final float darkerFactor) {
        int darkenedColor;

        darkenedColor = darker(defaultColor, darkerFactor);

        // Order matters: the pressed entry is checked first, and the empty state set matches any
        // state as the fallback to the original color.
        int[][] states = new int[2][];
        states[0] = new int[]{
                android.R.attr.state_pressed
        };
        states[1] = new int[]{};

        int[] colors = new int[]{darkenedColor, defaultColor};

        return new ColorStateList(states, colors);
    }

    int darker(int defaultColor, float darkerFactor) {
        // The arithmetic shift yields 0 only when the alpha byte is 0. A fully transparent color
        // is then replaced with a translucent grey so a press is still visible.
        defaultColor = defaultColor >> 24 == 0 ? 0x22808080 : defaultColor;
        float[] hsv = new float[3];
        Color.colorToHSV(defaultColor, hsv);
        hsv[2] *= darkerFactor;
        // Only the value channel changes. For example, a ratio of 0.8 turns a value of 1.0 into
        // 0.8, and the top byte of the color is passed on as alpha.
        return Color.HSVToColor(defaultColor >> 24, hsv);
    }

    /**
     * Returns an opaque grey from the luminance weights 0.299, 0.587 and 0.114. Pure red
     * 0xFFFF0000 gives round(255*0.299) = 76, which is 0xFF4C4C4C.
     */
    int greyer(int defaultColor) {
        final int alpha = 0xff << 24;
        int red = (0x00ff << 16 & defaultColor) >> 16;
        int green = (0x00ff << 8 & defaultColor) >> 8;
        int blue = (0x00ff & defaultColor) >> 0;

        int grey = Math.round(red * 0.299f + green * 0.587f + blue * 0.114f) & 0xff;

        return alpha | grey << 16 | grey << 8 | grey & 0xff;
    }

    /**
     * All three arguments are color resource ids. The stroke width and dash settings read from XML
     * are reused, and the ratio of 0 means no pressed darkening.
     */
    public void setStroke(int textColor, int strokeColor, int solidColor) {
        RoundDrawable normalDrawable = new RoundDrawable(cornerRadius == -1);
        normalDrawable.setCornerRadius(cornerRadius == -1 ? 0 : cornerRadius);
        normalDrawable.setStroke(strokeWidth, ContextCompat.getColor(getContext(),
                strokeColor), strokeDashWidth, strokeDashGap);
        setRdSolidColor(0f, getResources().getColorStateList(solidColor),
                normalDrawable);
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        setBackground(normalDrawable);
    }

}
