/*
 * Base activity shared by the app's screens. onCreate reads an optional page config from the
 * intent, adds the activity to ActivityStack, locks portrait, sets tag to the concrete class name,
 * reads whether the gesture check applies and registers slide-back. onDestroy undoes the stack,
 * EventBus and slide-back registrations. Touches outside a focused EditText close the soft
 * keyboard. Subclasses adjust behaviour through boolean hooks such as clickHide, setEvent,
 * clearEvent, supportSliderBack and someSpecialPage, and get toast and visibility helpers.
 */
package com.mivevan.juancash.ui.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.framework.logger.ActivityStack;
import com.android.framework.widget.toast.CountdownToast;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mivevan.juancash.bean.pages.ClienPageVO;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper;
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity;
import com.mivevan.juancash.util.log.LocalPrinter;

import java.util.HashMap;

public class BaseActivity extends com.github.jokar.multilanguages.BaseActivity {

    protected ConfigPages configPages;// 配置相关的Bean对象
    protected String tag = "BaseActivity-tag";
    protected boolean isPause = false;
    /**
     * Starts empty; onCreate replaces it with the config's page parameters when a ClienPageVO is
     * present.
     */
    protected HashMap<String, Object> pageParams = new HashMap<>();
    /**
     * Read from the intent in onCreate and set back to true after each hasNeedGestures call, so a
     * false value suppresses only one check.
     */
    protected boolean isCheckHomeActivity = true; //是否需要进入首页的时候，检查手势密码


    public boolean clearEvent() {
        return true;
    }

    public boolean clickHide() {
        return true;
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN while clickHide is true takes this branch. The keyboard is hidden
        // first, and the event then goes through normal activity dispatch, so the tapped view
        // still receives it.
        if (clickHide() && ev.getAction() == MotionEvent.ACTION_DOWN) {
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Falls back to the activity's onTouchEvent when no view in the window consumed the event.
        return onTouchEvent(ev);

    }

    public void hasNeedGestures() {

        // The check runs only for HomeActivity, because someSpecialPage compares tag with that
        // class name, and only when the launching intent did not turn it off. A verification
        // screen opens when GesturePwdHelper reports that one is due.
        if (isCheckHomeActivity && someSpecialPage()) { //界面需要检查手势密码
            if (GesturePwdHelper.needVerifyGesture()) {
                LocalPrinter.INSTANCE.printLocal("check_in_home" + this.getClass().getSimpleName());
                CheckGestureActivity.Companion.start(this);
            }
        }

        //用完之后需要重置，否则下次进入没效果
        if (!isCheckHomeActivity) {
            isCheckHomeActivity = true;
        }


    }

    public void hideView(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the touch lies outside the focused EditText, meaning the keyboard should
     * close; the strict comparisons count the edges as outside. Example: an EditText at window x
     * 100 with width 200 spans 100 to 300, so a tap at x 50 or exactly 300 returns true, and a tap
     * at x 150 within its vertical range returns false. A focus that is not an EditText, including
     * null, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击的是输入框区域，保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, configPages stays null; BaseTitleActivity checks for that
        // before using it.
        configPages = (ConfigPages) getIntent().getParcelableExtra("key_page_configs");
        if (configPages != null) {

            ClienPageVO clienPageVO = configPages.getClienPageVO();
            if (clienPageVO != null) {
                pageParams = clienPageVO.getPageParams();
            }

        }

        ActivityStack.getInstance().addActivity(this);

        try {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tag is overwritten after super.onCreate with the concrete class's simple name, which
        // someSpecialPage compares against.
        this.tag = this.getClass().getSimpleName();
        LocalPrinter.INSTANCE.printLocal(tag + "--onCreate--height--" + ScreenUtils.getScreenHeight());
        //返回首页的时候，是否检查手势密码
        isCheckHomeActivity = getIntent().getBooleanExtra("isCheckHomeActivity", true);

        // Registration and the unregister in onDestroy test the same condition, so
        // supportSliderBack must return the same value in both places.
        if (supportSliderBack() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            com.parfoismeng.slidebacklib.SlideBack.register(BaseActivity.this, new com.parfoismeng.slidebacklib.callback.SlideBackCallBack() {
                @Override
                public void onSlideBack() {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    public boolean supportSliderBack() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.getInstance().removeActivity(this);
        // Unregistering here too covers subclasses whose clearEvent returns false and that
        // therefore stay registered across onStop.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        if (supportSliderBack() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            com.parfoismeng.slidebacklib.SlideBack.unregister(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers opt in by returning true from setEvent; the isRegistered check stops a
        // second register call on later starts.
        if (setEvent()) {
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (setEvent() && clearEvent()) {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }
        }
    }

    public boolean setEvent() {
        return false;
    }


    public void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast requires the view's parent to be a LinearLayout; the margins are given in dp
        // and converted to pixels.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
        p.setMargins(ConvertUtils.dp2px(left), ConvertUtils.dp2px(top), ConvertUtils.dp2px(right), ConvertUtils.dp2px(bottom));
        view.setLayoutParams(p);
    }

    public void showErrorToast(String msg) {
        CountdownToast.showTips(this, "ERROR", msg);
    }


    public void showSuccessToast(String msg) {
        CountdownToast.showTips(this, "SUCCESS", msg);
    }

    public void showToast(String msg) {
        CountdownToast.showTips(this, "DEFAULT", msg);
    }

    public void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void showWarningToast(String msg) {
        CountdownToast.showTips(this, "WARNING", msg);
    }

    public boolean someSpecialPage() {
        if (TextUtils.equals(tag, HomeActivity.class.getSimpleName())) {
            return true;
        }

        return false;
    }
}
