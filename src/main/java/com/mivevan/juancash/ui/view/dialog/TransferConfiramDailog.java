/*
 * Shows a centered confirmation dialog with a title, three lines of content and two buttons. Each
 * button closes the dialog and then notifies its own optional listener. Views are looked up only
 * in onCreate, which Android runs when the dialog is first shown. Until then the text and
 * visibility setters do nothing, because their fields are still null. Callers must therefore show
 * the dialog before filling in texts. Listeners may be set at any time, since they are read only
 * on click.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class TransferConfiramDailog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvContent2;
    private TextView tvContent3;
    private Button btLeft;
    private Button btRight;
    private Context mContext;

    /**
     * Both listeners are read at click time and may stay null; a null listener only means its
     * button just dismisses.
     */
    private ClcikLefterListener mCancelListener;
    private ClickListener mClickListener;

    /**
     * Create a Message Dialog.
     * @param context the owner activity
     */
    public TransferConfiramDailog(Context context) {
        this(context, R.style.CenterDialogStyle);
        this.mContext = context;
    }

    /**
     * Create a Message Dialog. The theme argument is ignored; the dialog always uses its own style.
     * @param context the owner activity
     */
    public TransferConfiramDailog(Context context, int theme) {
        super(context,R.style.CenterDialogStyle);
        this.mContext = context;
    }


    private void initView(){
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is asked to close before the callback runs, so it closes even when no
                // listener is set.
                dismiss();
                if(null != mClickListener){
                    mClickListener.onBtnConfirm(v);
                }
            }
        });
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != mCancelListener){
                    mCancelListener.onCancel(v);
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the left button takes no space in the layout; this has an
     * effect only after onCreate has set btLeft.
     */
    public void hideCancel(){
        if(null != btLeft){
            btLeft.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_transfer_confirm);
        // Touching outside does not close this dialog, so the buttons or the back key must; the
        // back key reaches neither listener.
        setCanceledOnTouchOutside(false);

        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent2 = (TextView) findViewById(R.id.tv_content2);
        tvContent3 = (TextView) findViewById(R.id.tv_content3);
        btLeft = (Button) findViewById(R.id.btn_left);
        btRight = (Button) findViewById(R.id.btn_right);

        // Must follow the findViewById calls, since initView dereferences btRight and btLeft and
        // would throw on null.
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

    public void setContent2(String text){
        if(null != tvContent2){
            tvContent2.setText(text);
        }
    }

    public void setContent3(String text){
        if(null != tvContent3){
            tvContent3.setText(text);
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
     * Set the left button name.
     * @param text button text
     */
    public void setLeftBt(String text) {
        if (null != btLeft) {
            btLeft.setText(text);
        }
    }

    public void setListener(ClickListener listener){
        mClickListener = listener;
    }

    public interface ClickListener{
        /**
         * Click confirm button callback
         * @param v
         */
        public void onBtnConfirm(View v);
    }

    public interface ClcikLefterListener{
        void onCancel(View v);
    }

    public void setLeftCancelListener(ClcikLefterListener listener){
        mCancelListener = listener;
    }

    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence), so a String argument
     * resolves here and writes to the layout's own title view, not the window title.
     */
    public void setTitle(String text){
        if(null != tvTitle){
            tvTitle.setText(text);
        }
    }

}
