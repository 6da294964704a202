/*
 * Checks two entries on the general settings screen. Choosing Chinese under Language changes the
 * texts that a freshly built settings screen shows. Clearing the cache deletes a file placed in
 * the app's folder. The @After step puts the language back to the device's, because the choice
 * persists across tests.
 */
package com.mivevan.juancash.ui.module.general;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.util.common.language.LocalManageUtil;
import com.mivevan.juancash.util.common.language.SPUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings -> Language -> 中文 -> Done: the screens then show the app's Chinese strings. */
@RunWith(RobolectricTestRunner.class)
public class SettingLanguageTest {

    @Test
    public void choosingChineseShowsChineseText() throws Exception {
        server();
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        TextView language = general.findViewById(R.id.tv_setting_language);
        // The English label is checked first, so the later Chinese text proves a change rather
        // than a default.
        assertEquals("Language", language.getText().toString());
        tap(language);
        SettingLanguageActivity choose = Robolectric.buildActivity(SettingLanguageActivity.class,
                next(general, SettingLanguageActivity.class)).setup().get();
        tap(choose.findViewById(R.id.rl_zh));
        TextView done = choose.findViewById(R.id.tv_right_btn);
        assertEquals("Done", done.getText().toString());
        tap(done);
        // Done sends the user home; the test only asserts that intent and does not build the home
        // screen.
        next(choose, HomeActivity.class);

        // The Chinese strings must appear on a settings screen built after the change.
        GeneralActivity after = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        assertEquals("语言", after.<TextView>findViewById(R.id.tv_setting_language).getText().toString());
        assertEquals("退出登录", after.<TextView>findViewById(R.id.btn_exit_account).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesTheAppsFolder() throws Exception {
        server();
        // Storage write permission is granted before the screen is built, so no permission request
        // stands in the way of clearing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file sits in BaseApp's appPath, the folder the clear must empty; three bytes are
        // enough to make it exist.
        File apk = new File(BaseApp.getInstance().appPath, "juancash.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        tap(general.findViewById(R.id.tv_clear_cache));
        // The lambda accepts only a toast whose view shows the clean_success string.
        await("the cache cleared", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), general.getString(R.string.clean_success)) ? true : null);
        assertFalse(apk.exists());
    }

    /** The choice lives in statics and preferences the next test's app would read: back to the device's language. */
    @After
    public void followTheDeviceAgain() {
        // The choice is undone in each place it is kept: the SPUtil preference, the default
        // Locale, LocalManageUtil's saved selection and BaseApp.appLanguage.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(0);
        Locale.setDefault(Locale.US);
        LocalManageUtil.saveSelectLanguage(RuntimeEnvironment.getApplication(), 0);
        BaseApp.appLanguage = Locale.ENGLISH.getLanguage();
        // SharedPreferencesUtils keeps the preferences it first opened in a static: the choice would outlive the app.
        com.mivevan.juancash.util.SharedPreferencesUtils.remove(RuntimeEnvironment.getApplication(), "key_app_language");
    }
}
