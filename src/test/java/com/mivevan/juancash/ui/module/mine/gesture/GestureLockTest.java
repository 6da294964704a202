package com.mivevan.juancash.ui.module.mine.gesture;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity;
import com.mivevan.juancash.ui.module.mine.gesture.set.SetGestureActivity;
import com.mivevan.juancash.util.help.AppBackHelp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home after log-in asks for a gesture; drawn twice it is stored on the server and asked for when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Top row, then down the right column: cells 1 2 3 6 9. */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};

    @Test
    public void gestureSetTwiceIsStoredAndCheckedOnReturn() throws Exception {
        ServerStandIn server = server();
        logIn(server, "9171234567");
        HomeActivity home = setPayPasswordAndGoHome(server, "9171234567");

        ActivityController<SetGestureActivity> setScreen = Robolectric.buildActivity(SetGestureActivity.class,
                next(home, SetGestureActivity.class)).setup();
        SetGestureActivity set = setScreen.get();
        draw(set.findViewById(R.id.patternLockerView), PATTERN);
        draw(set.findViewById(R.id.patternLockerView), PATTERN);
        String stored = await("the gesture stored", () -> server.user("639171234567").quickPwd);
        assertEquals(GesturePwdHelper.encryptGesturePwd("12369"), stored);
        await("the set screen closed", () -> set.isFinishing() ? set : null);
        setScreen.pause().stop();

        // The app goes to the background for 4 minutes. AppDriver's earlier screens stay started, so the flag is set
        // as the last stop sets it; AppBackHelp times the absence by the real clock, so its leave stamp is set back.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        homeScreen.pause().stop();
        AppBackHelp.isRunInBackground = true;
        Field left = AppBackHelp.class.getDeclaredField("lastScreenTime");
        left.setAccessible(true);
        left.setLong(null, left.getLong(null) - Duration.ofMinutes(4).toMillis());
        homeScreen.restart();

        ActivityController<CheckGestureActivity> checkScreen = Robolectric.buildActivity(CheckGestureActivity.class,
                next(homeScreen.get(), CheckGestureActivity.class)).setup();
        CheckGestureActivity check = checkScreen.get();
        draw(check.findViewById(R.id.patternLockerView), new int[]{0, 3, 6, 7, 8});
        assertTrue(shows(check.findViewById(R.id.tv_set_tips), "4 attempts left"));
        draw(check.findViewById(R.id.patternLockerView), PATTERN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(check.isFinishing());
        // Gone as the finished screen goes: the app's activity stack is static, and a check screen left in it would
        // divert the next test's links to a gesture check.
        checkScreen.pause().stop().destroy();
        setScreen.destroy();
    }

    /** A finger drawn over the cells, as the 3x3 view lays them out. */
    private static void draw(PatternLockerView view, int[] cells) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = 100 + 200 * (cells[i] % 3);
            float y = 100 + 200 * (cells[i] / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
