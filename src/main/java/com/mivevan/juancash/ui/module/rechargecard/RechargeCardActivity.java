/*
 * Hosts three recharge-card pages in a ViewPager linked to a TabLayout: card entry, unused cards
 * and history, in the same order in both lists. A card picked on the unused page comes back
 * through OnCardSelectListener, which switches to the first tab and fills the form. A successful
 * recharge calls OnRechargeSuccessListener, which notifies the unused page. A screen opened
 * through startForResult pre-fills the form and reports RESULT_OK on back. initViews must run
 * before initFragments, which needs the pager, the tabs and fromRecharge.
 */
package com.mivevan.juancash.ui.module.rechargecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.mivevan.juancash.api.CashRecordRepository;
import com.mivevan.juancash.bean.charge.recharge.UnUsedData;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.rechargecard.unused.UnUsedRechargeFragment;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.common.ActivityHelp;
import com.mivevan.juancash.util.common.DelayUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeCardActivity extends RequestActivity implements TitleBar.OnBackClickListener {

    /**
     * Intent extra keys, shared by startForResult and by the reads in initViews and initFragments.
     */
    private static String wechatPayKey = "KEY_WECHAT_PAY";
    private static String dataKey = "key_data_map";

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only a screen opened with startForResult reports RESULT_OK; otherwise it finishes
        // without setting a result.
        if (fromRecharge) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public class RechargeFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        @SuppressLint("WrongConstant")
        public RechargeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            // 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, passed as a
            // literal, hence the lint suppression. Only the visible page reaches the resumed
            // state.
            super(fm, 1);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // The index maps straight into the list, so the list order must match the tab order
            // added in initViews.
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * 被选中之后的回调
     */
    public interface OnCardSelectListener {
        void onCardSelected(UnUsedData.UnUsedRecharge unUsedRecharge);
    }

    /**
     * 充值成功之后的回调
     */
    public interface OnRechargeSuccessListener {
        void onRechargeSuccess();
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitleBar titleBar;
    private boolean fromRecharge = false;
    private UnUsedData.UnUsedRecharge unUsedRecharge;

    private void initFragments() {
        CardRechargeFragment cardFragment = new CardRechargeFragment();
        //充值记录列表
        RechargeHistoryFragment rechargeHistoryFragment = new RechargeHistoryFragment();
        //还没使用的充值卡列表
        UnUsedRechargeFragment unUsedRechargeFragment = UnUsedRechargeFragment.Companion.newInstance(new OnCardSelectListener() {
            @Override
            public void onCardSelected(UnUsedData.UnUsedRecharge unusedrecharge) {
                // Tab 0 is the entry form. Selecting it also moves the pager, through the tab
                // listener added in initViews.
                tabLayout.getTabAt(0).select();
                cardFragment.fillCard(unusedrecharge);
            }
        });
        cardFragment.setSuccessListener(new OnRechargeSuccessListener() {
            @Override
            public void onRechargeSuccess() {
                // Calls finishRefresh on the unused-card page after each successful recharge.
                if (unUsedRechargeFragment != null) {
                    unUsedRechargeFragment.finishRefresh();
                }
            }
        });

        // Fragments are added in the same order as the tabs: entry form, unused cards, history.
        this.fragments = new ArrayList<>();
        this.fragments.add(cardFragment);
        this.fragments.add(unUsedRechargeFragment);

        this.fragments.add(rechargeHistoryFragment);

        RechargeFragmentAdapter rechargeFragmentAdapter = new RechargeFragmentAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(rechargeFragmentAdapter);
        if (fromRecharge) {
            // Read only when the screen was opened through startForResult, which stores the card
            // under dataKey.
            unUsedRecharge = getIntent().getParcelableExtra(dataKey);
            if (unUsedRechargeFragment != null) {
                String cardId = unUsedRecharge.getCardId();
                String pwd = unUsedRecharge.getPwd();
                // Copies just the card number and password into a new object, which the deferred
                // callback captures.
                UnUsedData.UnUsedRecharge unUsedRecharge = new UnUsedData.UnUsedRecharge();
                unUsedRecharge.setCardId(cardId);
                unUsedRecharge.setPwd(pwd);
                // fillCard writes into views that the fragment creates in onCreateView, and these
                // need not exist right after setAdapter. So the fill is deferred through
                // DelayUtils instead of being made here.
                DelayUtils.INSTANCE.delayAction(new DelayUtils.IDelayListener() {
                    @Override
                    public void onExecute() {
                        cardFragment.fillCard(unUsedRecharge);
                    }
                }, null);
            }
        }
    }

    @Override
    public boolean clearEvent() {
        return false;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.top_bars);
        titleBar.setAddVisibility(View.VISIBLE);
        titleBar.setBackListener(this);
        // procId is replaced by the page config's numeric procId when there is one. For example,
        // "12" gives 12, while an empty or non-numeric value keeps the previous value, which
        // starts at 0.
        titleBar.setAddListener(new TitleBar.OnAddClickListener() {
            @Override
            public void onAddClick(View view) {
                if (configPages != null) {
                    String procId2 = ActivityHelp.INSTANCE.getValuesByPageParams(configPages, "procId");
                    if (!TextUtils.isEmpty(procId2)) {
                        try {
                            procId = Integer.parseInt(procId2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                CashRecordRepository.INSTANCE.openCashExplain(RechargeCardActivity.this, procId);
            }
        });
        // Must be read before initFragments, which checks it to decide whether to pre-fill the
        // form.
        fromRecharge = getIntent().getBooleanExtra(wechatPayKey, false);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The second call wins, so the tabs use fixed mode.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray999Text), getResources().getColor(R.color.blue_common));
        // These two listeners keep the pager and the tabs in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab p0) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view brings back the tab's default look when it loses
                // selection.
                tab.setCustomView(null);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = new TextView(RechargeCardActivity.this);
                // Converting 15 from PX returns 15 unchanged, so the selected tab shows 15sp bold
                // blue text.
                float textSize = TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(R.color.blue_common));
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

        });

        // Tabs are added after the listeners, so TabLayout selects the first tab as it is added,
        // and that tab gets the styled view through onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.juan_frag_recharge)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.unsedCard)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.juan_act_history)));
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RechargeCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Marks the intent so the screen pre-fills the form and reports RESULT_OK on back.
     */
    public static void startForResult(Activity activity, int requestCode, UnUsedData.UnUsedRecharge unUsedRecharge) {
        Intent intent = new Intent(activity, RechargeCardActivity.class);
        intent.putExtra(wechatPayKey, true);
        intent.putExtra(dataKey, unUsedRecharge);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 监听键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press start is checked. The keyboard hides when focus is on an EditText and the
        // touch lands outside it, and the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null && v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) ||
                onTouchEvent(ev);

    }

    /**
     * 判断键盘是否在输入位置
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds come from the view's window position and size, compared strictly, so a touch
        // exactly on an edge counts as outside. For example, an EditText at (40, 200) sized 600 x
        // 100 keeps the keyboard only for 40 < x < 640 and 200 < y < 300. With no focus, or focus
        // on anything but an EditText, the result is false.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private ArrayList<Fragment> fragments;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.juan_act_recharge_card);
        initViews();
        initFragments();
    }

    /**
     * The value openCashExplain receives when the page config gives no valid procId.
     */
    int procId = 0;
}
