/*
 * Builds a row with a left label, a right value, an optional arrow, a divider line and a small
 * image shown before the right text, by inflating a layout into itself. The constructor inflates
 * first and then applies the tab_text_view attributes to the views it found, so that order must
 * hold. Views and layouts are resolved through the imported R class, and attributes through the
 * app's R class. The public setters update text, color, the arrow and the image after
 * construction.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.R;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;

public class TabTextView extends RelativeLayout {

    private boolean showArrow;
    /**
     * Height in pixels from ttv_height; 0 keeps the height from the layout.
     */
    private int height = 0;
    /**
     * 左侧字段
     */
    private TextView mTvLeft;
    /**
     * 右侧字段
     */
    private TextView mTvRight;
    private ImageView mIvArrow;
    /**
     * A leftColor of 0 means the layout's color is kept, so fully transparent black cannot be
     * chosen through the attribute.
     */
    private int rightColor = 0xaa666666,leftColor=0;
    private RelativeLayout root;
    private ImageView rightLeftImageView;

    public TabTextView(Context context) {
        this(context, null);
    }

    public TabTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, com.mivevan.juancash.R.styleable.tab_text_view);

        String left = ta.getString(com.mivevan.juancash.R.styleable.tab_text_view_ttv_left_text);
        String right = ta.getString(com.mivevan.juancash.R.styleable.tab_text_view_ttv_right_text);
        boolean isAlignRight = ta.getBoolean(com.mivevan.juancash.R.styleable.tab_text_view_ttv_align_right, false);
        showArrow = ta.getBoolean(com.mivevan.juancash.R.styleable.tab_text_view_ttv_show_arrow, false);
        rightColor = ta.getColor(com.mivevan.juancash.R.styleable.tab_text_view_ttv_right_color, rightColor);
        leftColor = ta.getColor(com.mivevan.juancash.R.styleable.tab_text_view_ttv_left_color, 0);
        // getDimension returns a float, which is truncated to whole pixels here.
        height = (int) ta.getDimension(com.mivevan.juancash.R.styleable.tab_text_view_ttv_height, 0);
        boolean isDivide = ta.getBoolean(com.mivevan.juancash.R.styleable.tab_text_view_ttv_divide, true);
        ta.recycle();

        mIvArrow.setVisibility(showArrow ? VISIBLE : GONE);
        if (leftColor != 0)
            mTvLeft.setTextColor(leftColor);
        if (height != 0)
            setContainerHeight(root);

        // INVISIBLE keeps the divider's space, so a row without a line keeps the same height as
        // one with it.
        findViewById(R.id.tab_line).setVisibility(isDivide ? VISIBLE : INVISIBLE);

        setText(mTvLeft, left);
        setText(mTvRight, right);
        // Only switches to right alignment; false leaves whatever gravity the layout set.
        if (isAlignRight)
            mTvRight.setGravity(Gravity.RIGHT);
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_tab_text_view, this);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        root = (RelativeLayout) view.findViewById(R.id.rl_table_root);
        rightLeftImageView = view.findViewById(R.id.image);
    }


    /**
     * Relies on the inflated root already holding layout params from its parent. Reassigning them
     * requests a new layout with the new height.
     */
    private void setContainerHeight(RelativeLayout rl) {
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        layoutParams.height = height;
        rl.setLayoutParams(layoutParams);
    }

    private void setText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str))
            textView.setText(str);
    }

    /**
     * Returns the right text with surrounding whitespace trimmed; null, empty or whitespace-only
     * text gives "".
     */
    public String getRightTxt() {
        CharSequence charSequence = mTvRight.getText();
        if (charSequence == null)
            return "";
        String right = charSequence.toString();
        if (TextUtils.isEmpty(right))
            return "";
        right = right.trim();
        if (TextUtils.isEmpty(right))
            return "";
        return right;
    }

    public void setLeftTxt(String str) {
        setText(mTvLeft, str);
    }

    public void setRightColor(int color) {

        mTvRight.setTextColor(color);
    }

    /**
     * Empty or null strings are ignored, so the right text cannot be cleared this way.
     */
    public void setRightTxt(String str) {
        setText(mTvRight, str);
    }

    public void setRightTxtLeftDrawable(String url) {
        // The image is made visible before the load starts, and nothing here hides it again.
        rightLeftImageView.setVisibility(VISIBLE);
        CommonImageLoader.getInstance().displayImage(rightLeftImageView.hashCode(), url, rightLeftImageView, R.mipmap.ic_logo_default);
    }

    /**
     * A null argument fails when the Boolean is unboxed.
     */
    public void showRightArrow(Boolean show) {

        showArrow = show;
        mIvArrow.setVisibility(showArrow ? VISIBLE : GONE);
    }
}
