/*
 * Collects an amount and optional remarks, asks the server for a P2P collection QR code and
 * returns it to the caller as a result. The amount field's watcher keeps the text a well-formed
 * decimal as the user types, and the remarks field filters characters and length. The submit
 * branch of onClick checks the amount range and connectivity before calling createPayQr. On
 * success the activity sets RESULT_OK with the QR url, money and remarks as extras and finishes.
 */
package com.mivevan.juancash.ui.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevan.juancash.R;
import com.mivevan.juancash.payment.api.TradeRequests;
import com.mivevan.juancash.bean.request.qrcode.InstaPayQrParams;
import com.mivevan.juancash.bean.resp.qrcode.InstaQrData;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.receivables.PersonalCollectionActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.android.framework.logger.NetUtils2;
import com.mivevan.juancash.util.txt.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecifyAmountActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {

    private TextView tipView;
    private RelativeLayout amountLayout;
    private EditText amountEdit;
    private EditText remarksEdit;

    private void createPayQr(String amount, String reason) {
        //生成P2P类型的收款二维码
        InstaPayQrParams qrParams = new InstaPayQrParams();
        qrParams.setCodeType("P2P");
        qrParams.setAmount(amount);
        qrParams.setRemarks(reason);
        // The intent's target class launches nothing; setResult only delivers its extras to the
        // activity that started this one.
        execute(TradeRequests.INSTANCE.getInstaPayQrCode2(qrParams), new LoginValidCallback<InstaQrData>(this) {
            @Override
            public void onSuccess(InstaQrData qrData) {
                super.onSuccess(qrData);
                // A null payload leaves the screen open with no result set.
                if (qrData != null) {
                    Intent intent = new Intent(SpecifyAmountActivity.this, PersonalCollectionActivity.class);
                    intent.putExtra("url", qrData.getUrl());
                    intent.putExtra("money", qrData.getMoney());
                    intent.putExtra("reason", qrData.getRemarks());
                    SpecifyAmountActivity.this.setResult(RESULT_OK, intent);
                    SpecifyAmountActivity.this.finish();
                }
            }
        });
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackListener(this);
        Button mPositiveButton = (Button) findViewById(R.id.btn_submit);
        mPositiveButton.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_top_tip);
        findViewById(R.id.tv_edit_amount).setOnClickListener(this);
        amountLayout = (RelativeLayout) findViewById(R.id.rl_amount);
        amountEdit = (EditText) findViewById(R.id.edit_amount);
        remarksEdit = (EditText) findViewById(R.id.edit_remarks);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than two digits after the point are cut to two: 12.345 has three, so it
                // becomes 12.34 and the cursor moves to the end. setText fires this watcher again
                // on the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone point becomes 0. with the cursor after it; substring(0) leaves the string
                // unchanged.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point: 05 collapses to 0, while 0.5
                // stays. s was reassigned above, so the 0. produced by the previous step passes
                // here.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringUtils.judgeNumber(s, amountEdit);
            }
        });

//setting inputFilter to the EditText
        final InputFilter myInputFilter = new InputFilter() {
            // Matches any character other than ASCII letters, digits, underscore, space and the
            // CJK range 4E00 to 9FA5.
            Pattern p = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_ ]");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher m = p.matcher(source);
                // If the inserted chunk contains even one disallowed character, the whole chunk is
                // dropped; for example, pasting ab! inserts nothing. Returning null keeps the
                // input as typed.
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };
        // Characters are filtered first, then the text is capped at 50 characters.
        remarksEdit.setFilters( new InputFilter[] { myInputFilter, new InputFilter.LengthFilter(50) }); //设置输入框最大的长度;

    }

    @Override
    public void onInit(Bundle state) {
        super.onInit(state);
        setContentView(R.layout.activity_enter_specify_amount);
        initView();
    }

    @Override
    public void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_amount:
                // The remarks field becomes focusable and takes focus while the tip is swapped for
                // the amount area.
                remarksEdit.setFocusable(true);
                remarksEdit.setFocusableInTouchMode(true);
                remarksEdit.requestFocus();
                tipView.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_submit:
                String strMoney = amountEdit.getText().toString().trim();
                // Checks run in order: empty, then zero or negative, then above 1,000,000, then no
                // network. For example, 0.00 shows the money_num1 toast, 1000000.01 opens the
                // limit dialog, and exactly 1000000 passes.
                if (TextUtils.isEmpty(strMoney)) {

                    Toast.makeText(SpecifyAmountActivity.this, getResources().getString(R.string.money_toast), Toast.LENGTH_LONG).show();

                    return;
                }else if (Double.valueOf(amountEdit.getText().toString()) <= 0) {
                    Toast.makeText(SpecifyAmountActivity.this, getResources().getString(R.string.money_num1), Toast.LENGTH_LONG).show();
                    return;
                } else if (Double.parseDouble(strMoney) > 1000000) {
                    SpecialDialogHelp.INSTANCE.showLimitDialog(SpecifyAmountActivity.this, getResources().getString(R.string.money_num2), null );
                   return;
                }
                if (!NetUtils2.isNetworkAvailable()) {
                    showToast(getString(R.string.plz_check_net));
                    return;
                }
            // Amount and remarks are sent as trimmed strings; empty remarks are allowed.
            createPayQr(amountEdit.getText().toString().trim(),
                    remarksEdit.getText().toString().trim());
            break;
    }
}
}
