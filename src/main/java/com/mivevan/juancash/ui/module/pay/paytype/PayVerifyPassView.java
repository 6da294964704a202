/*
 * A six-digit password check pad with a title, a subtitle and help text. Keyboard digits fill six
 * masked boxes, and on the sixth the PayClickListener gets the whole string and the pad is
 * cleared. Unlike PayPassView, it has no close button and checks the listener for null.
 */
package com.mivevan.juancash.ui.module.pay.paytype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View;

public class PayVerifyPassView extends RelativeLayout {
    private View rootView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView actionView;
    private TextView helpView;
    private TextView[] passwordBoxes;
    private XNumberKeyboardV3View keyboard;
    private AppCompatActivity activity;
    private PayClickListener listener;
    /**
     * Digits typed so far, 0 to 6 characters long, mirrored as masks in passwordBoxes.
     */
    private String inputPassword = "";

    /**
     * The context must be an AppCompatActivity, because it is cast here and then used to inflate
     * the layout.
     */
    public PayVerifyPassView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.activity = (AppCompatActivity) context;
        initViews();
        addView(rootView);
    }

    public PayVerifyPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void bindListeners(){
        keyboard.setIOnKeyboardListener(new XNumberKeyboardV3View.KeyboardListener() {
            @Override
            public void onDelete() {
                // Deleting from "12" clears box 1 and leaves "1". Empty input does nothing.
                if (inputPassword.length() > 0) {
                    passwordBoxes[inputPassword.length() - 1].setText("");
                    inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                }
            }

            @Override
            public void onNumberInput(String keyString) {
                // Digits past six are dropped.
                if (inputPassword.length() == 6)
                    return;
                inputPassword += keyString;
                passwordBoxes[inputPassword.length() - 1].setText("*");
                if (inputPassword.length() == 6) {
                    // With no listener, the six digits stay in place and later digits are dropped.
                    // The pad stays full until clearInput is called from outside.
                    if (listener != null){
                        listener.onPasswordEntered(inputPassword);
                        clearInput();
                    }
                }

            }
        });
        actionView.setOnClickListener(view -> {
        });
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_password_verify, null);

        subTitleView = rootView.findViewById(R.id.tv_password_sub_title);
        titleView = rootView.findViewById(R.id.tv_password_title);
        actionView = rootView.findViewById(R.id.tv_password_action);
        helpView = rootView.findViewById(R.id.tv_password_help);
        // Uses the same six box ids as PayPassView, stored in display order so the digit count
        // picks the box.
        passwordBoxes = new TextView[6];
        passwordBoxes[0] = rootView.findViewById(R.id.tvPayOne);
        passwordBoxes[1] = rootView.findViewById(R.id.tvPayTwo);
        passwordBoxes[2] = rootView.findViewById(R.id.tvPayThree);
        passwordBoxes[3] = rootView.findViewById(R.id.tvPayFour);
        passwordBoxes[4] = rootView.findViewById(R.id.tvPayFive);
        passwordBoxes[5] = rootView.findViewById(R.id.tvPaySix);
        keyboard = rootView.findViewById(R.id.xnkvv3Pay);
        bindListeners();
    }

    /**
     * Empties the input and all six boxes, so the pad accepts six new digits.
     */
    public void clearInput() {
        inputPassword = "";
        for (int i = 0; i < 6; i++) {
            passwordBoxes[i].setText("");
        }
    }


    public void setPayClickListener(PayClickListener listener) {
        this.listener = listener;
    }


    public void setSubTitle(String size) {
        subTitleView.setText(size);
    }

    public void setmTitle(String type) {
        titleView.setText(type);
    }

    /** The help text under the pad, which a screen turns into its button (CheckPassWordActivity's contact link). */
    public TextView getBtnGo() {
        return helpView;
    }
}
