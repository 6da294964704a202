/*
 * Inflates a layout holding a left and a right text view into this RelativeLayout and fills both
 * from the DetailsItemVIew attributes. Clicks on the inner content row are forwarded to an
 * optional listener. init must run before getAttrs, because getAttrs writes into the views that
 * init looks up.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

/**
 * 左右两个 TextView
 */
public class SimpleDetailsItemVIew extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private ClickListener mClickListener;

    public void setListener(ClickListener listener) {
        this.mClickListener = listener;
    }

    public interface ClickListener {
        void Onclick(View bt);
    }

    private TextView mTvLeft;
    private TextView mTvRight;

    public SimpleDetailsItemVIew(Context context) {
        this(context, null);
    }

    public SimpleDetailsItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getAttrs(context, attrs);

    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailsItemVIew);
        String leftTxt = typedArray.getString(R.styleable.DetailsItemVIew_item_left_text);
        String rightTxt = typedArray.getString(R.styleable.DetailsItemVIew_item_right_text);
        typedArray.recycle();
        mTvLeft.setText(leftTxt);
        mTvRight.setText(rightTxt);

    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_simple_details_item, this);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        // The listener is attached to the inner row, not to this layout, so the view passed to
        // Onclick is that row.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

    public String getRightText() {
        // Gives callers an empty string instead of null or an empty CharSequence.
        if (mTvRight == null || TextUtils.isEmpty(mTvRight.getText())) {
            return "";
        }
        return mTvRight.getText().toString();

    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.Onclick(v);
        }
    }

    public void setLeftText(String leftTxt) {
        mTvLeft.setText(leftTxt);
    }

    public void setRightColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setRightText(String rightTxt) {
        mTvRight.setText(rightTxt);
    }
}
