/*
 * Builds the app's title bar. init inflates the layout and finds its parts. getAttrs then reads
 * the TitleBar XML attributes to set the status-area height, background, title, right text or
 * icon, back-button visibility and divider. Text colors are chosen from TitleBarHelp's
 * light-or-dark check of this bar. A tap on the back area finishes the host Activity unless a back
 * listener is set, and taps on the add area or the right text go to the add listener. Public
 * setters change colors, icons and texts after creation.
 */
package com.mivevan.juancash.ui.view;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mivevan.juancash.R;
import com.mivevan.juancash.util.common.title.TitleBarHelp;
import com.mivevan.juancash.util.help.QmkjAppUtils;
import com.mivevan.juancash.util.log.LocalPrinter;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public static final String titleColor1 = "#FFFFFF";
    public static final String titleColor2 = "#F7F7F7";
    public static final String titleColor3 = "#5097FB";

    private RelativeLayout rlStatus;
    private LinearLayout llContainer,llBack;
    private ImageView ivRight, ivBack;
    private FrameLayout frDrop;
    private TextView tvRight, mTextView;
    private View divider;
    private OnBackClickListener mBackClickListener;
    private OnAddClickListener mAddClickListener;
    private int leftIVRes;
    /**
     * Holds the background color read from tb_bgColor, which defaults to the white color resource.
     * setBgColor paints the container but does not update this field, so getBgColor keeps
     * returning the attribute value.
     */
    private int bgColor = 0xFFFFFF;
    private Context mContext;

    private LinearLayout mLlAdd;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * A titleModel of 0 or 2 gives a normal bar, and 2 also reveals the drop area; 1 hides both
     * the back area and the title. A dividerModel of 1 shows the divider, any other nonzero value
     * hides it, and 0 leaves it alone.
     */
    private int titleModel;
    private int dividerModel;

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        // Must run after init, because getAttrs writes into the views that init looks up.
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        QmkjAppUtils.INSTANCE.setTitleStatusBarHeight(context,rlStatus.getLayoutParams());
        bgColor = typedArray.getColor(R.styleable.TitleBar_tb_bgColor,getResources().getColor(R.color.white));
        String title = typedArray.getString(R.styleable.TitleBar_tb_title_main);
        titleModel = typedArray.getInteger(R.styleable.TitleBar_tb_title_type, 0);
        dividerModel = typedArray.getInteger(R.styleable.TitleBar_tb_line_model, 0);

        LocalPrinter.INSTANCE.printLocal("dividerModel -- " + dividerModel);
        // Any titleModel other than 0, 1 or 2 skips both branches, leaving the title, right items
        // and back area as the layout defines them.
        switch (titleModel) {
            case 0:
            case 2:
                String rightStr = typedArray.getString(R.styleable.TitleBar_tb_add_text);
                boolean hasBack = typedArray.getBoolean(R.styleable.TitleBar_tb_show_back, true);

                // The back button shows unless this attribute is set to false.
                if (!hasBack) {
                    hideBack();
                }
                int rightIVRes = typedArray.getResourceId(R.styleable.TitleBar_tb_add_icon, R.mipmap.ic_title_bar_default);
                // A value of -1 means no custom back icon was given. On dark bars setContentsColor
                // then tints the default back icon white.
                leftIVRes = typedArray.getResourceId(R.styleable.TitleBar_tb_bg_back, -1);
                mTextView.setText(title);
                // The right text is shown only when non-empty; otherwise tvRight keeps the
                // visibility set in the layout.
                if (!TextUtils.isEmpty(rightStr)) {
                    tvRight.setVisibility(VISIBLE);
                    tvRight.setText(rightStr);
                }
                // The right icon is always assigned in these models, falling back to
                // ic_title_bar_default when the attribute is absent.
                ivRight.setImageResource(rightIVRes);

                if (titleModel == 2) {
                    frDrop.setVisibility(VISIBLE);
                }
                break;

            case 1:
                hideBack();
                hideTitle();
                break;
        }
        // Recycled only after every read, since a TypedArray must not be read after recycle.
        typedArray.recycle();

        llContainer.setBackgroundColor(bgColor);
        setContentsColor(context);
        // With a dividerModel of 0, setDivider is skipped, so the divider keeps whatever
        // setContentsColor left; on dark bars that means hidden.
        if (dividerModel != 0) {
            setDivider();
        }
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.view_title_bar, this);

        rlStatus = (RelativeLayout) rootView.findViewById(R.id.rl_status);
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        frDrop = (FrameLayout) rootView.findViewById(R.id.fr_drop);
        mTextView = (TextView) rootView.findViewById(R.id.tv_main_title);
        mLlAdd = (LinearLayout) rootView.findViewById(R.id.ll_add);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right_btn);
        llBack = (LinearLayout) rootView.findViewById(R.id.ll_back_btn);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back_btn);
        tvRight = (TextView) rootView.findViewById(R.id.tv_right_btn);
        divider = rootView.findViewById(R.id.divider);

        mLlAdd.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Stores the bar under its own id key, so the bar can be fetched back from this view by
        // tag.
        setTag(R.id.juan_cash_title_bar, this);
    }

    /**
     * 设置标题为深色或浅色
     *
     * @param context context
     */
    private void setContentsColor(Context context) {
        // A light bar gets homeText-colored text. A dark bar gets white text, a white tint on the
        // default back icon and a hidden divider.
        if (TitleBarHelp.INSTANCE.isLightTitle(this)) {
            tvRight.setTextColor(ContextCompat.getColor(context, R.color
                    .homeText));
            mTextView.setTextColor(ContextCompat.getColor(context, R.color
                    .homeText));
            mTextView.setTextColor(ContextCompat.getColor(context, R.color
                    .homeText));
        } else {
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.white));
            mTextView.setTextColor(ContextCompat.getColor(context, R.color
                    .white));
            mTextView.setTextColor(ContextCompat.getColor(context, R.color
                    .white));
            if (leftIVRes == -1) {
                ivBack.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }

            divider.setVisibility(GONE);
        }
    }

    private void setDivider() {
        if (dividerModel != 1) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public LinearLayout getLlContainer() {
        return llContainer;
    }

    public RelativeLayout getRlStatus() {
        return rlStatus;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void hideBack() {
        llBack.setVisibility(GONE);
    }
    public void hideDivider(){
        if (divider != null)
        divider.setVisibility(GONE);
    }

    public void hideTitle() {
        if (mTextView == null) {
            return;
        }
        mTextView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The back area is matched by id. Every other registered view, meaning the add area and
        // the right text, counts as an add click.
        if (v.getId() == R.id.ll_back_btn) {
            if (mBackClickListener != null) {
                mBackClickListener.onBackClick(v);
            } else {
                // With no back listener set, a back tap finishes the host only when the context is
                // an Activity; otherwise it does nothing.
                if (mContext == null) {
                    return;
                }
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        } else {
            if (mAddClickListener != null) {
                mAddClickListener.onAddClick(v);
            }
        }
    }

    public void setAddListener(OnAddClickListener listener) {
        mAddClickListener = listener;
    }

    public void setAddVisibility(int visibility){
        mLlAdd.setVisibility(visibility);
    }

    public void setBackListener(OnBackClickListener listener) {
        mBackClickListener = listener;
    }

    public void setBgColor(String color) {
        if (mContext == null) {
            return;
        }
        llContainer.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * color is a color resource id, resolved through ContextCompat. Only parts that are visible
     * right now are tinted, so a part that is hidden now stays untinted when it is shown later.
     */
    public void setControlColor(int color) {
        if (mContext == null) {
            return;
        }
        if (ivBack.getVisibility() == View.VISIBLE) {
            ivBack.setColorFilter(ContextCompat.getColor(mContext
                    , color));
        }
        if (ivRight.getVisibility() == View.VISIBLE) {
            ivRight.setColorFilter(ContextCompat.getColor(mContext
                    , color));
        }
        if (mTextView.getVisibility() == View.VISIBLE) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    /**
     * Makes the icon visible if it was INVISIBLE or GONE, then sets the image.
     */
    public void setIvRight(int resId) {
        int visible = ivRight.getVisibility();
        if (visible == View.INVISIBLE || visible == View.GONE) {
            ivRight.setVisibility(VISIBLE);
        }
        ivRight.setImageResource(resId);
    }

    /**
     * res is applied as a raw color value, not a resource id. A value of 0 is ignored, so fully
     * transparent black cannot be set this way.
     */
    public void setRightColor(int res) {
        if (res == 0) {
            return;
        }
        tvRight.setTextColor(res);
    }

    /**
     * res here is a color resource id. Calling mutate before wrapping keeps the tint from reaching
     * other users of the same drawable. The icon must already hold a drawable.
     */
    public void setRightImageViewColor(int res){
        if (ivRight != null) {
            Drawable drawableBack = ivRight.getDrawable().mutate();
            Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawableBack);
            androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ivRight.getResources().getColor(res)));
            ivRight.setImageDrawable(drawable);
        }
    }

    /**
     * TextView.setTextSize with a single number uses scaled pixels (sp). A value of 0 is ignored.
     */
    public void setRightSize(int res) {
        if (res == 0) {
            return;
        }
        tvRight.setTextSize(res);
    }

    /**
     * Hides the add area and applies the given visibility to the right text, so the two act as
     * alternatives in the same slot.
     */
    public void setRightTvVisibility(int visibility) {
        if (tvRight == null) {
            return;
        }
        mLlAdd.setVisibility(GONE);
        tvRight.setVisibility(visibility);
        tvRight.setOnClickListener(this);
    }

    public void setRightTxt(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvRight.setText(title);
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    public String getTitle() {
        return mTextView.getText().toString();
    }

    /**
     * Null or empty input is ignored and the previous title stays; setRightTxt behaves the same
     * way.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTextView.setText(title);
        }
    }

    public interface OnAddClickListener {
        void onAddClick(View v);
    }

    public interface OnBackClickListener {
        void onBackClick(View v);
    }


}
