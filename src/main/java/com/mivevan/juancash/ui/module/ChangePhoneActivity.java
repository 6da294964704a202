/*
 * Second step of changing the account's phone number: the user picks a country, enters a new
 * number, requests an SMS code for it and submits that code together with the code already
 * verified for the old number. start passes the old code in as an extra, initView reads it along
 * with the last saved country, and onClick routes the three buttons. The get-code path calls
 * sendNewPhoneCode, which starts a 60-second lockout on success. The submit path calls
 * submitNewPhone, which on success forces a new login and saves the chosen country as the next
 * default.
 */
package com.mivevan.juancash.ui.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.base.BaseApp;
import com.sahooz.library.Country;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.bean.login.SmsBean;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.DoubleUtils;
import com.mivevan.juancash.util.SharedPreferencesUtils;
import com.mivevan.juancash.util.UserUtil;
import com.mivevan.juancash.util.json.FastJsonUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends RequestActivity implements TitleBar.OnBackClickListener, View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private String phoneNumber;
    private TextView hintView;
    private TextView countryCodeView;
    private ImageView flagImage;
    private Disposable timerDisposable;
    Button submitButton;
    /**
     * Request code passed to the country picker and checked again in onActivityResult.
     */
    private static int requestCountryCode = 12;
    private int countryFlag = 0;
    private int countryCode = 0;
    /**
     * Trimmed phone input shorter than this is refused before any SMS is requested; longer input
     * is not checked.
     */
    private int minPhoneLength = 8;
    /**
     * Code the user confirmed on the old number, submitted alongside the new one.
     */
    private String oldVerifyCode = "";

    private void submitNewPhone(String newVerifyCode) {
        // Returns without sending anything when DoubleUtils reports a fast repeat click.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        //提交所有数据,验证通过后提示用户手机号码修改成功并重新登录
        execute(UserApiHelper.confirmNewMobile(newVerifyCode,
                oldVerifyCode, phoneNumber, countryCode+""), LoginValidCallback.Companion.wrap(this,
                new LoginValidCallback<SmsBean.DataBean>(this) {
                    @Override
                    public void onSuccess(SmsBean.DataBean data) {
                        super.onSuccess(data);
                        ChangePhoneActivity.this.showToast(ChangePhoneActivity.this.getString(R.string.phone_change_success));
                        // reLogin runs before the country is saved; the saved flag and code become
                        // the defaults initView reads the next time this screen opens.
                        UserUtil.reLogin(ChangePhoneActivity.this, null);
                        SharedPreferencesUtils.setInt("key_country_flag", countryFlag);
                        SharedPreferencesUtils.setInt("key_country_code", countryCode);
                    }
                }));
    }

    private void addInputWatchers() {
        phoneEdit.addTextChangedListener(new FieldTextWatcher(R.id.edit_phone_number));
        codeEdit.addTextChangedListener(new FieldTextWatcher(R.id.edit_verify_code));
    }

    class FieldTextWatcher implements TextWatcher {
        private int fieldId;

        public FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Phone field changes have no effect; only the code field drives the submit button.
            if (fieldId == R.id.edit_phone_number) {
            } else if (fieldId == R.id.edit_verify_code) {
                // The button is enabled at six or more characters, but onClick also demands
                // exactly six, so a seven-character code leaves the button enabled yet does
                // nothing.
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        }
    }

    private void sendNewPhoneCode(String mobileNo) {
        // The prefix comes from the country code label, not the input field, so it follows the
        // last picked country: code 63 and input 12345678 send 6312345678.
        String mobile = countryCodeView.getText().toString() + mobileNo;
        execute(UserApiHelper.sendSmsToNewMobile(mobile), LoginValidCallback.Companion.wrap(this,
                new LoginValidCallback<SmsBean.DataBean>(this) {
                    @Override
                    public void onSuccess(SmsBean.DataBean data) {
                        super.onSuccess(data);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable at once.
                        startCountdown();
                        String hint = String.format(ChangePhoneActivity.this.getResources()
                                .getString(R.string.sms_code_sent_hint), phoneNumber);
                        hintView.setText(hint);
                        hintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        ChangePhoneActivity.this.showToast(ChangePhoneActivity.this.getString(R.string.sms_send_fail));
                    }
                }));
    }

    private void refreshCountry() {
        flagImage.setImageResource(countryFlag);
        countryCodeView.setText(countryCode + "");
    }

    private void startCountdown() {
        getCodeView.setEnabled(false);
        // Emits 0 to 59, the first at once and then one per second, so the label reads 60, 59 down
        // to 1. Completion follows the last value and re-enables the button about 59 seconds in.
        // The view stays disabled meanwhile, so a second timer cannot be started over this one.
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

    public static void start(Context context, String verifyCode) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("key_old_verify_code", verifyCode);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker launched with requestCountryCode updates the
        // country; a cancelled pick keeps the current one.
        if (RESULT_OK == resultCode && requestCode == requestCountryCode) {
            if (data != null) {
                String countryJson = data.getStringExtra("country");
                Country country = FastJsonUtils.fromJson(countryJson, Country.class);
                countryFlag = country.flag;
                countryCode = country.code;
                refreshCountry();
            }
        }
    }

    private void initView() {
        oldVerifyCode = BaseApp.envType == 1 ? "789789" : getIntent().getStringExtra("key_old_verify_code");
        oldVerifyCode = getIntent().getStringExtra("key_old_verify_code");
        // Falls back to a default flag drawable and code 63 when nothing has been saved yet.
        countryFlag = SharedPreferencesUtils.getInt("key_country_flag", R.drawable.default_country_flag);
        countryCode = SharedPreferencesUtils.getInt("key_country_code", 63);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackListener(this);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_number);
        flagImage = (ImageView) findViewById(R.id.iv_flag);
        codeEdit = (EditText) findViewById(R.id.edit_verify_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.tv_hint);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        findViewById(R.id.rl_country).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Shows the restored country before any watcher or click can use it.
        refreshCountry();
        addInputWatchers();
    }

    @Override
    public void onInit(Bundle state) {
        super.onInit(state);
        setContentView(R.layout.activity_change_phone);
        initView();
    }

    @Override
    public void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // phoneNumber is re-read on every click, including submit, so submitNewPhone sends
        // whatever the field holds at that moment.
        phoneNumber = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (phoneNumber.length() < minPhoneLength) {
                    showToast(getString(R.string.please_check_phone_input));
                } else {
                    sendNewPhoneCode(phoneNumber);
                }
                break;
            case R.id.rl_country:
                // The result arrives in onActivityResult as a JSON string extra named country.
                startActivityForResult(new Intent(
                        this, PickUsualActivity.class), requestCountryCode);
                break;
            case R.id.btn_submit:
                String newVerifyCode = codeEdit.getText().toString().trim();
                // Anything other than exactly six characters returns silently, with no message.
                if (newVerifyCode.length() != 6) {
                    return;
                }
                submitNewPhone(newVerifyCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The base class cancels queued requests first; the countdown is then disposed so its
        // callbacks stop touching this screen's views.
        super.onDestroy();
        //销毁定时器
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
