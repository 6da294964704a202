package com.mivevan.juancash.ui.module.pay.paytype.v3;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener;
import com.mivevan.juancash.ui.module.pay.pwd.PwdManagerEntranceActivity;

/**
 * Six-digit payment password panel on the V3 keyboard. Its boxes, keyboard, close and
 * forgot-password views are its children in the layout (fragment_pay_pass). Each digit shows as
 * "*", and the sixth digit hands the password to the listener and clears the boxes.
 */
public class PayPassV3View extends LinearLayout {
    private TextView[] passwordBoxes;
    private PayClickListener listener;
    private String inputPassword = "";

    public PayPassV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passwordBoxes = new TextView[]{findViewById(R.id.tvPayOne), findViewById(R.id.tvPayTwo), findViewById(R.id.tvPayThree),
                findViewById(R.id.tvPayFour), findViewById(R.id.tvPayFive), findViewById(R.id.tvPaySix)};
        findViewById(R.id.ivPayClose).setOnClickListener(v -> {
            clearInput();
            if (listener != null) listener.onClose();
        });
        findViewById(R.id.find_pass).setOnClickListener(v ->
                v.getContext().startActivity(new Intent(v.getContext(), PwdManagerEntranceActivity.class)));
        XNumberKeyboardV3View keyboard = findViewById(R.id.view_keyboard);
        keyboard.setIOnKeyboardListener(new XNumberKeyboardV3View.KeyboardListener() {
            @Override
            public void onDelete() {
                if (inputPassword.length() > 0) {
                    passwordBoxes[inputPassword.length() - 1].setText("");
                    inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                }
            }

            @Override
            public void onDigit(String keyString) {
                if (inputPassword.length() == 6) return;
                inputPassword += keyString;
                passwordBoxes[inputPassword.length() - 1].setText("*");
                if (inputPassword.length() == 6 && listener != null) {
                    listener.onPasswordEntered(inputPassword);
                    clearInput();
                }
            }
        });
    }

    public void clearInput() {
        inputPassword = "";
        for (TextView box : passwordBoxes) {
            box.setText("");
        }
    }

    public void setPayClickListener(PayClickListener listener) {
        this.listener = listener;
    }
}
