package com.mivevan.juancash.ui.module.juancard.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener;
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View;

/**
 * Four-digit PIN entry (six for the pay password, as its layout says) driven by a number keyboard;
 * digits show as "*" and the PIN goes to the PayClickListener once complete.
 */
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
    private int pinLength;


    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AppCompatActivity or this cast throws.
        this.activity = (AppCompatActivity) context;
        // A card PIN has four digits; a layout that takes the six-digit pay password says android:maxLength="6".
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        pinLength = a.getInt(0, 4);
        a.recycle();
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
                // A fifth digit is ignored; the buffer empties only through clearInput.
                if (inputBuffer.length() == pinLength) {
                    return;
                }
                inputBuffer = inputBuffer + number;
                // The new length minus one picks the box, e.g. the third digit masks
                // digitViews[2].
                digitViews[inputBuffer.length() - 1].setText("*");
                if (inputBuffer.length() == pinLength) {
                    // With no listener set the full PIN stays and further digits are dropped until
                    // deleted.
                    if (payListener != null) {
                        payListener.onPasswordEntered(inputBuffer);
                        clearInput();
                    }
                }
            }

            @Override
            public void onDelete() {
                // Delete on an empty buffer does nothing.
                if (inputBuffer.length() > 0) {
                    digitViews[inputBuffer.length() - 1].setText("");
                    inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                }
            }
        });

        payPasswordError.setOnClickListener(v -> {
        });

    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(2131493396, null);
        headerText = rootView.findViewById(2131297277);
        titleText = rootView.findViewById(2131297278);
        payPasswordError = rootView.findViewById(2131297283);
        btnGo = rootView.findViewById(2131296507);
        complete = rootView.findViewById(2131296491);
        digitViews = new TextView[pinLength];
        digitViews[0] = rootView.findViewById(2131297927);
        digitViews[1] = rootView.findViewById(2131297928);
        digitViews[2] = rootView.findViewById(2131297929);
        digitViews[3] = rootView.findViewById(2131297930);
        if (pinLength == 6) {
            digitViews[4] = rootView.findViewById(2131297931);
            digitViews[5] = rootView.findViewById(2131297932);
            digitViews[4].setVisibility(VISIBLE);
            digitViews[5].setVisibility(VISIBLE);
        }
        keyboard = rootView.findViewById(2131298133);
        bindListeners();
    }

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payListener = payClickListener;
    }

    /**
     * Buffer and all four boxes are reset together so their counts stay equal.
     */
    public void clearInput() {
        inputBuffer = "";
        for (int i = 0; i < pinLength; i++) {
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
