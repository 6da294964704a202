/*
 * Shows a centered, wrap-sized text-entry dialog with a title, an input field and two buttons,
 * using the dialog_soft_input theme unless another theme is passed. onCreate inflates
 * dialog_input, looks up the four views and wires the buttons. The right button goes to
 * InputDialogCallback.onBtnConfirm and the left one to onBtnCancel; with no callback, either
 * button just dismisses. The text setters and setMaxLength do nothing until onCreate has filled
 * the view fields, so call them after the dialog has been created or shown.
 */
package com.android.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.framework.R;
import com.android.framework.logger.EditTextFilters;
import com.android.framework.widget.dialog.listener.InputDialogCallback;

public class InputDialog extends Dialog {

    private Context context;

    private EditText contentView;
    private TextView titleView;
    private TextView rightButton;
    private TextView leftButton;

    private InputDialogCallback callback;

    public InputDialog(@NonNull Context context) {
        this(context, R.style.dialog_soft_input);
        this.context = context;
    }


    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attributes are written back with setAttributes after setContentView so the window
        // takes the wrap-content size and centered gravity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_input);
        getWindow().setAttributes(layoutParams);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.et_content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        setupButtons();
    }

    private void setupButtons() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback is set, dismissing is left to it, so the dialog stays open
                // unless the callback dismisses it.
                if(callback != null){
                    callback.onBtnConfirm(v);
                }else{
                    dismiss();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onBtnCancel(v);
                }else{
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns the empty string before onCreate, when no input view exists yet.
     */
    public String getContent() {
        if(contentView != null){
            return contentView.getText().toString();
        }
        return "";
    }

    public EditText getContentView() {
        return contentView;
    }

    public void setContent(String content) {
        if(contentView != null){
            contentView.setText(content);
        }
    }

    public void setContentHint(String text) {
        if(contentView != null){
            contentView.setHint(text);
        }
    }

    public void setLeftButtonText(String text) {
        if(leftButton != null){
            leftButton.setText(text);
        }
    }

    public void setCallback(InputDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces every existing input filter on the field with a single length filter from
     * EditTextFilters, so earlier filters are dropped.
     */
    public void setMaxLength(int maxLength) {
        if(contentView != null){
            contentView.setFilters(new InputFilter[]{EditTextFilters.lengthFilter(maxLength)});
        }
    }

    public void setRightButtonText(String text) {
        if(rightButton != null){
            rightButton.setText(text);
        }
    }

    public void setTitleText(String title) {
        if(titleView!= null){
            titleView.setText(title);
        }
    }

}
