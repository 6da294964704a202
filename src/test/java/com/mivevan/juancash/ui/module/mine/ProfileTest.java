/*
 * Drives the profile flows through real activities under Robolectric. Each started activity is
 * rebuilt from the intent its parent launched, and its result is passed back by hand with
 * receiveResult, because Robolectric does not chain activities itself. One test changes the
 * nickname and avatar from Mine's header, checks both on the server and on Home, then opens the
 * photo large and closes it with a tap. The other picks a country from the list. Each test logs in
 * against the server built in setUp.
 */
package com.mivevan.juancash.ui.module.mine;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.InputActivity;
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity;
import com.mivevan.juancash.ui.view.custom.TabTextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile: nickname, avatar and country changed on the account screen; the country picker and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The number logIn takes; the server stores this user under "63" + PHONE, that is
     * "639171234567".
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aNicknameAndAnAvatarChangeFromMinesHeader() throws Exception {
        logIn(server, PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page index 3 of Home's pager is Mine. Its header is awaited because the view appears
        // only once that page's fragment is shown.
        home.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(3);
        View head = await("Mine's header", () -> home.findViewById(R.id.rl_head));
        tap(head);
        // next returns the intent Home started for MyAccountActivity, so the account screen built
        // from it gets the extras Home sent.
        Intent toAccount = next(home, MyAccountActivity.class);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, toAccount).setup().get();
        assertTrue(account.findViewById(R.id.tab_full_name).isEnabled());

        tap(account.findViewById(R.id.rl_nick));
        Intent toInput = next(account, InputActivity.class);
        InputActivity input = Robolectric.buildActivity(InputActivity.class, toInput).setup().get();
        input.<EditText>findViewById(R.id.et_input).setText("Juanito");
        tap(input.findViewById(R.id.bt_confirm_input));
        // The code and intent InputActivity set on confirm are handed to the account screen so it
        // can act on the new nickname. The server copy is checked only after the screen shows it.
        shadowOf(account).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        TextView nick = account.findViewById(R.id.tv_merchant_nick);
        await("the nickname saved", () -> "Juanito".equals(nick.getText().toString()) ? true : null);
        assertEquals("Juanito", server.user("63" + PHONE).nick);

        // Both permissions are granted first, so tapping the avatar row is not held up by a
        // permission request.
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(account.findViewById(R.id.rl_avatar));
        Intent picker = next(account, PictureSelectorActivity.class);
        File picture = qrPicture(dir.getRoot(), "a face");
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        // The picker's answer is built by hand: one LocalMedia whose path and compressed path are
        // both the picture file, wrapped in the intent form PictureSelector reads back.
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The server's photoUrl stays null until the upload lands, so await hands back the URL
        // only once it is set.
        String photoUrl = await("the avatar stored", () -> server.user("63" + PHONE).photoUrl);
        await("the avatar shown", () -> photoUrl.equals(UserInfo.getInstance().photoUrl) ? true : null);
        // Comparing the bytes read from the URL with the file shows the stored upload is the
        // chosen picture itself, not just that some URL was saved.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), new java.net.URL(photoUrl).openStream().readAllBytes()));

        account.onBackPressed();
        // Home gets the account screen's result code with no data, and its name label must then
        // read the new nickname.
        shadowOf(home).receiveResult(toAccount, shadowOf(account).getResultCode(), null);
        assertEquals("Juanito", home.<TextView>findViewById(R.id.tv_name).getText().toString());

        WatchLargePhotoActivity.Companion.startWithPhotoUrl(account, photoUrl);
        WatchLargePhotoActivity large = Robolectric.buildActivity(WatchLargePhotoActivity.class, next(account, WatchLargePhotoActivity.class)).setup().get();
        PhotoView photo = large.findViewById(R.id.iv_photo);
        await("the photo loaded large", () -> photo.getDrawable() != null ? true : null);
        // The view is measured and laid out at 1080x1920 by hand because nothing lays it out here.
        // The tap lands at its centre, 540,960.
        photo.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photo.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        // Idling a second lets the tap's delayed handling run, after which the viewer must be
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(large.isFinishing());
    }

    @Test
    public void aCountryPickedFromTheListIsSaved() {
        logIn(server, PHONE);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        tap(account.findViewById(R.id.tab_country));
        Intent toPicker = next(account, PickUsualActivity.class);
        PickUsualActivity picker = Robolectric.buildActivity(PickUsualActivity.class, toPicker).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv);
        // item returns the list row showing the text. A null row would mean Afghanistan is not
        // among the bound rows.
        View row = item(list, "Afghanistan");
        assertNotNull(row);
        tap(row);
        // The picker ends as soon as a row is tapped, before its result is handed back to the
        // account screen.
        assertTrue(picker.isFinishing());
        shadowOf(account).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TabTextView country = account.findViewById(R.id.tab_country);
        // Both the server's record and the account screen's country tab must show the pick.
        await("the country saved", () -> "Afghanistan".equals(server.user("63" + PHONE).country) ? true : null);
        await("the country shown", () -> shows(country, "Afghanistan") ? true : null);
    }
}
