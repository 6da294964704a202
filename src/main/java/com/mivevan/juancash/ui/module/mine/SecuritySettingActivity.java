/*
 * Shows the security settings screen: links to login password and phone number changes, a help
 * dialog, and a switch for the gesture password. onInit works out gestureEnabled from the stored
 * quick password. That flag drives the switch's checked state and whether the gesture manager row
 * is visible. A user tap on the switch never commits the new state directly: onCheckedChanged
 * flips the switch back and opens the set-up or close-check screen for a result. onActivityResult
 * then commits the state only when request 100 or 102 returns RESULT_OK.
 */
package com.mivevan.juancash.ui.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.android.framework.widget.dialog.DialogHelper;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.ChangePhoneOldActivity;
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper;
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckCloseGestureActivity;
import com.mivevan.juancash.ui.module.mine.gesture.modify.ModifyGestureActivity;
import com.mivevan.juancash.ui.module.mine.gesture.set.SetGestureActivity;
import com.mivevan.juancash.ui.module.pay.pwd.PwdManagerEntranceActivity;
import com.mivevan.juancash.ui.view.TitleBar;

public class SecuritySettingActivity extends RequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Must hold its value before initView runs, because initView copies it into the switch and the
     * row visibility.
     */
    private boolean gestureEnabled = false;
    private SwitchCompat gestureSwitch;
    RelativeLayout gestureLayout;

    /**
     * The gesture manager row only makes sense while a gesture password is active, so it is
     * removed from the layout (GONE) otherwise.
     */
    private void updateGestureLayout() {
        gestureLayout.setVisibility(gestureEnabled ? View.VISIBLE : View.GONE);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SecuritySettingActivity.class));
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * The checked-change listener is attached last, so the initial setChecked from gestureEnabled
     * does not reach onCheckedChanged.
     */
    private void initView() {
        ((TitleBar) findViewById(R.id.tb_title)).setBackListener(this);
        findViewById(R.id.rl_change_login_pwd).setOnClickListener(this);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
        gestureLayout = findViewById(R.id.rl_gesture_manager);
        gestureLayout.setOnClickListener(this);
        gestureSwitch = findViewById(R.id.gesture_switch);
        gestureSwitch.setChecked(gestureEnabled);
        updateGestureLayout();
        gestureSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled flow changes nothing, so the switch keeps the state that onCheckedChanged
        // restored before launching the flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //重置手势密码时当前手势密码已开启
                case 100:
                    // This programmatic change also passes through onCheckedChanged, which ignores
                    // it because the switch is not pressed.
                    gestureSwitch.setChecked(true);
                    gestureEnabled = true;
                    updateGestureLayout();
                    break;
                // Request 101 comes from the gesture manager row; modifying an existing gesture
                // leaves it enabled, so no state changes.
                case 101:
                    break;
                //关闭手势密码时，当前手势密码为关闭状态
                case 102:
                    gestureSwitch.setChecked(false);
                    gestureEnabled = false;
                    updateGestureLayout();
                    break;
            }
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.act_setting_security);
        /**
         * enabled when a quick password is set and differs from the default one
         */
        gestureEnabled = !TextUtils.isEmpty(UserInfo.getInstance().quickPwd)
                && !TextUtils.equals(UserInfo.getInstance().quickPwd, GesturePwdHelper.getDefaultPwdHash());
        // Runs after gestureEnabled is computed, so the switch and the row start in the right
        // state.
        initView();
    }



    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.rl_change_login_pwd:
                it = new Intent(this, PwdManagerEntranceActivity.class);
                break;
            case R.id.rl_change_phone:
                it = new Intent(this, ChangePhoneOldActivity.class);
                break;
            case R.id.rl_gesture_manager:
                // Returns here instead of breaking, because this screen starts itself for request
                // 101 and needs no launchIntent call.
                ModifyGestureActivity.Companion.start(this, 101);
                return;

            case R.id.iv_help:
                DialogHelper.INSTANCE.showDialog(this, getString(R.string.securityPwd5),
                        getString(R.string.securityPwd4), null, null, null);
                return;
        }
        if (it != null) {
            launchIntent(it);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed tells a real user toggle apart from the setChecked calls in this class, which
        // re-enter this method while the switch is not pressed and fall through.
        boolean isPress = compoundButton.isPressed();
        if (isChecked) {
            if (isPress) {
                // Turning the switch on opens set-up for request 100 and snaps the switch back
                // off; it only turns on when set-up returns RESULT_OK.
                SetGestureActivity.Companion.startForResult(this, 100);
                gestureSwitch.setChecked(false);
            }
        } else {
            //开关保持开启，直到关闭验证通过
            if (isPress) {
                gestureSwitch.setChecked(true);
                // Request 102 returning RESULT_OK is what finally turns the switch off in
                // onActivityResult.
                CheckCloseGestureActivity.Companion.startForResult(this, 102);
            }
        }
    }
}
