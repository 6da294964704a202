/*
 * A bottom sheet that shows the authorization tips layout, full width and 260dp tall. It can be
 * closed by its close icon, the back key or a tap outside. The views and window settings are built
 * in init, which onCreate calls on the first show; AuthDialog opens it from its notice icon.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.framework.logger.AppUtils;
import com.luck.picture.lib.R;

/*
bottom dialog with tips, closed by its icon
 */
public class AuthTipsDialog extends Dialog {
    private Context context;
    private ImageView icNotice;

    public AuthTipsDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth_tips, null);
        setContentView(view);

        icNotice = view.findViewById(R.id.iv_close);

        //提示
        icNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses the dialog; no result is passed back to whoever opened it.
                AuthTipsDialog.this.dismiss();
            }
        });



        //获取窗口对象及参数对象以修改对话框的布局设置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Uses the same fixed 260dp bottom-sheet height as AuthDialog, so it covers that dialog
        // when opened from it.
        lp.height = AppUtils.dpToPx(260);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }



}
