/*
 * Compound row with left and right labels, an optional divider and a configurable content height,
 * inflated from details_item_layout2. Taps on the content area go to an optional ClickListener.
 * The constructor inflates the layout first and then applies the XML attributes to the views found
 * there. Callers can change the texts and the right color afterwards, and getRightText returns the
 * right label or an empty string.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

public class DetailsItemVIew extends RelativeLayout implements View.OnClickListener {

    private TextView mTvLeft;
    private TextView mTvRight;
    private View divide;
    private ClickListener mClickListener;
    /**
     * Serves both as the fallback for item_height and as the marker meaning "leave the layout
     * height alone"; it is compared against a pixel value.
     */
    final int defaultHeight = 50;
    private View content;


    public DetailsItemVIew(Context context) {

        this(context, null);
    }

    public DetailsItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getAttrs(context, attrs);

    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DetailsItemVIew);
        String left = t.getString(R.styleable.DetailsItemVIew_item_left_text);
        String right = t.getString(R.styleable.DetailsItemVIew_item_right_text);
        // getDimension returns pixels. For example, item_height="60dp" at density 2 gives 120f,
        // while a missing attribute gives 50f.
        float height = t.getDimension(R.styleable.DetailsItemVIew_item_height, defaultHeight);
        boolean divideHide = t.getBoolean(R.styleable.DetailsItemVIew_item_divide_hide, false);
        t.recycle();

        if (divideHide) {
            divide.setVisibility(GONE);
        }
        // The content height is overridden only when the value differs from 50. In the example,
        // 120 becomes the new height, but an attribute that resolves to exactly 50 px is treated
        // as if it were absent.
        if (height != defaultHeight) {
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.height = (int) height;
            content.setLayoutParams(layoutParams);
        }


        mTvLeft.setText(left);
        mTvRight.setText(right);
    }

    /**
     * Never returns null: a missing or empty right label yields "".
     */
    public String getRightText() {
        if (mTvRight != null && !TextUtils.isEmpty(mTvRight.getText())) {
            return mTvRight.getText().toString();
        }
        return "";
    }

    private void init() {
        View thisView = View.inflate(getContext(), R.layout.details_item_layout2, this);
        mTvLeft = thisView.findViewById(R.id.tv_left);
        mTvRight = thisView.findViewById(R.id.tv_right);
        divide = thisView.findViewById(R.id.view_diavde);
        content = thisView.findViewById(R.id.rl_content);
        content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.Onclick(v);
        }
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    public void setListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setRightColor(int clor) {
        mTvRight.setTextColor(clor);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    public interface ClickListener {
        void Onclick(View v);
    }
}
