/*
 * A centered modal dialog with a title, a message, and confirm and cancel buttons, built on the
 * platform Theme_Panel style. onCreate first configures the window: no title, the fullscreen flag,
 * a transparent background and no dimming. It also turns off closing by back or by an outside tap.
 * Then it calls init, which inflates the layout, fills in the texts and sets the width to 80% of
 * the display. Neither button dismisses the dialog, so closing it is left to the
 * ClickListenerInterface or the caller.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.appsflyer.R;

/*
centered dialog with a title, a message and confirm / cancel buttons
 */
public class CustomDialog extends Dialog {

    private Context context;
    private String title = "";
    private String message = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    public CustomDialog(Context context, String title, String message) {
        super(context, android.R.style.Theme_Panel);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * The button labels are applied only when both are non-empty, as checked in init.
     */
    public CustomDialog(Context context, String title, String message, String confirm, String cancel) {
        this(context, title, message);
        this.confirmBtnText = confirm;
        this.cancelBtnText = cancel;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(view);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView messageTextView = view.findViewById(R.id.message);
        Button confirm = view.findViewById(R.id.text_confirm);
        Button cancel = view.findViewById(R.id.text_cancel);

        titleTextView.setText(title);
        messageTextView.setText(message);

        // Custom labels apply only when both are non-empty. If either one is empty, both buttons
        // keep the layout's texts; the three-argument constructor always hits that case.
        if (!confirmBtnText.isEmpty() && !cancelBtnText.isEmpty()) {
            confirm.setText(confirmBtnText);
            cancel.setText(cancelBtnText);
        }

        confirm.setOnClickListener(new CustomDialogClickListener());
        cancel.setOnClickListener(new CustomDialogClickListener());

        //参数设置
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Example: a display 1080 pixels wide gives (int)(1080 * 0.8) = 864 pixels. The height is
        // not changed here.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);

        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // requestWindowFeature has to run before setContentView, which is why init, where the
        // content is set, comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        // A dim amount of zero leaves the screen behind at full brightness, and alpha 1 keeps the
        // dialog itself opaque.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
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

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
