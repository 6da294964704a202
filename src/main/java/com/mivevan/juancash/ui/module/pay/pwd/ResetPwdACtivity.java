/*
 * Second step of changing the payment password. It reads the already-verified old password from
 * the "key_pwd" extra and checks a new password typed twice. It then sends the new and old
 * passwords together through UserApiHelper.updatePayPwd2, and closes on success. Each check in the
 * click handler returns early with its own message, so the request is sent only when all of them
 * pass.
 */
package com.mivevan.juancash.ui.module.pay.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevan.juancash.R;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.bean.login.SmsBean;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.txt.PasswordUtil;

public class ResetPwdACtivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {

    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    /**
     * Set once in initView from the intent extra; compared with the new password and sent as the
     * second argument of the update.
     */
    private String oldPwd;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initView();
    }

    private void resetPayPwd(String pwd) {
        // Only success is overridden here, so this screen closes only after the update succeeds.
        execute(UserApiHelper.updatePayPwd2(pwd, oldPwd), LoginValidCallback.Companion.wrap(this, new LoginValidCallback<SmsBean.DataBean>(this) {
            @Override
            public void onSuccess(SmsBean.DataBean o) {
                super.onSuccess(o);
                finish();
            }
        }));
    }

    private void initView() {
        oldPwd = getIntent().getStringExtra("key_pwd");
        newPwdEdit = findViewById(R.id.et_pwd);
        confirmPwdEdit = findViewById(R.id.et_cfrm_pwd);
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(this);
        ((TitleBar) findViewById(R.id.titleBar)).setBackListener(this);
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed first, so surrounding spaces neither count toward the length nor
        // affect the equality check.
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();

        // Example: "123456" with "12345" stops here; "123456" with "123465" passes this check and
        // fails the next one.
        if (newPwd.length() != 6 || confirmPwd.length() != 6) {
            Toast.makeText(this, getString(R.string.please_enter_complete_password), Toast.LENGTH_LONG).show();
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, getString(R.string.the_two_passwords_are_different), Toast.LENGTH_LONG).show();
            return;
        }
        // Reusing the verified old password is rejected before the strength check and before any
        // request is sent.
        if (newPwd.equals(oldPwd)) {
            Toast.makeText(this, getString(R.string.cannot_be_consistent_with_the_old), Toast.LENGTH_LONG).show();
            return;
        }
        // This rejection goes through the base class's showToast instead of Toast directly.
        if (!PasswordUtil.isPasswordAvailable(newPwd)) {
            showToast(getString(R.string.the_password_is_too_simple));
            return;
        }
        resetPayPwd(newPwd);
    }

}
