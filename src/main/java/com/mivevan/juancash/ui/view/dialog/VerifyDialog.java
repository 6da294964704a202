/*
 * Shows a centered dialog with an icon, title, message and one action view, plus a close area.
 * Both feed one shared InputDialogCallback, each after dismissing: the action calls onBtnConfirm
 * and the close area calls onBtnCancel. As with the transfer dialog, views exist only after
 * onCreate, so setters called before the first show are skipped by their null checks. Unlike that
 * dialog, a touch outside closes this one, and that path reaches neither callback method.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.widget.dialog.listener.InputDialogCallback;
import com.luck.picture.lib.R;

public class VerifyDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout close;
    private TextView btRight;
    private ImageView icon;
    private Context mContext;

    private InputDialogCallback mClickListener;

    /**
     * Create a Message Dialog.
     * @param context the owner activity
     */
    public VerifyDialog(Context context) {
        this(context, R.style.CenterDialogStyle);
        this.mContext = context;
    }

    /**
     * Create a Message Dialog. The theme argument is ignored; the dialog always uses its own style.
     * @param context the owner activity
     */
    public VerifyDialog(Context context, int theme) {
        super(context,R.style.CenterDialogStyle);
        this.mContext = context;
    }


    private void initView(){
        // The action is a TextView, not a Button, yet it takes clicks the same way.
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != mClickListener){
                    mClickListener.onBtnConfirm(v);
                }
            }
        });
        // The close area is a LinearLayout, so a tap on the layout itself dismisses and calls
        // onBtnCancel on the same callback used for confirm.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != mClickListener){
                    mClickListener.onBtnCancel(v);
                }
            }
        });
    }


    public void hideCancel(){
        if(btRight != null){
            btRight.setVisibility(View.GONE);
        }
    }

    public void hideTitle(){
        if(tvTitle != null){
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_verify);
        setCanceledOnTouchOutside(true);

        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btRight = (TextView) findViewById(R.id.btn_right);
        icon = (ImageView) findViewById(R.id.icon);
        close = (LinearLayout) findViewById(R.id.close);

        initView();
    }


    /**
     * Set the message content text.
     * @param text the content text
     */
    public void setContent(String text) {
        if (null != tvContent) {
            tvContent.setText(text);
        }
    }

    /**
     * Set the confirm button name.
     * @param text button text
     */
    public void setRightBt(String text) {
        if (null != btRight) {
            btRight.setText(text);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the close area's space, so the rest of the layout does not
     * shift when it is hidden.
     */
    public void setIsVisibileCloseButton(boolean isVisible){
        if(close != null){
            close.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * res is a drawable resource id handed to setImageResource, not a bitmap or color.
     */
    public void setImageRes(int res){
        if(icon != null){
            icon.setImageResource(res);
        }
    }

    public void setListener(InputDialogCallback listener){
        mClickListener = listener;
    }


    public void setTitle(String text){
        if(null != tvTitle){
            tvTitle.setText(text);
        }
    }

    /**
     * color is a packed ARGB int, not a resource id; an R.color id passed here would be read as a
     * raw color value.
     */
    public void setTitleTextColor(int color){
        if(null != tvTitle){
            tvTitle.setTextColor(color);
        }
    }

}
