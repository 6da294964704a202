/*
 * A title bar view that inflates a fixed layout, takes its title and right-hand icon from TitleBar
 * XML attributes, and routes clicks to two optional callbacks. The back area reports to the
 * OnBackClickListener; the add area and the right text both report to the OnAddClickListener.
 * Setters change the title, right text, icon and visibility after inflation, and empty text is
 * ignored.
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
import com.mivevan.juancash.util.help.QmkjAppUtils;

public class WhiteTitleBar extends RelativeLayout implements View.OnClickListener {

    private LinearLayout llBack;
    private RelativeLayout rlContainer;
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

    private TextView btBtn;

    public WhiteTitleBar(Context context) {
        this(context,null);
    }

    public WhiteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first because getAttrs writes into rlContainer, mTextView and ivRight,
        // which only exist once the layout is inflated.
        init();
        getAttrs(context,attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        QmkjAppUtils qmkjAppUtils = QmkjAppUtils.INSTANCE;
        // QmkjAppUtils receives the container's layout params, so rlContainer must already be
        // found by init.
        qmkjAppUtils.setTitleStatusBarHeight(context,rlContainer.getLayoutParams());

        // A missing title gives null, which the TextView shows as empty.
        String title = typedArray.getString(R.styleable.TitleBar_tb_title_main);
        // Without a tb_add_icon attribute, the default title bar icon is used.
        int rightIconId = typedArray.getResourceId(R.styleable.TitleBar_tb_add_icon, R.mipmap.ic_title_bar_default);
        // Both values are read before recycle, because the TypedArray must not be read after it is
        // recycled.
        typedArray.recycle();
        mTextView.setText(title);
        ivRight.setImageResource(rightIconId);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_white_title_bar, this);
        rlContainer =(RelativeLayout) view.findViewById(R.id.rl_container);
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
        // Only ll_back is matched here. Any other view wired to this listener, which means ll_add
        // and tv_right, goes to the add callback.
        switch(v.getId()){
            case R.id.ll_back:
                // With no listener set, the click is simply dropped.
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
     * The icon is forced visible if it was INVISIBLE or GONE, then given the new image.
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
            tvRight.setVisibility(visibility);
            // Registers this as the click listener again, as init already did.
            tvRight.setOnClickListener(this);
        }
    }

    public void setRightTxt(String text){
        // Null or empty text is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(text)) {
            tvRight.setText(text);
        }
    }

    public void setTitle(String title){
        // Null or empty titles are ignored, so the title from the XML attribute or an earlier call
        // stays.
        if(!TextUtils.isEmpty(title)){
            mTextView.setText(title);
        }
    }



}
