/*
 * Shows the result screen after a phone top-up payment. The PayResult passed through start fills
 * the amount and the title, and the details button opens BatchDetailsActivity when the business id
 * is numeric. An ad slot is filled from AdsRepository. onInit binds the views before reading the
 * intent, so the views used by showOrderInfo and the button listener already exist. The ad request
 * runs last and completes later in its callback, which stores the ad's target page in a field for
 * the image's click handler.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.AdsRepository;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.details.BatchDetailsActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.custom.SimpleDetailsItemVIew;
import com.mivevan.juancash.util.common.imgload.LoadManager;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;
import com.mivevan.juancash.util.txt.NumberHelp;

import java.util.List;

public class BatchSuccessActivity extends RequestActivity implements TitleBar.OnBackClickListener {

    private SimpleDetailsItemVIew detailsItem;
    private Button detailsButton;
    private TextView amountText;
    private TextView titleText;

    //消息内容
    private String prefix = "";

    //金额
    private String amount = "0";
    /**
     * Read from the intent extras in initData; onDetailsClick uses its business id.
     */
    private PayResult orderResult;
    /**
     * Set from the first ad entry when ads load; null until then, and the image click handler does
     * nothing while it is null.
     */
    private ConfigPages configPages;

    /**
     * Entry point: the PayResult is stored under "key_ordervo_bean", the same key initData reads
     * back.
     */
    public static void start(Context context, PayResult resultBean) {
        Intent intent = new Intent(context, BatchSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_ordervo_bean", resultBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_trans_success);
        initView();
        initData();
        // The ad key is the repository's success-page prefix followed by "TELEPHONE_FEE".
        loadAds(AdsRepository.INSTANCE.getSuccessPagePrefix() + "TELEPHONE_FEE");
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    private void loadAds(String key) {
        execute(AdsRepository.loadAdsByType(key), new LoginValidCallback<HomePageAds>(this) {
            @Override
            public void onSuccess(HomePageAds homePageAds) {
                super.onSuccess(homePageAds);
                // A null response hides the ad block; a response whose list is null or empty
                // leaves the block's visibility as the layout sets it.
                if (homePageAds != null) {
                    List<HomePageAds.ListBean> list = homePageAds.getList();
                    if (list != null && !list.isEmpty()) {
                        findViewById(R.id.middle_ads_layout).setVisibility(View.VISIBLE);
                        // Only the first entry is shown, even when the list holds more.
                        HomePageAds.ListBean bean = list.get(0);
                        configPages = bean.getCommonPageVO();

                        //获取ImageView
                        ImageView adsImage = findViewById(R.id.homepage_mid_ads);

                        // 设置尺寸（根据屏幕宽度动态计算）
                        ViewGroup.LayoutParams params = adsImage.getLayoutParams();
                        int screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F);  // 屏幕宽度减去两侧边距
                        // Worked example: on a 1080 px screen where 50 dp is 150 px, the width is
                        // 930 and the height is 930 / 325 × 45 ≈ 128.8, truncated to 128.
                        int height = (int) ((screenWidth / 325f) * 45);  // 按325x45比例计算高度

                        params.width = screenWidth;
                        params.height = height;
                        adsImage.setLayoutParams(params);
                        // When the entry has no image, the view keeps its computed size but
                        // nothing is loaded into it.
                        if (bean.getImage() != null) {
                            LoadManager.Companion.getInstance().loadAutoCancel2(BatchSuccessActivity.this, adsImage, bean.getImage(), null, null);
                        }
                        findViewById(R.id.middle_ads_ad).setVisibility(View.VISIBLE);
                        adsImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (configPages != null) {
                                    ConfigPageHelp.pageJumps(BatchSuccessActivity.this, configPages);
                                }
                            }
                        });
                    }
                } else {
                    findViewById(R.id.middle_ads_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderResult = (PayResult) bundle.getSerializable("key_ordervo_bean");
            // The amount stays the string carried in the result and is shown unchanged by
            // showOrderInfo.
            amount = orderResult.getAmount();
            showOrderInfo();
        }

        detailsButton.setOnClickListener(this::onDetailsClick);
    }

    private void initView() {
        ((TitleBar) findViewById(R.id.titleBar)).setBackListener(this);
        titleText = findViewById(R.id.qb_px500);
        amountText = findViewById(R.id.pay_amount);
        detailsItem = findViewById(R.id.item_details);
        detailsButton = findViewById(R.id.btn_details);
    }

    private void onDetailsClick(View view) {
        // A numeric business id is parsed with Long.valueOf; for example, "20481" opens details
        // for 20481L. A non-numeric id opens nothing, but the screen still finishes.
        if (NumberHelp.INSTANCE.isNumeric(orderResult.getBusinessId())) {
            BatchDetailsActivity.Companion.start(this, Long.valueOf(orderResult.getBusinessId()));
        }
        finish();
    }

    private void showOrderInfo() {
        detailsItem.setRightText(getResources().getString(R.string.top_up_details));
        // With prefix at its initial empty value, the title is a single space followed by the
        // success text.
        String title = prefix + " " + getResources().getString(R.string.transaction_result_top_up_success);
        titleText.setText(title);
        amountText.setText(String.valueOf(amount));
    }
}
