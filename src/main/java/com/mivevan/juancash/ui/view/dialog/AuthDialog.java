/*
 * A bottom sheet that asks the user to authorize. It shows a circular logo loaded from a URL, a
 * title with a default fallback, an optional KYC label, and confirm and cancel buttons. init
 * builds the whole view from the fields authTitle, imgLogoUrl and isKyc. setAuthTitle and
 * loadImage therefore update both the field and the current view, so a later rebuild keeps their
 * values. The notice icon opens an AuthTipsDialog on top, and button clicks go to the
 * ClickListenerInterface given through setClicklistener, which has to be set before a button is
 * tapped.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.logger.AppUtils;
import com.appsflyer.R;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;

/*
bottom dialog with a logo, a title and confirm / cancel buttons
 */
public class AuthDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Nothing in this class assigns confirmContent or cancelContent, so init keeps the layout's
     * own button texts.
     */
    private String confirmContent = "";
    private String cancelContent = "";
    private String authTitle ;
    private String imgLogoUrl ;
    private ImageView logo;
    private TextView titleTextView;
    private ImageView icNotice;
    /**
     * Boxed so that null is accepted; init treats null the same as false.
     */
    private Boolean isKyc ;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    /**
     * init() runs here and again from onCreate. On first show the views are rebuilt from the
     * current title, logo URL and KYC flag.
     */
    public AuthDialog(Context context,String authTitle,String imgLogoUrl,Boolean isKyc) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.authTitle = authTitle;
        this.imgLogoUrl = imgLogoUrl;
        this.isKyc = isKyc;

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth, null);
        setContentView(view);

        TextView confirmTextView = view.findViewById(R.id.confirm);
        TextView cancelTextView = view.findViewById(R.id.cancel);
        TextView kycTextView = view.findViewById(R.id.validate);
        titleTextView = view.findViewById(R.id.title);

        logo = view.findViewById(R.id.logo);
        icNotice = view.findViewById(R.id.img_notice);


        if(!TextUtils.isEmpty(imgLogoUrl)) {
            // With an empty or null URL this call is skipped, and the layout's own logo image
            // stays in place.
            CommonImageLoader.getInstance().displayCircleImage(imgLogoUrl.hashCode(),imgLogoUrl, logo,R.mipmap.ic_auth_logo_default);
        }


        if(!TextUtils.isEmpty(authTitle)) {
            titleTextView.setText(authTitle);
        } else {
            // An empty or null title falls back to the apps_apply_auth1 string.
            titleTextView.setText(getContext().getString(R.string.apps_apply_auth1));
        }

        kycTextView.setVisibility(isKyc!=null&&isKyc ? View.VISIBLE:View.GONE);

        //提示
        icNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates and shows a new AuthTipsDialog over this one, and this dialog
                // stays open underneath.
                AuthTipsDialog authTipsDialog = new AuthTipsDialog(getContext());
                authTipsDialog.show();

            }
        });

        //添加按钮监听
        if (!TextUtils.isEmpty(confirmContent)) {
            confirmTextView.setText(confirmContent);
        }
        if (!TextUtils.isEmpty(cancelContent)) {
            cancelTextView.setText(cancelContent);
        }

        confirmTextView.setOnClickListener(new CustomDialogClickListener());
        cancelTextView.setOnClickListener(new CustomDialogClickListener());

        //获取窗口对象及参数对象以修改对话框的布局设置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The height is fixed at 260dp, converted to pixels, while the width spans the screen at
        // the bottom.
        lp.height = AppUtils.dpToPx(260);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(com.luck.picture.lib.R.color.transparent)));
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    /**
     * Writes to logo, so it relies on init having run, as the constructor ensures. An empty URL
     * leaves both the field and the image unchanged.
     */
    public void loadImage(String imgUrl) {
        if(!TextUtils.isEmpty(imgUrl)) {
            this.imgLogoUrl = imgUrl;
            CommonImageLoader.getInstance().displayCircleImage(imgUrl.hashCode(),imgUrl, logo,R.mipmap.ic_auth_logo_default);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves both buttons, so it dispatches on the view id. Any other
            // id is ignored.
            switch (v.getId()) {
                case R.id.confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
    /**
     * Empty titles are ignored, so the title already shown, or the default one, stays.
     */
    public void setAuthTitle(String authTitle) {
        if(!TextUtils.isEmpty(authTitle)) {
            this.authTitle = authTitle;
            titleTextView.setText(authTitle);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


}
