/*
 * Lets the user send money to a person named by a receipt QR code, who may also have been chosen
 * as a contact. readIntentExtras picks where the recipient comes from: parsed QRcodeData in the
 * extras is shown at once, and otherwise the code string is resolved by loadQrCode before
 * showRecipient runs. The amount field is corrected as the user types and can be locked to a
 * preset amount from the launch or from the QR code. On confirm, the amount is checked against the
 * cached balance and a cap, then submitTransfer creates the transfer and hands the response to
 * OpenPayDialogFragment. A result code of 0 saves the contact relation, posts close events and
 * finishes the screen.
 */
package com.mivevan.juancash.ui.module.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zeus.framwork.callback.TaskManager;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.payment.api.TradeRequests;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.contact.JContact;
import com.mivevan.juancash.bean.pay.transfer.TransferParams;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.bean.relation.AddUserRelationReq;
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData;
import com.mivevan.juancash.event.CloseEvent;
import com.mivevan.juancash.event.ValueHolder;
import com.mivevan.juancash.net.rx.RequestSubscriber;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback;
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.widget.LoadDialog;
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.net.NetServiceFactory;
import com.mivevan.juancash.util.txt.NumberHelp;
import com.mivevan.juancash.util.txt.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class TransferActivity extends RequestActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private CircleImageView avatarImage;
    private TextView nameText;
    private EditText amountInput;
    private EditText remarkInput;
    private Button confirmButton;
    /**
     * Recipient data, taken from the launch extras or from loadQrCode; showRecipient reads its
     * user, so this must be set before that call.
     */
    private QRcodeData qrCodeData;
    /**
     * Sent as the transfer's pay source: the address-book source when a contact came with the
     * launch, otherwise the personal QR source.
     */
    private String paySourceType = "";
    private String scene;

    /**
     * Contact the user chose, if any; after a successful payment it is saved as a user relation.
     */
    private JContact contact;
    private TextView balanceText;
    /**
     * Amount from the "amount" extra; any value above 0 locks the amount field.
     */
    private double presetAmount;
    /**
     * Code sent with the transfer: the QR data's URL when that data is present, otherwise the raw
     * "result" string from the caller.
     */
    private String codeUrl;
    private static String personalQrSource = "PERSONAL_QR_CODE";

    private static String addressBookSource = "TRANSFER_ADDRESS_BOOK";


    /**
     * Saves the payee as a relation of the current user, but only when the contact has a positive
     * id; that id is sent as a string. The success callback adds nothing beyond
     * LoginValidCallback's own handling.
     */
    private void addContactRelation(JContact jContact, Context context) {
        if (jContact != null) {
            if (jContact.getId() > 0) {
                AddUserRelationReq req = new AddUserRelationReq();
                req.setRelationId(0);
                req.setUserId(UserInfo.getInstance().uid);
                req.setRelationUserId(String.valueOf(jContact.getId()));

                Observable<Result<String>> observable = NetServiceFactory.getUserApi().addUserRelation(UserInfo.getInstance().token, req);
                // Not cancelled at onDestroy, because this screen finishes right after enqueueing
                // and the relation must still be saved.
                TaskManager relationManager = new TaskManagerImpl();
                relationManager.enqueue(RequestSubscriber.fromObservable(observable), LoginValidCallback.Companion.wrap(context, new LoginValidCallback<String>(context) {
                    @Override
                    public void onSuccess(final String o) {
                        super.onSuccess(o);
                    }
                }));

            }

        }

    }

    /**
     * The enabled state and background depend only on whether the trimmed amount text is
     * non-empty; the text is not checked for being a valid number here.
     */
    private void updateConfirmButton() {
        if (amountInput.getText().toString().trim().length() > 0) {
            confirmButton.setBackground(getResources().getDrawable(R.drawable.green_button_background));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.grey_button_background));
        }
    }

    /**
     * Resolves codeUrl into recipient data through the trade repository while a loading dialog is
     * shown. onComplete closes the dialog and moves focus to the amount field, and onSuccess
     * stores the data and then shows the recipient.
     */
    private void loadQrCode() {
        LoadDialog.show(this);
        this.
                execute(TradeRepository.INSTANCE.getReceiptQRcode2(codeUrl), new LoginValidCallback<QRcodeData>(TransferActivity.this) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LoadDialog.dismiss(TransferActivity.this);
                        amountInput.requestFocus();
                    }

                    @Override
                    public void onSuccess(QRcodeData data) {
                        super.onSuccess(data);
                        qrCodeData = data;
                        TransferActivity.this.showRecipient();
                    }
                });
    }

    /**
     * Reads all launch extras together. The contact decides the pay source, and the QR data
     * decides both the code string and whether a network load is needed. The preset amount is
     * applied after the recipient path has started, so a QR code with its own positive amount
     * overwrites it when loadQrCode later finishes.
     */
    private void readIntentExtras() {

        if (getIntent() != null) {

            try {
                qrCodeData = getIntent().getParcelableExtra("key_qrcodedata");
                scene = getIntent().getStringExtra("Scenes");
                presetAmount = getIntent().getDoubleExtra("amount", 0);
                contact = getIntent().getParcelableExtra("contact");
                paySourceType = contact==null?personalQrSource:addressBookSource;

                codeUrl = (qrCodeData==null) ? getIntent().getStringExtra("result") : qrCodeData.getUrl();

                if (qrCodeData!=null){
                    showRecipient();
                }else {
                    loadQrCode();
                }
                if (presetAmount > 0) {
                    fillAmount(presetAmount);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds TransferParams from the fields and asks the server to create a personal transfer. The
     * JSON response is passed unchanged to OpenPayDialogFragment, which carries out the payment.
     * In its callback, code 0 means paid, code -2 only closes the dialog, and other codes are
     * ignored here.
     */
    private void submitTransfer() {
        LoadDialog.show(this);
        final TransferParams transferParams = new TransferParams();
        String remark = remarkInput.getText().toString().trim();
        // If the amount text is not a number, the exception is only logged, and the pay source and
        // code are left unset as well because they follow in the same try.
        try {
            transferParams.setAmount(Double.valueOf(amountInput.getText().toString().trim()));
            transferParams.setPaySource(paySourceType);
            transferParams.setCode(codeUrl);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(remark)) {
            transferParams.setRemark(remark);
        }

        this.execute(TradeRequests.INSTANCE.createPersonalTransfer2(transferParams), new LoginValidCallback<JSONObject>(TransferActivity.this) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                final OpenPayDialogFragment payDialog = OpenPayDialogFragment.Companion.newInstance(response,Boolean.FALSE);
                payDialog.setPayCallback(new PayResultCallback() {
                    @Override
                    public void onPayResult(String id, int code, PayResult purchase) {
                        if (code == 0) {
                            if (contact != null) {//添加转账联系人
                                addContactRelation(contact, TransferActivity.this);
                            }
                            // ValueHolder(false) and a CloseEvent keyed FULLCONTACTACTIVITY are
                            // posted to EventBus subscribers before this screen finishes.
                            EventBus.getDefault().post(new ValueHolder(false));
                            EventBus.getDefault().post(new CloseEvent("FULLCONTACTACTIVITY"));

                            TransferActivity.this.finish();

                        } else if (code == -2) {
                            payDialog.dismissAllowingStateLoss();
                        }
                    }
                });
                payDialog.show(TransferActivity.this.getSupportFragmentManager(), "open-pay");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                LoadDialog.dismiss(TransferActivity.this);
            }
        });
    }

    /**
     * Locks the amount so it can be neither edited nor focused, then writes it in NumberHelp's
     * pure-double form. setText still triggers the TextWatcher, so the confirm button state is
     * updated.
     */
    private void fillAmount(double amount) {
        amountInput.setEnabled(false);
        amountInput.setFocusable(false);
        amountInput.setFocusableInTouchMode(false);
        String amountText = NumberHelp.INSTANCE.getPureDouble(String.valueOf(amount));
        amountInput.setText(amountText);
    }

    /**
     * Shows the avatar, using the default image when the URL is empty, then the name and the QR
     * code's remarks. A present first name is shown with "****" appended, otherwise the full name
     * is used. A positive QR amount locks the amount field.
     */
    private void showRecipient() {
        String url = qrCodeData.getUser().getValidPhotoUrl();
        if (!TextUtils.isEmpty(url)) {
            CommonImageLoader.getInstance().displayImage(url, avatarImage, R.drawable.user_default_avatar, R.drawable.user_default_avatar);
        } else {
            avatarImage.setImageResource(R.drawable.user_default_avatar);
        }

        if (!TextUtils.isEmpty(qrCodeData.getUser().getFirstName()))
            nameText.setText(qrCodeData.getUser().getFirstName() + "****");
        else
            nameText.setText(qrCodeData.getUser().getName());

        remarkInput.setText(qrCodeData.getRemarks());
        if (qrCodeData.getMoney() > 0) {
            fillAmount(qrCodeData.getMoney());
        }
    }

    /**
     * Opens the screen from a code string and leaves the caller open.
     */
    public static void startWithResult(Context activity, String result, String Scenes, JContact jContact) {
        final Intent intent = new Intent(activity, TransferActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("Scenes", Scenes);
        bundle.putParcelable("contact", jContact);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen with QR data that is already parsed, so no network lookup is needed, and
     * finishes the calling screen.
     */
    public static void startWithQrData(AppCompatActivity activity, QRcodeData qrCodeData, String Scenes) {
        final Intent intent = new Intent(activity, TransferActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_qrcodedata", qrCodeData);
        bundle.putString("Scenes", Scenes);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same extras as startWithResult plus a preset amount, which the transfer screen locks when it
     * is above 0; the caller is finished.
     */
    public static void startWithAmount(AppCompatActivity activity, String result, String Scenes, JContact jContact, double amount) {
        final Intent intent = new Intent(activity, TransferActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("Scenes", Scenes);
        bundle.putDouble("amount", amount);
        bundle.putParcelable("contact", jContact);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same extras as startWithResult; the caller is not finished.
     */
    public static void startWithContact(AppCompatActivity activity, String result, String Scenes, JContact jContact) {
        final Intent intent = new Intent(activity, TransferActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("Scenes", Scenes);
        bundle.putParcelable("contact", jContact);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Binds the views and sets up the input rules. The balance line shows UserInfo's cached money
     * formatted to 2 decimals.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        balanceText = (TextView) findViewById(R.id.balance_text);
        if (UserInfo.getInstance() != null) {
            balanceText.setText(getString(R.string.string_balance) + NumberHelp.INSTANCE.getNDec(UserInfo.getInstance().money, 2));
        }
        titleBar.setBackListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        nameText = (TextView) findViewById(R.id.receiver_name_text);
        amountInput = (EditText) findViewById(R.id.amount_input);
        remarkInput = (EditText) findViewById(R.id.remark_input);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        confirmButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps the typed amount a valid money string: more than two decimals are cut off, a
            // lone dot becomes "0.", and a leading zero not followed by a dot collapses to "0".
            // Each setText call re-enters this watcher with the corrected text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the dot are length - 1 - dotIndex. For "12.345" that is 6 - 1 -
                    // 2 = 3, which is more than 2, so the text is cut to subSequence(0, 5), giving
                    // "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());

                    }
                }

                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);

                }

                // Example: "05" becomes "0" and the method returns early, and the re-entered call
                // then updates the button; "0.5" passes because its second character is a dot.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(s.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                StringUtils.judgeNumber(editable, amountInput);
            }
        });

        findViewById(R.id.tv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the amount to the whole cached balance in pure-double form, after which the
                // TextWatcher applies its decimal and zero rules.
                amountInput.setText(NumberHelp.INSTANCE.getPureDouble(String.valueOf(UserInfo.getInstance().money)));
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Checks run in this order: more than the cached balance, not above 0, empty, above
            // 1000000. The first check that fails shows its message and stops the submit.
            // isFastDoubleClick drops rapid repeated taps.
            case R.id.button_confirm:
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (Double.valueOf(amountInput.getText().toString()) > UserInfo.getInstance().money) {
                        SpecialDialogHelp.INSTANCE.showLimitDialog(TransferActivity.this, getResources().getString(R.string.int_balance_not_enough), null);
                        return;
                    } else if (Double.valueOf(amountInput.getText().toString()) <= 0) {
                        SpecialDialogHelp.INSTANCE.showLimitDialog(TransferActivity.this, getResources().getString(R.string.string_amount_cannot_zero), null);
                        return;
                    }
                    if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                        Toast.makeText(TransferActivity.this, R.string.string_pay_amount_tips, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Double.parseDouble(amountInput.getText().toString().trim()) > 1000000) {
                        SpecialDialogHelp.INSTANCE.showLimitDialog(TransferActivity.this, getResources().getString(R.string.string_pay_amount_error), null);
                        return;
                    }
                    submitTransfer();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The layout must be set and the views bound before readIntentExtras, which may fill the name,
     * avatar and amount immediately.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.setContentView(R.layout.activity_transfer_money);
        initView();
        readIntentExtras();
    }
}
