/*
 * Takes a six-character payment password from a code-entry view and asks the server, through
 * UserApiHelper.checkPayPwd, whether it matches. On success it opens ResetPwdACtivity with that
 * password under "key_pwd" and closes itself. A rejected or failed check clears the entry so the
 * user types it again from scratch. Control runs from the click handler, through the length check,
 * to the network call, and ends in one of three callback outcomes.
 */
package com.mivevan.juancash.ui.module.pay.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tuo.customview.VerificationCodeView;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.bean.CheckPayPwdBean;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.net.LoginValidCallback;

public class ModifyPwdActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {

    private VerificationCodeView verificationCodeView;
    private String payPwd;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private void checkPayPwd(String pwd) {
        // The anonymous callback captures pwd, so the value the server checked is the same one
        // passed on to the reset screen.
        execute(UserApiHelper.checkPayPwd(pwd), LoginValidCallback.Companion.wrap(this, new LoginValidCallback<CheckPayPwdBean>(this) {
            @Override
            public void onSuccess(CheckPayPwdBean data) {
                super.onSuccess(data);
                Intent intent = new Intent(ModifyPwdActivity.this, ResetPwdACtivity.class);
                // This key must match the one ResetPwdACtivity reads in initView, where the value
                // becomes the old password sent with the update.
                intent.putExtra("key_pwd", pwd);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the reset
                // screen does not return to the check.
                finish();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                verificationCodeView.clearInputContent();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ApiResponse<CheckPayPwdBean> response) {
                super.onFailure(errorCode, errorMsg, response);
                verificationCodeView.clearInputContent();
            }
        }));
    }

    private void initView() {
        verificationCodeView = findViewById(R.id.vcv_input);
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(this);
        ((TitleBar) findViewById(R.id.titleBar)).setBackListener(this);
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            payPwd = verificationCodeView.getInputContent();
            // Only exactly six characters pass; an entry such as "12345", or an empty one, shows
            // the incomplete-password toast and sends no request.
            if (!TextUtils.isEmpty(payPwd) && payPwd.length() == 6) {
                checkPayPwd(payPwd);
            } else {
                Toast.makeText(this, getString(R.string.please_password_input_is_not_complete), Toast.LENGTH_LONG).show();
            }
        }
    }

}
