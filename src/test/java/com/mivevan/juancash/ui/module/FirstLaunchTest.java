package com.mivevan.juancash.ui.module;

import static com.mivevan.juancash.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.guide.GuideActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.util.SharedPreferencesUtils;
import com.mivevan.juancash.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first launch goes splash -> guide -> log-in screen, through the app's Application and manifest. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstLaunchGoesFromSplashThroughTheGuideToLogIn() throws Exception {
        // The base URL at the stand-in before any screen reads it: BaseConfig.baseAppValue copies it once (the guide's privacy link).
        com.mivevan.juancash.AppDriver.server();
        // A fresh install: no one signed in (the app's singletons outlive one test in the same JVM).
        UserUtil.clear(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = guide.findViewById(R.id.btn_start);
        tap(start);

        Intent toLogIn = shadowOf(guide).getNextStartedActivity();
        assertEquals(RegisterLoginActivity.class.getName(), toLogIn.getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.getBoolean("key_first_install", true));
    }
}
