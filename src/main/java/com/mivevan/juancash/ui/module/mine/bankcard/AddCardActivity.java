/*
 * Collects bank card details and submits them as a new card for the current user. onInit inflates
 * and wires the form, then loadBanks fetches the bank list. The selection popup is built only when
 * that list arrives non-empty. The country comes from PickUsualActivity under request 1001, as
 * JSON. The confirm button runs the field checks in a fixed order and shows the first failure as a
 * toast. It then checks the card and account lengths, builds a BankCard and sends it through
 * addBankCard2. On success the saved card goes back to the caller as RESULT_OK under
 * "key_bank_card".
 */
package com.mivevan.juancash.ui.module.mine.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.android.framework.widget.dialog.DialogHelper;
import com.sahooz.library.Country;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.card.Bank;
import com.mivevan.juancash.bean.card.BankCard;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.text.bank.BandCardEditText;
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;
import com.mivevan.juancash.util.json.FastJsonUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;

import java.util.ArrayList;
import java.util.List;

public class AddCardActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {

    private String pageTitle;
    private Button submitButton;
    private TextView bankNameView;
    private BandCardEditText bankCardEdit;
    private TextView holderNameView;
    private EditText remark1Edit;
    private EditText remark2Edit;
    private EditText cityEdit;
    private EditText provinceEdit;
    private TextView countryView;
    private EditText zipCodeEdit;
    private EditText accountNameEdit;
    private BandCardEditText accountNoEdit;
    private ArrayList<Bank> banks;
    /**
     * Stays null until the bank list loads with at least one entry, so taps on the selector before
     * then do nothing.
     */
    ListPopupWindow bankPopup;
    RelativeLayout bankSelectorLayout;
    private ImageView helpIcon;
    /**
     * Null until the user picks a bank in the popup; confirm refuses to submit without it.
     */
    private Bank selectedBank;
    /**
     * Refreshed on every confirm tap, with an empty string when the field is blank, so the request
     * never carries a stale value.
     */
    private String remark1, remark2;
    //银行卡号的长度范围
    int cardMinLength = 10;
    /**
     * Bounds are inclusive and apply to getBankCardText output: for example, 9 characters fails,
     * while 10 and 20 pass.
     */
    int cardMaxLength = 20;
    //银行账号的长度范围
    int accountMinLength = 8;
    /**
     * Checked only after the card length passes: a 7-character account fails and an 18-character
     * one passes.
     */
    int accountMaxLength = 18;



    /**
     * The code is the caller's own request code; the result comes back to the activity, or to the
     * fragment in startFromFragment.
     */
    public static void start(AppCompatActivity context, int code) {
        Intent intent = new Intent(context, AddCardActivity.class);
        context.startActivityForResult(intent, code);
    }
    public static void startFromFragment(Fragment fragment,int code){
        Intent intent = new Intent(fragment.getContext(),AddCardActivity.class);
        fragment.startActivityForResult(intent,code);
    }

    private void initView() {
        ((TitleBar) findViewById(R.id.tb_title)).setBackListener(this);
        submitButton = (Button) findViewById(R.id.btn_confirm);
        bankNameView = (TextView) findViewById(R.id.tv_bank_account);

        holderNameView = (TextView) findViewById(R.id.tv_holder);
        bankCardEdit = (BandCardEditText) findViewById(R.id.et_bank_card);
        remark1Edit = (EditText) findViewById(R.id.et_reference1);
        remark2Edit = (EditText) findViewById(R.id.et_reference2);
        cityEdit = (EditText) findViewById(R.id.et_city);
        provinceEdit = (EditText) findViewById(R.id.et_state);
        countryView = (TextView) findViewById(R.id.tv_country);
        zipCodeEdit = (EditText) findViewById(R.id.et_code);
        accountNoEdit = (BandCardEditText) findViewById(R.id.et_bank_account_no);
        accountNameEdit = (EditText) findViewById(R.id.et_bank_account_name);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        bankSelectorLayout = (RelativeLayout) findViewById(R.id.rl_bank_bg);

        submitButton.setOnClickListener(this);
        bankSelectorLayout.setOnClickListener(this);
        countryView.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        // The holder name comes from the logged-in user and is not editable here; the same
        // fullName is sent as the card's username.
        holderNameView.setText(UserInfo.getInstance().fullName);
        bankCardEdit.setMaxLength(24);
        bankCardEdit.setMaxLength(22);
    }



    @Override
    public boolean clickHide() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The picker returns the country as a JSON string. Under a Chinese locale the
                    // Chinese name is shown, otherwise the English one, and that shown text is
                    // what gets submitted as the country.
                    Country country = FastJsonUtils.fromJson(data.getStringExtra("country"), Country.class);
                    if (JuanCashLanguageUtils.isZh(this)) {
                        countryView.setText(country.zhName);
                    } else {
                        countryView.setText(country.enName);
                    }

                    break;
            }
        }
    }

    private void loadBanks() {
        // A fresh empty list is made before the request; on success it is filled and handed to the
        // popup, which calls selectBank with the tapped Bank.
        banks = new ArrayList<>();
        execute(TradeRepository.INSTANCE.getBanks2(null), LoginValidCallback.Companion.wrap(this, new LoginValidCallback<List<Bank>>(this) {
            @Override
            public void onSuccess(List<Bank> data) {
                super.onSuccess(data);
                if (data.size() > 0) {
                    banks.addAll(data);
                    // bankSelectorLayout is the popup's anchor, which is why loadBanks runs only
                    // after initView has looked it up.
                    bankPopup = CommonPopUtil.getCommonPopWin(AddCardActivity.this, bankSelectorLayout,banks, (CommonPopUtil.PopItemListener<Bank>) s -> selectBank(s));
                }
            }
        }));
    }

    /**
     * Records the choice for submission, shows its name in place of the prompt, and closes the
     * popup.
     */
    private void selectBank(Bank bank) {
        selectedBank = bank;
        bankNameView.setText(bank.getBankName());
        bankPopup.dismiss();
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help:
                DialogHelper.INSTANCE.showDialog(this, getString(R.string.bankCard_bankHelp),
                        getString(R.string.bankCard_bankDescription), null, null, null);
                break;
            case R.id.rl_bank_bg:
                if (bankPopup != null) {
                    bankPopup.show();
                }
                break;
            case R.id.tv_country:
                Intent intent = new Intent(this, PickUsualActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_confirm:
                Editable remark1Input = remark1Edit.getText();
                Editable remark2Input = remark2Edit.getText();
                if(!TextUtils.isEmpty(remark1Input)){
                    remark1 = remark1Input.toString();
                } else {
                    remark1 = "";
                }
                if(!TextUtils.isEmpty(remark2Input)){
                    remark2 = remark2Input.toString();
                } else {
                    remark2 = "";
                }
                // The checks run in order and only the first failure is shown. For example, both
                // name and card empty gives bankCard_invalidCardInfo, while a name with an empty
                // card gives bankCard_invalidCard. remark1 is required as part of the address
                // group, but remark2 is optional.
                CharSequence name = holderNameView.getText();
                String cardText = bankCardEdit.getBankCardText();
                String accountsNoText = accountNoEdit.getBankCardText();
                String errorTip = "";
                if(TextUtils.isEmpty(name) && TextUtils.isEmpty(cardText)){
                    errorTip = getString(R.string.bankCard_invalidCardInfo);
                } else if (TextUtils.isEmpty(cardText)) {
                    errorTip = getString(R.string.bankCard_invalidCard);
                } else if(TextUtils.isEmpty(remark1Input) || TextUtils.isEmpty(cityEdit.getText()) || TextUtils.isEmpty(provinceEdit.getText()) || TextUtils.isEmpty(countryView.getText())){
                    errorTip = getString(R.string.addressInfo);
                } else if(TextUtils.isEmpty(zipCodeEdit.getText())){
                    errorTip = getString(R.string.bankCard_invalidCode);
                } else if(TextUtils.isEmpty(accountNameEdit.getText())){
                    errorTip = getString(R.string.bankCard_invalidAccount);
                } else if(TextUtils.isEmpty(accountNoEdit.getText())){
                    errorTip = getString(R.string.bankCard_invalidAccountNo);
                } else {
                    // Bank selection is checked last, only once every field is filled; without a
                    // bank the page_home_bankTitle string is shown.
                    if(selectedBank != null){

                        int cardLength = cardText.length();
                        int accountLength = accountsNoText.length();

                        if(cardLength < cardMinLength || cardLength > cardMaxLength){
                            // For example, a 21-character card number shows the message formatted
                            // with 10 and 20, and the form stays open.
                            errorTip = String.format(getString(R.string.bankCard_invalidCardLength),cardMinLength,cardMaxLength);
                            showToast(errorTip);
                            return;
                        }
                        if(accountLength < accountMinLength || accountLength > accountMaxLength){
                            errorTip = String.format(getString(R.string.bankCard_invalidAccountLength),accountMinLength,accountMaxLength);
                            showToast(errorTip);
                            return;
                        }

                        BankCard bankCard = new BankCard();
                        bankCard.setBankCode(selectedBank.getBankCode());
                        bankCard.setUid(UserInfo.getInstance().uid);
                        bankCard.setCardNumber(cardText);
                        bankCard.setCity(cityEdit.getText().toString());
                        bankCard.setProvince(provinceEdit.getText().toString());
                        bankCard.setCountry(countryView.getText().toString());
                        bankCard.setZipCode(zipCodeEdit.getText().toString());
                        bankCard.setUsername(UserInfo.getInstance().fullName);
                        bankCard.setRemark1(remark1);
                        bankCard.setRemark2(remark2);
                        bankCard.setBankAccountName(accountNameEdit.getText().toString());
                        bankCard.setBankAccountNo(accountsNoText);

                        // The request goes through LoginValidCallback.wrap; only the success path
                        // is handled here, and it closes the form.
                        execute(TradeRepository.INSTANCE.addBankCard2(bankCard), LoginValidCallback.Companion.wrap(this, new LoginValidCallback<BankCard>(this) {

                            @Override
                            public void onSuccess(BankCard data) {
                                super.onSuccess(data);
                                AddCardActivity.this.showToast(AddCardActivity.this.getString(R.string.bankCard_addSuccess));
                                Intent resultIntent = new Intent();
                                data.setCardNumber(data.getCardNumber());
                                // DebitCardActivity reads the card back under this same key when
                                // request 1001 returns.
                                resultIntent.putExtra("key_bank_card",data);
                                AddCardActivity.this.setResult(RESULT_OK, resultIntent);
                                AddCardActivity.this.finish();
                            }
                        }));

                        // Returns so the trailing toast, which would show an empty errorTip, is
                        // skipped after a submit.
                        return;
                    } else {
                        errorTip = getString(R.string.page_home_bankTitle);
                    }

                }
                showToast(errorTip);
                break;
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.act_add_bank_card);
        pageTitle = getString(R.string.page_bankcardManagement);
        initView();
        // Runs after initView because the bank popup needs bankSelectorLayout, which initView
        // looks up.
        loadBanks();
    }

}
