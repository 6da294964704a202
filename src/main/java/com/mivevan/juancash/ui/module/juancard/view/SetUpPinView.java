/*
 * A six-digit PIN entry panel with a close icon, a title, a subtitle and bottom text, inflated
 * into itself. Digits typed on the embedded number keyboard build inputBuffer and are masked with
 * asterisks in six boxes. When the sixth digit arrives, the PIN goes to the PayClickListener and
 * the input is cleared. The close icon clears the input and calls onClose. Both constructors run
 * initViews, so the public setters can restyle the views any time after construction.
 */
package com.mivevan.juancash.ui.module.juancard.view;

import com.mivevan.juancash.R;
import android.content.Context;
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

import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener;
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View;

public class SetUpPinView extends RelativeLayout {
    private AppCompatActivity activity;                        //上下文对象
    private View rootView;
    private TextView forgetView;
    private ImageView closeImage;
    private TextView hintText;
    private TextView passButton;
    private XNumberKeyboardV3View keyboard;
    private LinearLayout container;
    private TextView[] digitViews;      //6位密码输入框
    private String inputBuffer = "";
    private TextView dialogBottomText;
    private PayClickListener payListener;

    public SetUpPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AppCompatActivity, or the cast throws.
        this.activity = (AppCompatActivity) context;
        initViews();
        addView(rootView);
    }

    public SetUpPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (AppCompatActivity) context;
        initViews();
        addView(rootView);
    }

    //绑定监听
    private void bindListeners() {
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is cleared even when no listener is set.
                clearInput();
                if(payListener!=null){
                    payListener.onClose();
                }
            }
        });

        keyboard.setIOnKeyboardListener(new XNumberKeyboardV3View.KeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                // A seventh digit is dropped. With no listener, the six digits stay until they are
                // deleted or cleared.
                if (inputBuffer.length() == 6) {
                    return;
                }
                inputBuffer = inputBuffer + number;
                // The box index is the new length minus one, e.g. the sixth digit fills
                // digitViews[5].
                digitViews[inputBuffer.length() - 1].setText("*");
                if (inputBuffer.length() == 6) {
                    if (payListener != null) {
                        payListener.onPasswordEntered(inputBuffer);
                        clearInput();
                    }
                }
            }

            @Override
            public void onDelete() {
                if (inputBuffer.length() > 0) {
                    // The last box is blanked using the current length, before the buffer is
                    // shortened.
                    digitViews[inputBuffer.length() - 1].setText("");
                    inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                }
            }
        });

    }

    //初始化
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_juan_card_set_up_pin, null);
        // The ids do not match the field names: forgetView holds pass_title, hintText holds
        // mSubTitle, passButton holds tips, and dialogBottomText holds forgetpassword.
        container = rootView.findViewById(R.id.iv_close_layout);
        closeImage = rootView.findViewById(R.id.iv_close);
        forgetView=rootView.findViewById(R.id.pass_title);
        hintText=rootView.findViewById(R.id.mSubTitle);
        passButton=rootView.findViewById(R.id.tips);
        dialogBottomText=rootView.findViewById(R.id.forgetpassword);
        digitViews = new TextView[6];
        digitViews[0] = rootView.findViewById(R.id.tv_pass1);
        digitViews[1] = rootView.findViewById(R.id.tv_pass2);
        digitViews[2] = rootView.findViewById(R.id.tv_pass3);
        digitViews[3] = rootView.findViewById(R.id.tv_pass4);
        digitViews[4] = rootView.findViewById(R.id.tv_pass5);
        digitViews[5] = rootView.findViewById(R.id.tv_pass6);
        keyboard = rootView.findViewById(R.id.view_keyboard);
        bindListeners();
    }

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payListener = payClickListener;
    }

    //清空密码输入框
    public void clearInput() {
        inputBuffer = "";
        // The bound of six must equal the size of digitViews.
        for (int i = 0; i < 6; i++) {
            digitViews[i].setText("");
        }
    }

    /**
     * Writes the mSubTitle view, the same one setSubTitle writes.
     */
    public void setHintText(String hintText) {
        this.hintText.setText(hintText);
    }
    public void setTvHintSize(float size) {
        this.hintText.setTextSize(size);
    }

    public void setTvHintColor(int color) {
        this.hintText.setTextColor(color);
    }

    /**
     * Same target as setmTitle: both write the pass_title view.
     */
    public void setForgetText(String showText) {
        this.forgetView.setText(showText);
    }

    public void setForgetColor(int color) {
        this.forgetView.setTextColor(color);
    }

    public void setForgetSize(float size) {
        this.forgetView.setTextSize(size);
    }

    public void setCloseImgView(int resId) {
        this.closeImage.setImageResource(resId);
    }

    public void setCloseImgView(Bitmap bitmap) {
        this.closeImage.setImageBitmap(bitmap);
    }

    public void setCloseImgView(Drawable drawable) {
        this.closeImage.setImageDrawable(drawable);
    }

    public void setmTitle(String mTitle) {
        this.forgetView.setText(mTitle);
    }

    public void setSubTitle(String subTitle) {
        this.hintText.setText(subTitle);
    }

    public void setDialogBottomText(String bottomText) {
        // Does nothing if the layout has no forgetpassword view.
        if(dialogBottomText!=null){
            dialogBottomText.setText(bottomText);
        }
    }

    public void setPassOnclick(View.OnClickListener onclick) {
        if(dialogBottomText!=null) {
            dialogBottomText.setVisibility(VISIBLE);
            // INVISIBLE hides the tips view but keeps its space, so the layout does not shift when
            // the bottom text appears.
            passButton.setVisibility(INVISIBLE);
            dialogBottomText.setOnClickListener(onclick);
        }
    }
}
