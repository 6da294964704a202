/*
 * A four-digit PIN entry view. It inflates its layout into itself and masks each digit typed on
 * the embedded number keyboard with an asterisk in one of four boxes. When the PIN is complete it
 * hands it to a PayClickListener. inputBuffer is the only input state and always matches the
 * filled boxes: the keyboard callbacks grow and shrink it, and clearInput resets both. The
 * listener must be set with setPayClickListener before the fourth digit, or the PIN is not
 * delivered.
 */
package com.mivevan.juancash.ui.module.juancard.pin;

import com.mivevan.juancash.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener;
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View;

public class PinView extends RelativeLayout {

    private AppCompatActivity activity;                        //上下文对象
    private View rootView;
    private XNumberKeyboardV3View keyboard;
    private TextView[] digitViews;      //4位密码输入框
    private String inputBuffer = "";
    private TextView titleText;
    private TextView payPasswordError;
    private TextView btnGo;
    private Button complete;
    private PayClickListener payListener;
    private TextView headerText;


    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to AppCompatActivity, so this constructor works only when the view
        // is inflated inside such an activity; any other context throws ClassCastException.
        this.activity = (AppCompatActivity) context;
        // initViews must run before addView because it is what creates rootView.
        initViews();
        addView(rootView);
    }
    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void bindListeners() {
        keyboard.setIOnKeyboardListener(new XNumberKeyboardV3View.KeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                // Input past four digits is dropped. This also applies when no listener is set:
                // the full buffer then stays until onDelete or clearInput.
                if (inputBuffer.length() == 4) {
                    return;
                }
                inputBuffer = inputBuffer + number;
                // The new length minus one is the index of the box for this digit, e.g. the third
                // digit fills digitViews[2].
                digitViews[inputBuffer.length() - 1].setText("*");
                if (inputBuffer.length() == 4) {
                    if (payListener != null) {
                        // The PIN is passed out first and cleared right after, so the listener
                        // gets the full value while the boxes reset for the next entry.
                        payListener.onPasswordEntered(inputBuffer);
                        clearInput();
                    }
                }
            }

            @Override
            public void onDelete() {
                if (inputBuffer.length() > 0) {
                    // The last filled box is blanked before the buffer is shortened, because its
                    // index comes from the current length.
                    digitViews[inputBuffer.length() - 1].setText("");
                    inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                }
            }
        });

        payPasswordError.setOnClickListener(v -> {
        });

    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_juan_card_pin_view, null);
        headerText = rootView.findViewById(R.id.pass_sub_title);
        titleText = rootView.findViewById(R.id.pass_title);
        payPasswordError = rootView.findViewById(R.id.payPasswordError);
        btnGo = rootView.findViewById(R.id.btn_go);
        complete = rootView.findViewById(R.id.btn);
        digitViews = new TextView[4];
        digitViews[0] = rootView.findViewById(R.id.tv_pass1);
        digitViews[1] = rootView.findViewById(R.id.tv_pass2);
        digitViews[2] = rootView.findViewById(R.id.tv_pass3);
        digitViews[3] = rootView.findViewById(R.id.tv_pass4);
        keyboard = rootView.findViewById(R.id.view_keyboard);
        bindListeners();
    }

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payListener = payClickListener;
    }

    /**
     * Resets the buffer and all four boxes; the loop bound must match the size of digitViews.
     */
    public void clearInput() {
        inputBuffer = "";
        for (int i = 0; i < 4; i++) {
            digitViews[i].setText("");
        }
    }

    public void setmTitle(String mTitle) {
        titleText.setText(mTitle);
    }

    public TextView getBtnGo() {
        return btnGo;
    }

    public Button getComplete() {
        return complete;
    }

    public TextView getPayPasswordError() {
        return payPasswordError;
    }
}
