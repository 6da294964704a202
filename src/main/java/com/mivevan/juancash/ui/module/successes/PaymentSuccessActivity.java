/*
 * Shows the confirmation screen after a payment succeeds, filled from one of two kinds of launch
 * extras. launchWithOrder passes a whole serialized OrderData, and loadIntentData then uses
 * showOrderDetails to build the title, amount, pay method and a payer row from it. launchByType
 * passes only a pay type, a business label and an amount, and showSimpleDetails builds a smaller
 * view with the payer row hidden. onInit must inflate the layout and bind the views in initViews
 * before loadIntentData runs, because both show methods write straight into those views.
 */
package com.mivevan.juancash.ui.module.successes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.custom.DetailsItemVIew;
import com.mivevan.juancash.util.common.MapBundleHelp;
import com.mivevan.juancash.util.txt.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;

public class PaymentSuccessActivity extends RequestActivity implements TitleBar.OnBackClickListener {

    private TextView sourceText;
    private TextView amountText;
    private CircleImageView avatarImage;

    private DetailsItemVIew payMethodItem;

    private DetailsItemVIew payerItem;


    /**
     * Set only when the launch extras carry a serialized order; stays null on the simple path.
     */
    private OrderData orderData;

    /**
     * Pay type from the simple launch path; the value 7 makes showSimpleDetails show the
     * mobile-money method label.
     */
    private int payType = 0;

    /**
     * Label placed before the success text on the simple path, joined to it with a single space.
     */
    private String businessType = "";

    /**
     * Amount shown on the simple path; it stays 0 when the extra is missing.
     */
    private double moneyAmount = 0;

    /**
     * Chooses the path by whether the order extra exists, so a present OrderData wins even if the
     * simple keys are also set. With no extras at all, nothing is filled and the layout's default
     * texts remain.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object object = bundle.getSerializable("key_ordervo_bean");
            if (object == null) {
                payType = bundle.getInt("key_pay_type");
                businessType = bundle.getString("key_business_type");
                moneyAmount = bundle.getDouble("key_money_amount", 0);
                showSimpleDetails();

            } else {
                orderData = (OrderData) object;
                showOrderDetails();
            }
        }
    }

    private void initViews() {
        ((TitleBar) this.findViewById(R.id.payment_title_bar)).setBackListener(this);
        avatarImage = this.findViewById(R.id.iv_avatar);
        sourceText = (TextView) this.findViewById(R.id.pay_source_text);
        amountText = (TextView) this.findViewById(R.id.pay_amount);
        payMethodItem = this.findViewById(R.id.pay_method_item);
        payerItem = this.findViewById(R.id.payer_item);
    }

    /**
     * For type 1 the payer row shows a supplement "storeName" first, then the user's name, then
     * the user's first name with "***", and it is hidden when there is no user. Type 7 relabels
     * the row as a mobile prepaid recharge and fills it from the supplement. Any other type hides
     * the row.
     */
    private void showOrderDetails() {
        int type = this.orderData.getPayType();

        String source = orderData.getPaySource();
        // The title comes from StringUtils using the whole order, and below it is joined with a
        // space to the localized success string.
        String title = StringUtils.getPaySourceOfType(this.orderData, this);

        int method = this.orderData.getPayMethod();

        amountText.setText(String.valueOf(orderData.getMoney()));
        this.payMethodItem.setRightText(this.orderData.getPayMethodShow());

        String titleInfo = this.getResources().getString(R.string.int_pay_successfully);
        this.sourceText.setText(title + " " + titleInfo);

        switch (type) {
            case 1: {
                this.payerItem.setVisibility(View.VISIBLE);
                String storeName = MapBundleHelp.getRightValue(orderData, "storeName");
                if (!TextUtils.isEmpty(storeName)) {
                    payerItem.setRightText(storeName);
                } else if (this.orderData != null && this.orderData.getUser() != null) {
                    String realName = this.orderData.getUser().getName();
                    if (TextUtils.isEmpty(this.orderData.getUser().getName())) {
                        // An empty full name falls back to a masked first name, so a first name X
                        // is shown as "X***".
                        realName = this.orderData.getUser().getFirstName() + "***";

                        this.payerItem.setRightText(realName);

                    } else {
                        this.payerItem.setRightText(realName);

                    }

                } else {
                    this.payerItem.setVisibility(View.GONE);
                }
                break;

            }

            case 7: {
                payerItem.setLeftText(getString(R.string.string_mobile_prepaid_recharge));
                fillSupplement(this.orderData, payerItem, "projectItemName");
                break;
            }
            default:
                this.payerItem.setVisibility(View.GONE);
        }
    }

    /**
     * The payer row is hidden here because no order exists to name the payee. The pay method is
     * set only for type 7; other types keep the layout's default text.
     */
    private void showSimpleDetails() {
        payerItem.setVisibility(View.GONE);
        if (payType == 7) {
            payMethodItem.setRightText(this.getString(R.string.pay_mobile_money));
        }
        String title = businessType + " " + getResources().getString(R.string.int_pay_successfully);

        this.sourceText.setText(title);
        amountText.setText(String.valueOf(moneyAmount));


    }

    /**
     * Copies the supplement value under key into the item's right text when the key is present.
     * After that, a pay source of USER_APPLY_AGENT replaces whatever was set with a fixed label.
     */
    private void fillSupplement(OrderData orderData, DetailsItemVIew itemVIew, String key) {
        if (orderData.getSupplement() != null && orderData.getSupplement().containsKey(key)) {
            itemVIew.setRightText(orderData.getSupplement().get(key).toString());
        }
        if (orderData.getPaySource().equals("USER_APPLY_AGENT")){
            itemVIew.setRightText("DemoWallet");
        }
    }

    /**
     * Opens the screen on the simple path; amount is unboxed into the bundle, so it must not be
     * null.
     */
    public static void launchByType(final Activity context, int payType, String businessType, Double amount) {
        final Intent intent = new Intent(context, PaymentSuccessActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("key_pay_type", payType);
        bundle.putString("key_business_type", businessType);
        bundle.putDouble("key_money_amount", amount);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Opens the screen on the order path; the order travels through the bundle as a Serializable.
     */
    public static void launchWithOrder(final Activity context, final OrderData order) {
        final Intent intent = new Intent(context, PaymentSuccessActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("key_ordervo_bean", order);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackClick(final View view) {

        this.finish();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.setContentView(R.layout.activity_successful_payment);
        this.initViews();
        this.loadIntentData();
    }
}
