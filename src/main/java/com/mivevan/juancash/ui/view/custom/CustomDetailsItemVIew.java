/*
 * Compound row with a left and a right label, inflated from details_item_layout, that forwards
 * taps on its content area to an optional ClickListener. The constructor inflates first and then
 * applies the item_left_text and item_right_text attributes. Callers can later replace either
 * text, recolor the right one and read it back. Taps go from the rl_content view to onClick and
 * then to the listener, which can be set or replaced at any time.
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

public class CustomDetailsItemVIew extends RelativeLayout implements View.OnClickListener {

    private TextView mTvLeft;
    private TextView mTvRight;
    private ClickListener mClickListener;


    public CustomDetailsItemVIew(Context context) {

        this(context, null);
    }


    public CustomDetailsItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before getAttrs, because getAttrs writes into the text views that init
        // looks up.
        init();
        getAttrs(context, attrs);

    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Only the left and right texts of this styleable are read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DetailsItemVIew);
        String left = t.getString(R.styleable.DetailsItemVIew_item_left_text);
        String right = t.getString(R.styleable.DetailsItemVIew_item_right_text);
        t.recycle();

        mTvLeft.setText(left);
        mTvRight.setText(right);
    }
    /**
     * Returns an empty string, never null, when the right label is missing or holds no text.
     */
    public String getRightText(){
        if (mTvRight !=null &&! TextUtils.isEmpty(mTvRight.getText())) {
            return mTvRight.getText().toString();
        }
        return "";
    }

    private void init() {
        View thisView = View.inflate(getContext(), R.layout.details_item_layout, this);
        mTvLeft = thisView.findViewById(R.id.tv_left);
        mTvRight = thisView.findViewById(R.id.tv_right);
        View mContentLL = thisView.findViewById(R.id.rl_content);
        // Only the rl_content child is clickable through this class, so a tap there reaches
        // onClick and the listener.
        mContentLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are silently dropped.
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
