/*
 * Screen where the user types a cash-in amount and optional remarks, then asks for a QR code. The
 * amount watcher trims input to at most two decimals and fixes leading zeros or a lone dot. A
 * character filter and a length filter limit the remarks. Pressing generate checks the amount and
 * the network, then calls CashInApi.createRechargeQrCode. On success the QR url, amount and reason
 * go back to the calling screen through setResult, and the screen finishes. Tapping the reason
 * text hides the hint and shows the remarks panel.
 */
package com.mivevan.juancash.ui.module.cashin;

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

import com.mivevan.juancash.R;
import com.mivevan.juancash.api.cashin.CashInApi;
import com.mivevan.juancash.bean.cashin.CashInQrData;
import com.mivevan.juancash.bean.cashin.CreateRechargeQrCodeDTO;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.receivables.PersonalCollectionActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.android.framework.logger.NetUtils2;
import com.mivevan.juancash.util.txt.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 指定 Cash In 金额
 */
public class SpecifyCashInAmountActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {

    private TextView hintView;
    private RelativeLayout inputPanel;
    private EditText amountEdit;
    private EditText remarksEdit;

    /**
     * 请求二维码
     */
    private void requestCashInQrCode(String amount, String remarks) {
        CreateRechargeQrCodeDTO args = new CreateRechargeQrCodeDTO();
        // From onClick the amount is never empty. If it were empty, the DTO amount would simply
        // stay unset.
        if (!TextUtils.isEmpty(amount)) {
            args.setAmount(Double.valueOf(amount));
        }
        args.setRemarks(remarks);
        execute(CashInApi.createRechargeQrCode(args), new LoginValidCallback<CashInQrData>(this) {
            @Override
            public void onSuccess(CashInQrData data) {
                super.onSuccess(data);
                // A null payload sets no result and leaves the screen open.
                if (data != null) {
                    Intent intent = new Intent(SpecifyCashInAmountActivity.this, PersonalCollectionActivity.class);
                    intent.putExtra("url", data.getQrCode());
                    intent.putExtra("money", data.getAmount());
                    // The server's remarks win; the text typed here is sent back only when the
                    // server returns them empty.
                    intent.putExtra("reason", (TextUtils.isEmpty(data.getRemarks()) ? remarks : data.getRemarks()));
                    // The caller reads the extras under the keys "url", "money" and "reason".
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void initView() {
        ((TitleBar) findViewById(R.id.title_bar_main)).setBackListener(this);
        ((Button) findViewById(R.id.btn_generate_qr)).setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.tv_hint);
        findViewById(R.id.tv_reason).setOnClickListener(this);
        inputPanel = (RelativeLayout) findViewById(R.id.rl_reason);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        remarksEdit = (EditText) findViewById(R.id.et_reason);

        /**
         * 监听输入金额，最多保留两位小数
         */
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "12.345" that is 6 - 1 - 2 = 3, which
                    // is over 2, so the text is cut to subSequence(0, 5), giving "12.34". The
                    // setText call fires this watcher again, and that second pass changes nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." turns into "0." with the caret placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero must be followed by a dot. "05" is cut back to "0", while "0.5"
                // is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                StringUtils.judgeNumber(s, amountEdit);
            }
        });

        InputFilter characterFilter = new InputFilter() {
            // Matches any one character that is not a Latin letter, digit, character in the U+4E00
            // to U+9FA5 range, underscore or space.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_ ]");//英文、中文、下划线、数字、空格

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // A single bad character throws away the whole insertion. Pasting "ab!" inserts
                // nothing, while returning null accepts the text unchanged.
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // The filters run in this order, and the length filter caps remarks at 50 characters.
        remarksEdit.setFilters(new InputFilter[]{characterFilter, new InputFilter.LengthFilter(50)});
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_generate_qr) {
            String amount = amountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                showToast(getResources().getString(R.string.amount_should));
                return;
            }
            double money = Double.valueOf(amountEdit.getText().toString());
            // Rejects zero values such as "0" or "0.00" that survived the input watcher.
            if (money <= 0) {
                showToast(getResources().getString(R.string.invalid_amount));
                return;
            }
            // Exactly 1000000 is allowed; 1000000.01 opens the limit dialog instead of making a
            // request.
            if (Double.parseDouble(amount) > 1000000) {
                SpecialDialogHelp.INSTANCE.showLimitDialog(this, getResources().getString(R.string.cash_in_limit), null);
                return;
            }
            // The network check comes only after all the local amount checks pass.
            if (!NetUtils2.isNetworkAvailable()) {
                showToast(getString(R.string.no_network_connection));
                return;
            }

            requestCashInQrCode(amount, remarksEdit.getText().toString().trim());
        } else {
            // Only the reason text reaches this branch. The title bar's back uses its own
            // listener.
            remarksEdit.setFocusable(true);
            remarksEdit.setFocusableInTouchMode(true);
            remarksEdit.requestFocus();
            hintView.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because initView looks up every view by id.
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_spe_cashin_amount);
        initView();
    }

}
