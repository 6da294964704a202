/*
 * Tracks whether the app is in the foreground through lifecycle callbacks registered by
 * initBackgroundCallBack. When a logged-in user with a custom gesture password returns after more
 * than three minutes, the gesture check screen opens. Time away is measured from the last leave
 * timestamp, kept in memory and in SharedPreferences. On each resume the clipboard is read after a
 * delay, to route a shared red-packet password or to store and fetch an activity red-packet id.
 * Creating HomeActivity can also prompt the user to set a gesture password.
 */
package com.mivevan.juancash.util.help;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.common.Copier;
import com.mivevan.juancash.bean.envelope.activity.ActivityRedPacketData;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.envelope.dialog.ActivityRedPacketManager;
import com.mivevan.juancash.ui.module.envelope.dialog.RedBagSchemeRouter;
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper;
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity;
import com.mivevan.juancash.ui.module.mine.gesture.set.SetGestureActivity;
import com.mivevan.juancash.util.Base64;
import com.mivevan.juancash.util.ShareUtils;
import com.mivevan.juancash.util.SharedPreferencesUtils;
import com.mivevan.juancash.util.UserUtil;
import com.mivevan.juancash.util.common.DelayUtils;
import com.mivevan.juancash.util.txt.ClipBoardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AppBackHelp {
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private static final long MAX_INTERVALLENGTH = 3 * 60 * 1000;//退到后台，手势解锁间隔时间
    private static final long TEST_MAX_INTERVALLENGTH = 10 * 1000;//退到后台，手势解锁间隔时间

    /**
     * Number of activities started but not yet stopped; 0 means none is visible.
     */
    private static int activeCount;
    /**
     * Written only by setLastScreenOnTime. While it is still 0, timeTooLong returns true because
     * the difference is the whole current epoch time.
     */
    private static long lastScreenTime;
    public static boolean isRunInBackground;
    public static boolean isEnableQuick;

    /**
     * Reloaded from the manager on every delayed resume check, and overwritten when the clipboard
     * carries a new id.
     */
    public static long activityRedPacketId;

    /**
     * Marker in copied text; the part before its first occurrence is decoded as Base64 JSON.
     */
    private static String activityRedPacketTag = "$ox2foUo";

    private static void back2App(Application application, Activity activity) {
        // Only the elapsed time is tested here; the caller has already checked the background
        // state, the token and the custom password.
        if (timeTooLong()) {
            JuanCashApplication.getInstance2().isDebugMode = true;
            if (activity instanceof JuanCashSchemeActivity) {
                // For JuanCashSchemeActivity the check is posted 100 ms later on a Handler bound
                // to the calling thread's looper; for other activities it opens at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openChekGesture(application,activity);
                    }
                }, 100);
            }else{
                openChekGesture(application,activity);
            }
        }
    }


    private static long getLastScreenOnTime(Application application) {
        return SharedPreferencesUtils.getLong(application.getApplicationContext(), "key_last_screen_on", 0);
    }

    /**
     * Each call registers another set of callbacks. The callbacks read the stored token each time,
     * so a login or logout after start counts.
     */
    public static void initBackgroundCallBack(Application application) {
        activeCount = 0;
        lastScreenTime = 0;
        isRunInBackground = false;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The prompt requires all of these: no custom gesture password, a class whose simple
            // name equals HomeActivity's, a non-empty stored token, and a user quickPwd that
            // differs from the default hash. It starts from the application context.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //未设置快捷密码 且 是主页 可以设置快捷密码
                if (!GesturePwdHelper.hasCustomQuickPwd()
                        && TextUtils.equals(activity.getClass().getSimpleName(), HomeActivity.class.getSimpleName())
                        && !TextUtils.isEmpty(SharedPreferencesUtils.getString("token"))
                        && !TextUtils.equals(GesturePwdHelper.getDefaultPwdHash(), UserInfo.getInstance().quickPwd)){
                    //设置快捷密码
                    SetGestureActivity.Companion.start(JuanCashApplication.getInstance2(), null);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // The count is raised before the check, but isRunInBackground still holds the
                // value set by the last stop, so the check sees the state from before this start.
                activeCount++;

                if (isRunInBackground
                        && !TextUtils.isEmpty(SharedPreferencesUtils.getString("token"))
                        && GesturePwdHelper.hasCustomQuickPwd()) {
                    back2App(application, activity);
                }
                // Right after the increment the count is at least 1 whenever starts and stops
                // balance, so this normally clears the background flag.
                if (activeCount >= 1) {
                    isRunInBackground = false;
                } else {
                    isRunInBackground = true;
                }
            }


            @Override
            public void onActivityResumed(Activity activity) {
                // The clipboard work is scheduled through DelayUtils rather than run inline during
                // onActivityResumed.
                DelayUtils.INSTANCE.delayAction(new DelayUtils.IDelayListener() {
                    @Override
                    public void onExecute() {
                        ClipBoardUtil clipBoardUtil = ClipBoardUtil.INSTANCE;
                        String text = clipBoardUtil.paste(activity);
                        ActivityRedPacketManager manager = ActivityRedPacketManager.INSTANCE;
                        // The previously saved id is loaded first, so the fetch below can use it
                        // even when the text holds no new id.
                        activityRedPacketId = manager.getActivityRedPacketId(JuanCashApplication.getInstance2());
                        if (!TextUtils.isEmpty(text)) {
                            ShareUtils shareUtils = ShareUtils.INSTANCE;
                            String packetPwd = shareUtils.getRedPacketPassword(text);
                            if (!TextUtils.isEmpty(packetPwd) && packetPwd.length() > 0) {
                                //路由红包分享
                                try {
                                    // URLDecoder throws IllegalArgumentException on a malformed
                                    // escape. This is caught below, and the clipboard is then left
                                    // uncleared.
                                    packetPwd = URLDecoder.decode(packetPwd, "UTF-8");
                                    RedBagSchemeRouter schemeRouter = RedBagSchemeRouter.INSTANCE;
                                    schemeRouter.routeRedBag(JuanCashApplication.getInstance2(),packetPwd,false);
                                    //路由后清空剪切板
                                    clipBoardUtil.clear();
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            } else if (UserUtil.getIsLogin() && !TextUtils.isEmpty(UserInfo.getInstance().token) && text.contains(activityRedPacketTag)) {
                                //保存活动红包id
                                int finalIndex = text.indexOf(activityRedPacketTag);
                                try {
                                String json = text.substring(0, finalIndex);
                                // Decoded bytes become a String in the platform default charset.
                                json = new String(Base64.getDecoder().decode(json));

                                Copier copier = new Gson().fromJson(json, new TypeToken<Copier>() {
                                }.getType());
                                // Only a Copier whose activity is "RECEIVE_RED_PACKET" counts, and
                                // its data field is JSON text parsed a second time.
                                if (copier != null && TextUtils.equals(copier.getActivity(), "RECEIVE_RED_PACKET")) {
                                    ActivityRedPacketData activityRedPacketData = new Gson().fromJson(copier.getData(), new TypeToken<ActivityRedPacketData>() {
                                    }.getType());
                                    if (activityRedPacketData != null) {
                                    long receiveId = activityRedPacketData.getReceiveId();
                                    activityRedPacketId = receiveId;
                                    // Saving the id lets later resumes reload it at the top of
                                    // this check.
                                    manager.saveActivityRedPacketId(activity,receiveId);
                                    }

                                }
                                } catch (RuntimeException e) {
                                    // Bad Base64 raises IllegalArgumentException and malformed
                                    // JSON raises Gson's unchecked exceptions; both are
                                    // RuntimeExceptions and end up here.
                                    e.printStackTrace();
                                }

                            }
                            // 0 means no id. This fetch lies inside the non-empty-text branch, so
                            // it repeats on every resume with clipboard text while a saved id is
                            // non-zero.
                            if (activityRedPacketId != 0) {
                                manager.fetchActivityRedPacket(JuanCashApplication.getInstance2(), activityRedPacketId);
                            }
                        }
                    }
                }, 10L);
            }


            @Override
            public void onActivityStopped(Activity activity) {
                // When switching from activity A to activity B, B starts before A stops, so the
                // count goes 1→2→1 and the app never counts as backgrounded.
                activeCount--;
                if (GesturePwdHelper.hasCustomQuickPwd()) {
                    // The leave time is updated on every stop, including switches between the
                    // app's own activities, so time away runs from the latest stop.
                    leaveApp(application, activity);
                }
                // Only a drop to zero marks the app as backgrounded.
                if (activeCount == 0) {
                    isRunInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This records the time regardless of the gesture password, when nothing is
                // started or when HomeActivity is destroyed.
                if (activeCount == 0 || activity instanceof HomeActivity) {
                    long currentTimeMillis = System.currentTimeMillis();
                    setLastScreenOnTime(application, currentTimeMillis);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }
        });
    }

    /**
     * 表示离开了本APP
     */
    private static void leaveApp(Application application, Activity activity) {
        setLastScreenOnTime(application, System.currentTimeMillis());
    }


    private static void openChekGesture(Application application, Activity activity) {
        // The check screen starts from the activity the user returned to.
        CheckGestureActivity.Companion.start(activity);
    }


    private static void setLastScreenOnTime(Application application, long time) {
        SharedPreferencesUtils.setLong(application.getApplicationContext(), "key_last_screen_on", time);
        // timeTooLong reads this in-memory copy; the stored copy is only written here.
        lastScreenTime = time;
    }

    /**
     * 判断是否长时间进入后台
     */
    public static boolean timeTooLong() {
        // Leaving at t and returning at t+180001 ms gives true. Exactly 180000 ms gives false
        // because the test is strict.
        if ((System.currentTimeMillis() - lastScreenTime) > MAX_INTERVALLENGTH)
            return true;
        else
            return false;
    }

}
