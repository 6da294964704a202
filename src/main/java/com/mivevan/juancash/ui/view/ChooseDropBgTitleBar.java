/*
 * Builds a title bar from one inflated layout, with a back control, a background image and a
 * two-tab strip. The constructor inflates first and then reads XML attributes, because applying
 * them touches views that exist only after inflation. Back taps go through onClick to one optional
 * listener. setInitChooseTitle fills the tab strip.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.tab.TabEntity;
import com.mivevan.juancash.util.help.QmkjAppUtils;

import java.util.ArrayList;

public class ChooseDropBgTitleBar extends RelativeLayout implements View.OnClickListener {
    private LinearLayout llBack;
    private CommonTabLayout commonTabLayout;
    private RelativeLayout rlStatus;
    private ImageView iv;
    private int imgBgRes;
    private OnBackClickListener mBackClickListener;
    private boolean hideImgBg= false;

    public ChooseDropBgTitleBar(Context context) {
        this(context,null);
    }
    /**
     * The one-argument constructor delegates here with null attrs. init must run before getAttrs,
     * which reads rlStatus and iv.
     */
    public ChooseDropBgTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getAttrs(context,attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseDropBgTitleBar);

        // Hands the status spacer's layout params to the app helper before the attributes are
        // applied.
        QmkjAppUtils.INSTANCE.setTitleStatusBarHeight(context,rlStatus.getLayoutParams());

        // Hiding the image skips reading the background resource entirely.
        hideImgBg = typedArray.getBoolean(R.styleable.ChooseDropBgTitleBar_hide_img_bg, false);
        if(hideImgBg){
            iv.setVisibility(GONE);
        }else{
            // -1 marks a missing img_bg attribute, so the image keeps whatever the layout set.
            imgBgRes = typedArray.getResourceId(R.styleable.ChooseDropBgTitleBar_img_bg, -1);
            if(imgBgRes != -1) iv.setImageResource(imgBgRes);
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this.
        typedArray.recycle();

    }

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.layout_choose_drop_bg_tab_bar, this);
        commonTabLayout = inflate.findViewById(R.id.common_tab_layout);
        rlStatus = inflate.findViewById(R.id.rl_status);
        llBack = inflate.findViewById(R.id.ll_back);
        iv = inflate.findViewById(R.id.iv_bg);
        llBack.setOnClickListener(this);
    }

    public CommonTabLayout getCommonTabLayout() {
        return commonTabLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only llBack registers this listener, so other ids fall through. If no listener is set, a
        // tap does nothing.
        if(id==R.id.ll_back){
            if(mBackClickListener!=null) mBackClickListener.onBackClick(v);
        }
    }
    public interface OnBackClickListener {
        void onBackClick(View v);
    }
    public void setBackListener(OnBackClickListener l) {
        this.mBackClickListener = l;
    }

    /**
     * Always builds exactly two tabs, passing 0 for both numeric arguments of each entry. Each
     * call hands the tab layout a fresh list.
     */
    public void setInitChooseTitle(String firstTitle,String secondTitle){
        ArrayList<CustomTabEntity> mTabList_1 = new ArrayList<>();
        TabEntity firstEntity = new TabEntity(firstTitle, 0, 0);
        TabEntity secondEntity = new TabEntity(secondTitle, 0, 0);
        mTabList_1.add(firstEntity);
        mTabList_1.add(secondEntity);
        commonTabLayout.setTabData(mTabList_1);
    }
}
