/*
 * Shows the result of a card recharge: the amount, payment source and method from the OrderData
 * passed to start, plus an optional banner ad. onInit sets the layout, binds the views, fills them
 * from the order and then requests ads, in that order, because readOrderData writes into views
 * that initViews looks up. The back button and the complete text both finish the activity.
 */
package com.mivevan.juancash.ui.module.rechargecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.AdsRepository;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageKeys;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.custom.SimpleDetailsItemVIew;
import com.mivevan.juancash.util.common.imgload.ImageLoader;
import com.mivevan.juancash.util.common.imgload.LoadManager;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;
import com.mivevan.juancash.util.txt.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class JuanCardSuccessActivity extends RequestActivity implements TitleBar.OnBackClickListener {
    private TextView payTypeText;
    private SimpleDetailsItemVIew payMethodView;

    private ImageView adImage;

    private LinearLayout adContainer;

    private TextView moneyText;

    private OrderData orderData;

    /**
     * Any failure is caught and printed, and the views keep their layout defaults. This covers a
     * missing extra, where orderData becomes null and the first getter throws, and an extra of the
     * wrong type.
     */
    private void readOrderData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable data = bundle.getSerializable("key_ordervo_bean");
            try {
                orderData = (OrderData) data;
                initViewsWithOrder();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.top_bars);
        titleBar.setBackListener(this);
        payTypeText = findViewById(R.id.payType);
        moneyText = findViewById(R.id.money);
        payMethodView = findViewById(R.id.payMethod);
        adImage = findViewById(R.id.adImg);
        adContainer = findViewById(R.id.adContainer);

        findViewById(R.id.completeText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JuanCardSuccessActivity.this.onBackClick(v);
            }
        });
    }

    private void initViewsWithOrder() {
        // The pay-type label is the source name, a space, then the pay_id string.
        String key = StringUtils.getPaySourceOfType(orderData, this);
        moneyText.setText(String.valueOf(orderData.getMoney()));
        payMethodView.setRightText(orderData.getPayMethodShow());
        String content = key + " " + getResources().getString(R.string.pay_id);
        payTypeText.setText(content);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    private void loadAds() {
        // Requests the ads for the prepaid-card success page. Nothing is shown unless the list has
        // at least one entry, and only the first entry is used.
        execute(AdsRepository.loadAdsByType(SuccessPageKeys.prepayCardPage), new LoginValidCallback<HomePageAds>(this) {
            @Override
            public void onSuccess(HomePageAds homeAds) {
                super.onSuccess(homeAds);
                if (homeAds == null) return;
                ArrayList<HomePageAds.ListBean> imgAds = (ArrayList<HomePageAds.ListBean>) homeAds.getList();
                if ((imgAds != null) && (imgAds.size() > 0)) {
                    adContainer.setVisibility(View.VISIBLE);
                    HomePageAds.ListBean firstAd = imgAds.get(0);
                    // configPages is kept so the banner click can read it later; when it is null,
                    // a click does nothing.
                    configPages = firstAd.getCommonPageVO();
                    ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
                    // The banner spans the screen width minus 50dp and keeps a 325:45 ratio. For
                    // example, a 1080 px screen at density 3 gives 1080 - 150 = 930 px wide and
                    // (930 / 325) * 45 = 128.77, truncated to 128 px high.
                    layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50);
                    layoutParams.height = (int) ((layoutParams.width / 325f) * 45);
                    adImage.setLayoutParams(layoutParams);
                    // Without an image URL, the container is visible but the image gets neither a
                    // load nor a click listener.
                    if (!TextUtils.isEmpty(firstAd.getImage())) {
                        //通过Glide加载图片
                        ImageLoader.DisplayOption options = new ImageLoader.DisplayOption(R.mipmap.ic_ad_placeholder, R.mipmap.ic_ad_placeholder);
                        LoadManager.Companion.getInstance().loadAutoCancel2(JuanCardSuccessActivity.this, adImage, firstAd.getImage(), options, getmGlideRequest());
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (configPages != null) {
                                    ConfigPageHelp.pageJumps(JuanCardSuccessActivity.this, configPages);
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * The bundle key must match the one readOrderData looks up.
     */
    public static void start(Activity activity, OrderData orderData) {
        Intent intent = new Intent(activity, JuanCardSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_ordervo_bean", orderData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.juan_act_recharge_ths);
        initViews();
        readOrderData();
        loadAds();
    }
}
