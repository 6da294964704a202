/*
 * A bottom sheet offering confirm and cancel buttons, whose labels can be replaced through the
 * three-argument constructor. On first show, onCreate runs init. init inflates the layout and
 * applies any non-empty labels. It then wires both buttons to one listener that switches on the
 * view id. Finally it pins the window to the bottom at full width with a wrapped height. Clicks
 * are forwarded to the ClickListenerInterface, which has to be set before a button is tapped. The
 * dialog never dismisses itself, so closing it after a click is up to the callback.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.luck.picture.lib.R;

/*
bottom dialog with confirm / cancel buttons
 */
public class CustomBottomDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String confirmContent = "";
    private String cancelContent = "";

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public CustomBottomDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    /**
     * Null or empty strings keep the layout's default texts, because init checks them with
     * TextUtils.isEmpty.
     */
    public CustomBottomDialog(Context context, String confirm, String cancel) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.confirmContent = confirm;
        this.cancelContent = cancel;
    }

    /**
     * Slides a view up from one of its own heights below its place to its resting position over
     * 800 ms. For example, a view 400 pixels tall starts 400 pixels lower. fillAfter keeps it at
     * the end position once the animation finishes.
     */
    private void showAnim(View view) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_bottom, null);
        setContentView(view);

        TextView confirmTextView = view.findViewById(R.id.text_confirm);
        TextView cancelTextView = view.findViewById(R.id.text_cancel);


        //添加按钮监听
        if (!TextUtils.isEmpty(confirmContent)) {
            confirmTextView.setText(confirmContent);
        }
        if (!TextUtils.isEmpty(cancelContent)) {
            cancelTextView.setText(cancelContent);
        }

        confirmTextView.setOnClickListener(new CustomDialogClickListener());
        cancelTextView.setOnClickListener(new CustomDialogClickListener());

        //获取窗口对象及参数对象以修改对话框的布局设置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // WRAP_CONTENT lets the inflated layout decide the height, unlike the fixed 260dp used by
        // the auth dialogs.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        // Back and outside taps close the dialog without calling doCancel. Only the cancel button
        // reports to the listener.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The shared listener tells the two buttons apart by id, and ids other than the
            // confirm and cancel buttons do nothing.
            switch (v.getId()) {
                case R.id.text_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.text_cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }

    /**
     * The callback is read at click time, so it can be replaced while the dialog is showing.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
