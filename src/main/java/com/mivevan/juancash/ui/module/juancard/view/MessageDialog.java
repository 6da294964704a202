/*
 * A centered dialog that shows a title, a message, a confirm button and a close control. The title
 * and message given to the constructor are copied into the layout in onCreate, so they must be set
 * before the dialog is first shown. Confirm and close clicks go to the optional listeners
 * registered with the two setters.
 */
package com.mivevan.juancash.ui.module.juancard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.R;

// 消息对话框
public class MessageDialog extends Dialog {
    // 标题和内容
    private String title;
    private String message;
    // 确认按钮
    private Button confirmButton;
    // 两个TextView，分别显示对话框的标题和内容
    private TextView titleView;
    private TextView messageView;
    private Context context;
    private View closeButton;
    private ConfirmListener confirmListener;
    private CloseListener closeListener;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MessageDialog(Context context, String title, String message) {
        // The style and layout ids come from the imported R class, not from the app's own
        // resources.
        this(context, R.style.CenterDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_juan_card_message);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.bt_ok);
        closeButton = findViewById(R.id.iv_close_layout);
        populate();
    }

    private void populate() {

        // Empty or null strings leave the layout's own text in place, which is always the case
        // with the theme-only constructor.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onBtnConfirm(v);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control does not dismiss the dialog itself. Closing is left to the
                // CloseListener, and without one the tap does nothing.
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public interface ConfirmListener {

        void onBtnConfirm(View view);

    }

    public interface CloseListener {

        void close();
    }
}
