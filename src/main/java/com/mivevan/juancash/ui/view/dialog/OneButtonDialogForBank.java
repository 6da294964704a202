/*
 * A centered single-button dialog with a title, a message and an optional icon. onCreate inflates
 * the layout and makes the window background transparent. It disables closing by an outside tap,
 * caches the views and wires the button. Because of that, the setters with null checks do nothing
 * before the first show. The button dismisses the dialog and then calls the optional
 * ClickListener. setImageRes shows the icon and hides the title, while setTitle stores the text
 * but hides both the title and the icon.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;

/**
 * 弹出一个按钮的dialog   用于银行卡等信息维护
 */
@SuppressLint("SetTextI18n")
public class OneButtonDialogForBank extends Dialog {

    private Context mContext;
    private ClickListener mClickListener;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView btOk;
    private ImageView tv_dialog_icon;

    public OneButtonDialogForBank(Context context) {
        this(context,  R.style.CenterDialogStyle);
    }

    public OneButtonDialogForBank(Context context, int themeResId) {
        super(context, R.style.CenterDialogStyle);
        this.mContext = context;
    }

    private void initView() {
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneButtonDialogForBank.this.dismiss();
                if (null != mClickListener) {
                    mClickListener.onBtnConfirm(v);
                }
            }
        });
    }

    /**
     * Sets only the gravity and a transparent background. The width is not changed here, so it
     * comes from the style and the layout.
     */
    private void setWindowWidth() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void hideTitle() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button_for_bank);
        setWindowWidth();

        // The back key can still close the dialog, since only outside taps are turned off here.
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        btOk = findViewById(R.id.btn_ok);
        tv_dialog_icon = findViewById(R.id.tv_dialog_icon);
        initView();
    }

    public void setContent(String text) {
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }

    public void setImageRes(int resID) {
        if (tv_dialog_icon != null) {
            tv_dialog_icon.setImageResource(resID);
            // Showing the icon hides the title, so the icon stands in place of the title text.
            tv_dialog_icon.setVisibility(View.VISIBLE);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the same button text as setOkText.
     */
    public void setLeftBt(String text) {
        if (btOk != null) {
            btOk.setText(text);
        }
    }

    /**
     * Uses tvTitle directly, so it needs onCreate to have run. The icon bounds are fixed at 40x44
     * pixels whatever the screen density.
     */
    public void setLeftTitleIcon(int resID) {
        Drawable drawable;
        drawable = getContext().getResources().getDrawable(resID);
        drawable.setBounds(0, 0, 40, 44);
        tvTitle.setCompoundDrawables(drawable, null, null, null);
    }

    public void setListener(ClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOkText(String text) {
        if (btOk != null) {
            btOk.setText(text);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Stores the text, then hides the title and the icon as well. Once this has run, only the
     * content and the button stay visible, even if setImageRes was called earlier.
     */
    public void setTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
            tvTitle.setVisibility(View.GONE);
            if (tv_dialog_icon != null) {
                tv_dialog_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports only the confirm button. Closing with back does not call it.
     */
    public interface ClickListener {
        void onBtnConfirm(View btnView);
    }

}
