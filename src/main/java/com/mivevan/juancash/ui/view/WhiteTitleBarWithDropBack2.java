/*
 * A title bar view that inflates the view_white_title_bar_drop_back2 layout and takes its title
 * and right-hand icon from TitleBar XML attributes. Clicks go to two optional callbacks: the back
 * area calls the OnBackClickListener, and the add area and the right text both call the
 * OnAddClickListener. Setters change the title, right text, icon and visibility after inflation;
 * null or empty text leaves the current text in place.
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

public class WhiteTitleBarWithDropBack2 extends RelativeLayout implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView mTextView;

    private LinearLayout mLlAdd;
    private TextView tvRight;

    private ImageView ivRight;

    public interface OnBackClickListener{
        void onBackClick(View view);
    }
    public interface  OnAddClickListener{
        void onAddClick(View view);
    }

    private OnBackClickListener mBackClickListener;
    private OnAddClickListener mAddClickListener;

    public WhiteTitleBarWithDropBack2(Context context) {
        this(context,null);
    }

    public WhiteTitleBarWithDropBack2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must come before getAttrs, which writes into mTextView and ivRight, found during
        // inflation.
        init();
        getAttrs(context,attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // A missing title gives null and shows as empty.
        String title = typedArray.getString(R.styleable.TitleBar_tb_title_main);
        // Without a tb_add_icon attribute, the default title bar icon is used.
        int rightIconId = typedArray.getResourceId(R.styleable.TitleBar_tb_add_icon, R.mipmap.ic_title_bar_default);
        // Both values are taken before recycle, since a recycled TypedArray must not be read.
        typedArray.recycle();
        mTextView.setText(title);
        ivRight.setImageResource(rightIconId);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_white_title_bar_drop_back2, this);
        mTextView = (TextView) view.findViewById(R.id.common_tv_title);
        mLlAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        tvRight = (TextView)view.findViewById(R.id.tv_right);

        mLlAdd.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    public void hideBack() {

        llBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only ll_back is matched here; ll_add and tv_right both fall to the add callback.
        switch(v.getId()){
            case R.id.ll_back:
                // A missing listener means the click is dropped.
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick(v);
                }

                break;
                default:
                    if(mAddClickListener!=null){
                        mAddClickListener.onAddClick(v);
                    }
                    break;


        }
    }

    public void setAddListener(OnAddClickListener listener){
        this.mAddClickListener = listener;
    }

    public void setAddVisibility(int visibility){
        mLlAdd.setVisibility(visibility);
    }

    public void setBackListener(OnBackClickListener listener){
        this.mBackClickListener = listener;
    }


    /**
     * An INVISIBLE or GONE icon is made visible before the new image is set.
     */
    public void setIvRight(int resId){
        int visibility= ivRight.getVisibility();
        if(visibility== View.INVISIBLE||visibility==View.GONE){
            ivRight.setVisibility(View.VISIBLE);
        }
        ivRight.setImageResource(resId);
    }

    public void setRightTvVisibility(int visibility) {

        if (tvRight != null) {
            // Registers this as the click listener again, as init already did.
            tvRight.setVisibility(visibility);
            tvRight.setOnClickListener(this);
        }
    }

    public void setRightTxt(String text){
        // Empty or null text is ignored, so the previous text remains.
        if (!TextUtils.isEmpty(text)) {
            tvRight.setText(text);
        }
    }

    public void setTitle(String title){
        // Empty or null titles are ignored, so the current title remains.
        if(!TextUtils.isEmpty(title)){
            mTextView.setText(title);
        }
    }



}
