/*
 * First step of changing the phone number: the user requests an SMS code to the current mobile and
 * confirms it. Tapping get-code shows a hint naming the stored mobile, starts a 60-second lockout
 * and sends the SMS request, in that order, whether or not the send succeeds. Submitting a
 * six-character code calls verifyOldCode. On success the code is handed to ChangePhoneActivity and
 * this screen finishes, so going back from the next step does not return here.
 */
package com.mivevan.juancash.ui.module;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.login.SmsBean;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.net.LoginValidCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangePhoneOldActivity extends RequestActivity implements TitleBar.OnBackClickListener, View.OnClickListener {
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView hintView;
    private Disposable timerDisposable;

    private void verifyOldCode(String verifyCode) {
        //跳转到设置新手机号界面
        execute(UserApiHelper.confirmOldMobile(verifyCode), LoginValidCallback.Companion.wrap(this,
                new LoginValidCallback<SmsBean.DataBean>(this) {
                    @Override
                    public void onSuccess(SmsBean.DataBean data) {
                        super.onSuccess(data);
                        // The verified code travels as an extra because the next step must submit
                        // it again with the new number.
                        ChangePhoneActivity.start(ChangePhoneOldActivity.this, verifyCode);
                        ChangePhoneOldActivity.this.finish();
                    }
                }));
    }

    private void resendCode() {
        execute(UserApiHelper.sendSmsToOldMobile(), LoginValidCallback.Companion.wrap(this,
                new LoginValidCallback<SmsBean.DataBean>(this) {
                    @Override
                    public void onSuccess(SmsBean.DataBean data) {
                        // Success needs no extra handling, since the hint and countdown were
                        // already set up before the request.
                        super.onSuccess(data);
                    }
                }));
    }

    private void startCountdown() {
        getCodeView.setEnabled(false);
        // Emits 0 to 59, one per second starting at once, so the label counts 60 down to 1.
        // Completion follows the last value about 59 seconds in and restores the label and the
        // button.
        timerDisposable = Flowable.intervalRange(0, 60, 0,
                1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getCodeView.setText((60-aLong) + getString(R.string.verify_seconds));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        getCodeView.setText(getString(R.string.get_verify_code));
                        getCodeView.setEnabled(true);
                    }
                })
                .subscribe();
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackListener(this);
        codeEdit = (EditText) findViewById(R.id.edit_verify_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.tv_hint);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled at six or more characters; onClick still rejects anything but
                // exactly six.
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onInit(Bundle state) {
        super.onInit(state);
        setContentView(R.layout.activity_change_phone_old);
        initView();
    }

    @Override
    public void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click other than submit is treated as get-code, since the get-code view is the
        // only other view wired to this listener.
        if (v.getId() == R.id.btn_submit) {
            String verifyCode = codeEdit.getText().toString().trim();
            // A code of the wrong length returns silently, with no request and no message.
            if (verifyCode.length() != 6) {
                return;
            }
            verifyOldCode(verifyCode);
        } else {
            String hint = String.format(getResources().getString(R.string.sms_code_sent_hint),
                    UserInfo.getInstance().mobile);
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
            // The countdown begins before the request returns, so a failed send still locks the
            // button for the full period.
            startCountdown();
            resendCode();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the timer after super.onDestroy stops its callbacks from updating views of the
        // finished screen.
        super.onDestroy();
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
