/*
 * Horizontal row with a left text and a right icon, inflated from da_horizontal_text_view after
 * the htv_left_text and htv_right_icon attributes are read. getText falls back to the
 * select_option string while the left text is empty. The two setters replace the text and the
 * icon.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivevan.juancash.R;

public class HorizontalTextView extends LinearLayout {

    private AppCompatTextView tvLeft;
    private ImageView ivRight;


    public HorizontalTextView(Context context) {
        this(context, null);
    }

    public HorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttrs(context, attrs);

    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTextView);
        String left = typedArray.getString(R.styleable.HorizontalTextView_htv_left_text);
        // The right icon falls back to ic_horizontal_text_default when the attribute is missing,
        // so the image is always set.
        int resId = typedArray.getResourceId(R.styleable.HorizontalTextView_htv_right_icon, R.mipmap.ic_horizontal_text_default);
        typedArray.recycle();

        View thisView = View.inflate(getContext(), R.layout.da_horizontal_text_view, this);
        tvLeft = thisView.findViewById(R.id.tv_left);
        ivRight = thisView.findViewById(R.id.iv_right);


        // An empty or missing attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(left)) {
            tvLeft.setText(left);
        }
        ivRight.setImageResource(resId);
    }

    /**
     * Returns the localized select_option string instead of "" while nothing has been set, so
     * callers get a displayable value either way.
     */
    public String getText() {
        return TextUtils.isEmpty(tvLeft.getText().toString()) ? getContext().getString(R.string.select_option) : tvLeft.getText().toString();
    }

    public void setIvRight(int resId) {
        ivRight.setImageResource(resId);
    }

    public void setTvLeft(String name) {
        tvLeft.setText(name);
    }
}
