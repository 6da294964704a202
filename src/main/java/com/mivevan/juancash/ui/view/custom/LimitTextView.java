/*
 * Bordered text cell inflated from limit_text_view: a label with an optional bottom line and an
 * optional right line. The constructor inflates the views first, then styles them from the lt_*
 * attributes. The text, size, colors and line visibility can be set afterwards through the public
 * setters.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivevan.juancash.R;

public class LimitTextView extends RelativeLayout {

    private TextView mTv;
    private View mVBottom;
    private View mVRight;
    /**
     * The constructor overwrites these with the attribute defaults (white, black, black), so they
     * only hold before getAttrs runs.
     */
    private int backGroundColor = 0xAAFFFFFF;
    private int txtColor = 0xAA333333;
    private int showRightLineColor = 0xFFCCCCCC;

    public LimitTextView(Context context) {
        this(context, null);
    }

    public LimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init first: getAttrs writes into mTv and both line views.
        getAttrs(context, attrs);

    }

    private void getAttrs(Context context, AttributeSet attrs) {

        // With no attributes, every getter below returns its default: a 12 sp size, a white
        // background, black text, a black right line and both lines shown.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.limitTextView);
        String textRight = t.getString(R.styleable.limitTextView_lt_text);
        // Read as a plain integer and applied in sp, so lt_text_size="14" means 14 sp.
        int size = t.getInteger(R.styleable.limitTextView_lt_text_size, 12);
        backGroundColor = t.getColor(R.styleable.limitTextView_lt_background, Color.WHITE);
        txtColor = t.getColor(R.styleable.limitTextView_lt_text_color, Color.BLACK);
        showRightLineColor = t.getColor(R.styleable.limitTextView_lt_right_line_color, Color.BLACK);
        boolean bRight = t.getBoolean(R.styleable.limitTextView_lt_show_right_line, true);
        boolean iBottom = t.getBoolean(R.styleable.limitTextView_lt_show_bottom_line, true);
        t.recycle();


        mTv.setText(textRight);
        mTv.setBackgroundColor(backGroundColor);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTv.setTextColor(txtColor);

        if (!iBottom) {
            mVBottom.setVisibility(GONE);
        } else {
            mVBottom.setVisibility(VISIBLE);
        }
        if (!bRight) {
            mVRight.setVisibility(GONE);
        } else {
            mVRight.setVisibility(VISIBLE);
            // The right line is recolored only when it is shown; a hidden line keeps its layout
            // color.
            mVRight.setBackgroundColor(showRightLineColor);
        }
    }

    private void init() {
        View thisView = View.inflate(getContext(), R.layout.limit_text_view, this);

        mTv = thisView.findViewById(R.id.tv);
        mVBottom = thisView.findViewById(R.id.v_bottom);
        mVRight = thisView.findViewById(R.id.v_right);
    }

    /**
     * Null or empty strings are ignored, so setTxt cannot clear the label.
     */
    private void setText(TextView textView, String s) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText(s);
        }
    }

    /**
     * Takes a drawable or color resource id and replaces the background color set from the
     * attributes.
     */
    public void setBackground(int id) {
        mTv.setBackgroundResource(id);
    }

    public void setBottomLine(boolean show) {
        mVBottom.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Expects a color resource id, not a color value, because it is resolved through
     * ContextCompat.getColor.
     */
    public void setColor(int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        mTv.setTextColor(color);

    }

    public void setRightLine(boolean show) {
        mVRight.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Interpreted in sp, matching how the lt_text_size attribute is applied.
     */
    public void setSize(float size) {
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTxt(String s) {
        setText(mTv, s);
    }

}
