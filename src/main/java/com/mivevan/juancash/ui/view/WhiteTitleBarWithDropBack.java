/*
 * Title bar that inflates its own layout into itself and then applies a title and a right icon
 * from the TitleBar styleable attributes. Clicks on the back area go to the back listener. Clicks
 * on the add area or on the right text view both go to the add listener. Callers set the listeners
 * and change visibility, text and icon after construction.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

public class WhiteTitleBarWithDropBack extends RelativeLayout implements View.OnClickListener {
    public WhiteTitleBarWithDropBack(Context context) {
        this(context, null);
    }

    public WhiteTitleBarWithDropBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before getAttrs, because getAttrs writes into mTextView and ivRight, which
        // init assigns.
        init();
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Attributes are read by index within R.styleable.TitleBar: index 6 is the title and index
        // 4 is the right icon, which falls back to ic_title_bar_default.
        String title = array.getString(6);
        int resid = array.getResourceId(4, R.mipmap.ic_title_bar_default);
        // The values are already copied into locals, so the array can be recycled before they are
        // applied.
        array.recycle();
        mTextView.setText(title);
        ivRight.setImageResource(resid);
    }

    private TextView mTextView;
    private TextView tvRight;//右侧文本
    private LinearLayout mLlAdd;

    private LinearLayout llBack;
    private ImageView ivRight;
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_white_title_bar_drop_back, this);
        mTextView = (TextView) view.findViewById(R.id.tv_title);
        mLlAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        tvRight = (TextView) view.findViewById(R.id.tv_rightTxt);
        mLlAdd.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    public void hideBack(){
        llBack.setVisibility(GONE);
    }

    @Override public void onClick(View v) {
        // Any click that is not on ll_back counts as add. Only mLlAdd and tvRight are the other
        // views given this listener.
        if (v.getId() == R.id.ll_back) {
            if (mBackClickListener != null) mBackClickListener.onBackClick(v);
        } else {
            if (mAddClickListener != null) mAddClickListener.onAddClick(v);
        }
    }

    private OnAddClickListener mAddClickListener;
    private OnBackClickListener mBackClickListener;

    public void setAddListener(OnAddClickListener addClickListener) {
        this.mAddClickListener = addClickListener;
    }

    public void setAddVisibility(int visibility) {
        mLlAdd.setVisibility(visibility);
    }

    public void setBackListener(OnBackClickListener backListener) {
        this.mBackClickListener = backListener;
    }

    public void setIvRight(int img) {
        int visibility = ivRight.getVisibility();
        // A hidden icon is made visible first, so setting an image always shows it.
        if (visibility == INVISIBLE || visibility == GONE) {
            ivRight.setVisibility(VISIBLE);
        }
        ivRight.setImageResource(img);
    }

    public void setRightTvVisibility(int visibility) {
        if(tvRight != null){
            tvRight.setVisibility(visibility);
            // Registers the same handler again, so right-text clicks still reach the add listener.
            tvRight.setOnClickListener(this);
        }
    }

    public void setRightTxt(String content){
        // An empty or null string keeps the current text instead of clearing it; setTitle follows
        // the same rule.
        if(!TextUtils.isEmpty(content)){
            tvRight.setText(content);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) mTextView.setText(title);
    }

    public interface OnAddClickListener {
        void onAddClick(View view);
    }

    public interface OnBackClickListener {
        void onBackClick(View view);
    }
}
