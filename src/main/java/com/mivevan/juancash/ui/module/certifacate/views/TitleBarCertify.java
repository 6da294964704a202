/*
 * Custom title bar that inflates a fixed layout and then configures it from the TitleBar styleable
 * attributes. The tb_title_type mode chooses the layout: modes 0 and 2 give a title, an optional
 * back button and a right icon or text, and mode 2 also shows an extra frame; mode 1 hides both
 * the back button and the title. Clicks on the back container go to the back listener, while
 * clicks on the right icon container or the right text go to the add listener; both listener types
 * come from TitleBar. Public setters change the title, colors, right-side controls and background
 * after construction.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.luck.picture.lib.R;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.help.QmkjAppUtils;
import com.mivevan.juancash.util.log.LocalPrinter;

/**
 * <p>说明：默认的头部横幅
 */

public class TitleBarCertify extends RelativeLayout implements View.OnClickListener {
    private Context context;

    //主view的背景色
    private int bgColor = 0xFFFFFF;
    //标题栏分割线样式
    private int dividerModel;
    //标题栏类型
    private int mode;


    private View rootView;
    private RelativeLayout statusBar;
    private LinearLayout container;
    private LinearLayout backContainer, addContainer;
    private ImageView backIcon, rightIcon;
    private FrameLayout backFrame;
    private View dividerView;
    private TextView rightText;

    private ImageView bgBackView;
    //toolbar标题
    private TextView titleView;

    private TitleBar.OnBackClickListener backClickListener;
    private TitleBar.OnAddClickListener addClickListener;
    private int backgroundRes;


    public TitleBarCertify(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the color setters, which return early when it is null.
        this.context = context;

        // initViews must run first, because applyAttributes writes into statusBar, titleView,
        // rightText and the other views it looks up.
        initViews();
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.mivevan.juancash.R.styleable.TitleBar);

        QmkjAppUtils.INSTANCE.setTitleStatusBarHeight(context, statusBar.getLayoutParams());

        // Falls back to the white color resource when tb_bgColor is absent; the value is kept for
        // getBgColor.
        bgColor =  typedArray.getColor(com.mivevan.juancash.R.styleable.TitleBar_tb_bgColor, getResources().getColor(R.color.white));

        String title = typedArray.getString(com.mivevan.juancash.R.styleable.TitleBar_tb_title_main);
        mode = typedArray.getInteger(com.mivevan.juancash.R.styleable.TitleBar_tb_title_type,
                0);

        dividerModel = typedArray.getInteger(com.mivevan.juancash.R.styleable.TitleBar_tb_line_model,
                0);
        LocalPrinter.INSTANCE.printLocal("dividerModel -- " + dividerModel);

        switch (mode) {
            case 2:
            case 0:
                String rightTxt = typedArray.getString(com.mivevan.juancash.R.styleable.TitleBar_tb_add_text);

                // The back button stays unless tb_show_back is explicitly false.
                boolean showBackBtn = typedArray.getBoolean(com.mivevan.juancash.R.styleable.TitleBar_tb_show_back,true);
                if (!showBackBtn) {
                    hideBackContainer();
                }
                // Falls back to icon_addicon_green when tb_add_icon is absent.
                int rightIconRes = typedArray.getResourceId(com.mivevan.juancash.R.styleable.TitleBar_tb_add_icon,
                        R.drawable.icon_addicon_green);
                backgroundRes = typedArray.getResourceId(com.mivevan.juancash.R.styleable.TitleBar_tb_bg_back,
                        -1);
                titleView.setText(title);
                // Right text becomes visible only for a non-empty attribute; otherwise the
                // layout's own visibility stands.
                if (!TextUtils.isEmpty(rightTxt)) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(rightTxt);
                }
                rightIcon.setImageResource(rightIconRes);
                if (mode == 2) {
                    backFrame.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                hideBackContainer();
                hideTitle();
                break;
            default:
                break;
        }

        setContentsColor(context);

        // With dividerModel 0 the layout's default divider stays; 1 shows it, and any other value,
        // such as 2, hides it.
        if(dividerModel != 0){
            updateDivider();
        }
        // Recycled last, after every attribute read, because a TypedArray must not be used after
        // recycle.
        typedArray.recycle();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.ui_config_titlebar, this);

        statusBar = view.findViewById(R.id.title_status_bar);
        container = view.findViewById(R.id.title_container);

        backFrame = view.findViewById(R.id.title_back_message_num);
        titleView = view.findViewById(R.id.title_title);

        addContainer = view.findViewById(R.id.title_add_container);
        rightIcon = view.findViewById(R.id.title_add_iv);

        backContainer = view.findViewById(R.id.title_back_container);
        backIcon = view.findViewById(R.id.title_back_iv);

        rightText = view.findViewById(R.id.title_add_txt);
        dividerView = view.findViewById(R.id.title_line);

        addContainer.setOnClickListener(this);
        rightText.setOnClickListener(this);
        backContainer.setOnClickListener(this);

        bgBackView = view.findViewById(R.id.titleBarBackgroundView);

        rootView = view.findViewById(R.id.root_layout);

        // The two-argument setTag stores this bar under a key tag and does not pass through the
        // overridden one-argument setTag.
        setTag(R.id.id_title_bar_click_tag, this);
    }

    private void updateDivider() {
        dividerView.setVisibility((dividerModel == 1)?View.VISIBLE:View.GONE);
    }


    public int getBgColor() {
        return bgColor;
    }

    public ImageView getIvBack() {
        return backIcon;
    }

    public ImageView getIvRight() {
        return rightIcon;
    }

    public LinearLayout getLlContainer() {
        return container;
    }

    public RelativeLayout getRlStatus() {
        return statusBar;
    }

    public TextView getTvRight() {
        return rightText;
    }

    public TextView getmTextView() {
        return titleView;
    }


    @Override
    public void onClick(View v) {
        // The back container goes to the back listener; every other registered view, the add
        // container and the right text, goes to the add listener. A null listener makes the click
        // do nothing.
        int id = v.getId();
        if (id == R.id.title_back_container) {
            if (backClickListener != null) {
                backClickListener.onBackClick(v);
            }
        } else {
            if (addClickListener != null) {
                addClickListener.onAddClick(v);
            }
        }
    }

    /**
     * 设置添加按钮的事件传递
     */
    public void setAddListener(TitleBar.OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void hideBackContainer() {
        backContainer.setVisibility(GONE);
    }

    public void setAddVisibility(int visibility){
        addContainer.setVisibility(visibility);
    }


    private void setContentsColor(Context context) {

    }

    public void setBackListener(TitleBar.OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Makes the status bar and the view with id_title_textview transparent (color 0) so that the
     * image in bgBackView shows behind them.
     */
    public void setBgBack(int res) {
        if (bgBackView != null) {
            statusBar.setBackgroundColor(0);
            findViewById(R.id.id_title_textview).setBackgroundColor(0);

            bgBackView.setVisibility(VISIBLE);
            bgBackView.setBackgroundResource(res);
        }
    }

    /**
     * Parsed with Color.parseColor, which accepts forms such as #RRGGBB or #AARRGGBB; an
     * unparseable string throws IllegalArgumentException.
     */
    public void setBgColor(String bgColor) {
        if (context != null) {
            container.setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    /**
     * res is a color resource id; only views visible at call time are tinted, so a view shown
     * later keeps its earlier color.
     */
    public void setControlColor(int res) {
        if (context != null) {
            if (backIcon.getVisibility() == View.VISIBLE) {
                backIcon.setColorFilter(ContextCompat.getColor(context, res));
            }
            if (rightIcon.getVisibility() == View.VISIBLE) {
                rightIcon.setColorFilter(ContextCompat.getColor(context, res));

            }
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.setTextColor(ContextCompat.getColor(context, res));
            }
        }
    }

    public void setIvRight(int resId) {
        int vis = rightIcon.getVisibility();
        // Shows the right icon if it was INVISIBLE or GONE, so any call leaves it visible with the
        // new image.
        if (vis == View.INVISIBLE || vis == View.GONE) {
            rightIcon.setVisibility(View.VISIBLE);
        }

        rightIcon.setImageResource(resId);
    }

    /**
     * The argument goes to setTextColor as a color value, not a resource id; 0 is ignored, so
     * fully transparent cannot be set here.
     */
    public void setRightColor(int resId) {
        if(resId != 0){
            rightText.setTextColor(resId);
        }
    }

    public void setRightImageViewColor(int color) {
        if (rightIcon != null) {

            // Mutating before wrapping keeps the tint on this drawable rather than on others
            // sharing its state; the icon must already hold a drawable, and color is a color
            // resource id.
            Drawable newDrawable = DrawableCompat.wrap(rightIcon.getDrawable().mutate());

            DrawableCompat.setTintList(newDrawable, ColorStateList.valueOf(rightIcon
                    .getResources().getColor(color)));
            rightIcon.setImageDrawable(newDrawable);
        }
    }

    /**
     * setTextSize(int) treats the value as scaled pixels; 0 leaves the size unchanged.
     */
    public void setRightSize(int dimension) {
        if(dimension != 0){
            rightText.setTextSize(dimension);
        }
    }

    /**
     * The right icon container is hidden on every call, whatever visibility is passed, so this
     * method never shows text and icon together.
     */
    public void setRightTvVisibility(int visibility) {
        if (rightText != null) {
            addContainer.setVisibility(GONE);
            rightText.setVisibility(visibility);
            rightText.setOnClickListener(this);
        }
    }

    /**
     * Empty or null text is ignored, so this cannot clear the right text.
     */
    public void setRightTxt(String str) {
        if (!TextUtils.isEmpty(str)) {
            rightText.setText(str);
        }
    }

    public void setRootViewBackColor(int resId) {
        if (rootView != null) {
            rootView.setBackgroundColor(resId);

        }

    }

    /**
     * Empty or null text is ignored, so this cannot clear the title; use hideTitle to remove it.
     */
    public void setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }
}
