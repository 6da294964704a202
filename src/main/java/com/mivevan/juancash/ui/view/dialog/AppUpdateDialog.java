/*
 * A centered dialog that announces an app update, with a title, message, version text, top image,
 * one action button and a close area. The constructor sizes the window to 95% of the screen width.
 * onCreate inflates the layout, caches the views and wires the clicks. Every setter checks its
 * view for null, so a setter called before the first show() changes nothing. Both clicks dismiss
 * the dialog first and then report to the optional InputDialogCallback: the button as confirm, the
 * close area as cancel.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.logger.AppUtils;
import com.android.framework.widget.dialog.listener.InputDialogCallback;
import com.luck.picture.lib.R;

@SuppressLint("SetTextI18n")
public class AppUpdateDialog extends Dialog {
    private InputDialogCallback mClickListener;
    private Context mContext;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView btRight;
    private ImageView icon;
    private LinearLayout close;
    private TextView version;

    public AppUpdateDialog(Context context) {
        this(context, R.style.CenterDialogStyle);
        this.mContext = context;
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // 设置Dialog宽度
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (null != layoutParams) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Example: a screen 1080 pixels wide gives (int)(1080 * 0.95) = 1026 pixels. The
                // height wraps the content.
                layoutParams.width = (int) (AppUtils.getScreenWidth() * 0.95);
                layoutParams.gravity = Gravity.CENTER;
            }
        }
    }

    private void initView() {

        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback runs means the callback can open another dialog
                // without this one still on screen.
                AppUpdateDialog.this.dismiss();
                if (null != mClickListener) {
                    mClickListener.onBtnConfirm(v);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateDialog.this.dismiss();
                if (null != mClickListener) {
                    mClickListener.onBtnCancel(v);
                }
            }
        });

        ((ImageView) findViewById(R.id.image2)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Hides btRight, the button that reports onBtnConfirm. After that, only the close area can
     * trigger a callback.
     */
    public void hideCancel() {
        if (btRight != null) {
            btRight.setVisibility(View.GONE);
        }
    }

    public void hideTitle() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_app_update);
        // The views exist only from this point on, and the setters below depend on that.
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        btRight = findViewById(R.id.btn_right);
        icon = findViewById(R.id.iamge_top);
        close = findViewById(R.id.close);

        version = findViewById(R.id.version);
        initView();
    }

    public void setContent(String text) {
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }

    public void setImageRes(int resID) {
        if (icon != null) {
            icon.setImageResource(resID);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden close area still keeps its space in the
     * layout.
     */
    public void setIsVisibileCloseButton(boolean isShow) {
        if (close != null) {
            close.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The click handlers read this field when a click happens, so it can be set before or after
     * show(). With no listener, a click only dismisses the dialog.
     */
    public void setListener(InputDialogCallback listener) {
        this.mClickListener = listener;
    }

    public void setRightBt(String text) {
        if (btRight != null) {
            btRight.setText(text);
        }
    }

    public void setTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void setTitleTextColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setVersion(String text) {
        if (version != null)
            version.setText(text);
    }
}
