/*
 * Lets the user redeem a recharge card by typing a card number and password, then submits them and
 * opens the success page. Text watchers on both fields enable the submit button only for a
 * 12-character card number and an 8-character password. A second listener on the card field
 * changes its font size and weight. On success it clears the inputs, posts ValueHolder and
 * RechargeSuccessEvent on EventBus and calls the listener given to setSuccessListener. EventBus
 * registration happens in onCreateView and is undone in onDestroy, together with cancelling
 * cancelCallback.
 */
package com.mivevan.juancash.ui.module.rechargecard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.base.fragment.LazyLoadFragment;
import com.mivevan.juancash.bean.RechargeBean;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.charge.recharge.UnUsedData;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.event.RechargeCardEvent;
import com.mivevan.juancash.event.RechargeSuccessEvent;
import com.mivevan.juancash.event.ValueHolder;
import com.mivevan.juancash.ui.view.text.bank.BandCardEditText;
import com.mivevan.juancash.ui.view.text.bank.EditTextChangeListener;
import com.mivevan.juancash.ui.view.widget.LoadDialog;
import com.mivevan.juancash.util.encypt.Md5Utils;
import com.mivevan.juancash.util.net.LoginValidCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardRechargeFragment extends LazyLoadFragment implements View.OnClickListener {

    private BandCardEditText cardNumberInput;
    private EditText pwdInput;
    private Button submitButton;

    RechargeCardActivity.OnRechargeSuccessListener successListener;

    /**
     * Both values are trimmed before they are measured. For example, a 12-character card with a
     * 7-character password leaves the button disabled with the pressed-style background.
     */
    private void updateSubmitState() {
        String pwd = pwdInput.getText().toString().trim();
        String cardId = cardNumberInput.getBankCardText();
        if ((pwd.length() == 8) && (cardId.trim().length() == 12)) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.juan_button));
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.juan_button_pressed));
        }
    }

    /**
     * True gives 15sp plain text and false gives 20sp fake-bold text. The card-field listener
     * passes true only while the field is empty.
     */
    private void setBoldCardNumber(boolean bold) {
        TextPaint textPaint = cardNumberInput.getPaint();
        if (bold) {
            cardNumberInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textPaint.setFakeBoldText(false);
        } else {
            textPaint.setFakeBoldText(true);
            cardNumberInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.juan_frag_recharge;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // cancelCallback is cancelled in onDestroy; the null check there covers a fragment
        // destroyed before this line ran.
        cancelCallback = new TaskManagerImpl();
        cardNumberInput = view.findViewById(R.id.rechargeClCardInput);
        pwdInput = view.findViewById(R.id.rechargePwdInput);
        submitButton = view.findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(this);
        // Starts in the empty-field style: 15sp and not bold.
        setBoldCardNumber(true);
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This listener is separate from the TextWatcher above and only restyles the text,
        // switching to the larger bold style once any character is typed.
        cardNumberInput.setEditTextChangeListener(new EditTextChangeListener() {
            @Override
            public void onEditChange(CharSequence s, int start, int before, int count) {
                boolean isBlodCard = s.length() == 0;
                setBoldCardNumber(isBlodCard);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.juan_frag_recharge, container, false);
        initView(view);
        // The isRegistered guard stops a re-created view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cancelCallback != null) {
            cancelCallback.cancelAll();
        }
    }

    TaskManagerImpl cancelCallback;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSubmit) {
            // These checks only catch empty fields; the length rules are kept by the button's
            // enabled state.
            if (TextUtils.isEmpty(cardNumberInput.getBankCardText())) {
                Toast.makeText(getContext(), R.string.jc_rechargeCardIdHint, Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
                Toast.makeText(getContext(), R.string.jc_rechargePwdHint, Toast.LENGTH_LONG).show();
                return;
            }
            // The loading dialog is dismissed in onSuccess and again in onComplete.
            LoadDialog.show(getContext());

            long uid = UserInfo.getInstance().uid;
            long currTime = System.currentTimeMillis();
            String cardId = cardNumberInput.getBankCardText();
            String pwd = pwdInput.getText().toString().trim();


            String signer2 = Md5Utils.md5(uid + cardId + currTime + Md5Utils.md5(pwd));
            RechargeBean submitBean = new RechargeBean();
            submitBean.setCardId(cardId);
            submitBean.setPwd(signer2);
            submitBean.setTime(currTime);
            submitBean.setUid(uid);
            // The request carries the card number and the trimmed password as typed.
            sendRequest(TradeRepository.INSTANCE.cardRecharge2(cardId, pwd), new LoginValidCallback<OrderData>(getContext()) {
                @Override
                public void onSuccess(OrderData srd) {
                    super.onSuccess(srd);
                    LoadDialog.dismiss(CardRechargeFragment.this.getContext());
                    // Clearing the fields fires the text watchers, which set the button back to
                    // disabled.
                    cardNumberInput.setText("");
                    pwdInput.setText("");
                    JuanCardSuccessActivity.start(CardRechargeFragment.this.getActivity(), srd);
                    EventBus.getDefault().post(new ValueHolder(false));

                    EventBus.getDefault().post(new RechargeSuccessEvent());
                    // successListener is not null-checked, so it must be set before a submit
                    // succeeds; RechargeCardActivity sets it when it builds this fragment.
                    successListener.onRechargeSuccess();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    LoadDialog.dismiss(CardRechargeFragment.this.getContext());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RechargeCardEvent rechargeCardEvent) {
        throw null;
    }


    /**
     * setText on each field fires the watchers and restyles the card number. The final
     * setEnabled(true) then enables the button whatever the watchers decided, while the background
     * stays as they set it. The views must already be bound, so this cannot run before
     * onCreateView.
     */
    public void fillCard(UnUsedData.UnUsedRecharge unUsedRecharge) {
        cardNumberInput.setText(unUsedRecharge.getCardId());
        pwdInput.setText(unUsedRecharge.getPwd());
        submitButton.setEnabled(true);
    }

    public void setSuccessListener(RechargeCardActivity.OnRechargeSuccessListener successListener) {
        this.successListener = successListener;
    }
}
