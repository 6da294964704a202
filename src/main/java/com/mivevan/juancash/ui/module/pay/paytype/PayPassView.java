/*
 * A six-digit pay password pad. Digits from the number keyboard fill six masked boxes. The sixth
 * digit hands the full string to the PayClickListener and empties the pad for another try. The
 * remaining setters only style the header texts and the close icon.
 */
package com.mivevan.juancash.ui.module.pay.paytype;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.pay.pwd.PwdManagerEntranceActivity;
import com.mivevan.juancash.util.txt.NumberHelp;

public class PayPassView extends RelativeLayout {
    private View rootView;
    private LinearLayout contentLayout;
    private ImageView closeImage;
    private TextView forgetTextView;
    private TextView hintTextView;
    private TextView[] passwordBoxes;
    private TextView forgetPwdView;
    private XNumberKeyboardView keyboard;
    private AppCompatActivity activity;
    private PayClickListener listener;
    /**
     * Digits typed so far, 0 to 6 characters long. Box i shows a mask exactly when the string is
     * longer than i.
     */
    private String inputPassword = "";
    private int index = 0;
    private String currencyFormat = "PHP%s";


    /**
     * The context is cast to AppCompatActivity, so this view must be inflated inside one. The
     * layout is inflated and wired before it is added as the only child.
     */
    public PayPassView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.activity = (AppCompatActivity) context;
        initViews();
        addView(rootView);
    }

    public PayPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void bindListeners(){
        // Closing empties the pad first. The listener has no null check here, so
        // setPayClickListener must be called before close can be tapped.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
                listener.onClose();
            }
        });

        keyboard.setIOnKeyboardListener(new XNumberKeyboardView.KeyListener() {
            @Override
            public void onDelete() {
                // Removes the last digit and clears its box: "123" clears box 2 and leaves "12".
                // Empty input is ignored.
                if (inputPassword.length() > 0) {
                    passwordBoxes[inputPassword.length() - 1].setText("");
                    inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                }
            }

            @Override
            public void onDigit(String keyString) {
                // Digits past six are dropped. On the sixth, the listener gets the string before
                // clearInput runs, so it receives the full entry while the boxes come back empty.
                if (inputPassword.length() == 6) return;
                inputPassword += keyString;
                passwordBoxes[inputPassword.length() - 1].setText("*");
                if (inputPassword.length() == 6) {
                    listener.onPasswordEntered(inputPassword);
                    clearInput();
                }

            }
        });
        // The forgot-password control starts PwdManagerEntranceActivity from the view's own
        // context.
        forgetPwdView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), PwdManagerEntranceActivity.class);
            view.getContext().startActivity(intent);
        });
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_password, null);
        contentLayout = rootView.findViewById(R.id.lltPayContent);
        closeImage = rootView.findViewById(R.id.ivPayClose);
        forgetTextView = rootView.findViewById(R.id.tvPayType);
        hintTextView = rootView.findViewById(R.id.tvPayHint);
        forgetPwdView = rootView.findViewById(R.id.btnNo);
        // Boxes are stored in display order, so the digit count picks the box to mask.
        passwordBoxes = new TextView[6];
        passwordBoxes[0] = rootView.findViewById(R.id.tvPayOne);
        passwordBoxes[1] = rootView.findViewById(R.id.tvPayTwo);
        passwordBoxes[2] = rootView.findViewById(R.id.tvPayThree);
        passwordBoxes[3] = rootView.findViewById(R.id.tvPayFour);
        passwordBoxes[4] = rootView.findViewById(R.id.tvPayFive);
        passwordBoxes[5] = rootView.findViewById(R.id.tvPaySix);
        keyboard = rootView.findViewById(R.id.xnkvPay);
        bindListeners();
    }

    public void clearInput() {
        inputPassword = "";
        for (int i = 0; i < 6; i++) {
            passwordBoxes[i].setText("");
        }
    }



    public void setCloseImgView(int resId) {
        closeImage.setImageResource(resId);
    }

    public void setCloseImgView(Bitmap bitmap) {
        closeImage.setImageBitmap(bitmap);
    }

    public void setCloseImgView(Drawable drawable) {
        closeImage.setImageDrawable(drawable);
    }

    /**
     * The forget setters and setType all change the same text view, tvPayType.
     */
    public void setForgetColor(int color) {
        forgetTextView.setTextColor(color);
    }

    public void setForgetSize(float size) {
        forgetTextView.setTextSize(size);
    }

    public void setForgetText(String text){
        forgetTextView.setText(text);
    }

    public void setHintText(String text){
        hintTextView.setText(text);
    }

    public void setMoney(String money) {
        // money must parse as a double, or a NumberFormatException is thrown. The text is the
        // wallet label, a space, then the first part of what NumberHelp.formatTosepara returns.
        hintTextView.setText(getResources().getString(R.string.wallet_parmas) + " " + NumberHelp.INSTANCE.formatTosepara(Double.parseDouble(money)).getFirst());
    }

    public void setPayClickListener(PayClickListener listener) {
        this.listener = listener;
    }

    public void setTvHintColor(int color) {
        hintTextView.setTextColor(color);
    }

    public void setTvHintSize(float size) {
        hintTextView.setTextSize(size);
    }

    public void setType(String type) {
        forgetTextView.setText(type);
    }
}
