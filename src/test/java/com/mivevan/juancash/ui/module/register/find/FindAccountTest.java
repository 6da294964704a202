package com.mivevan.juancash.ui.module.register.find;

import static com.mivevan.juancash.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.util.UserUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A lost account is found from the log-in screen, applied for on a new number with its proofs, approved, and logs in there.
 * The phone's microphone is a stereo one (Robolectric's own AudioRecord sizes a 16-bit buffer for mono only, which
 * a stereo recorder refuses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindAccountTest.StereoMicrophone.class)
public class FindAccountTest {

    @Implements(AudioRecord.class)
    public static class StereoMicrophone {
        /** A quarter second of 16-bit frames of the channels asked for. */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return sampleRate / 4 * channelCount * 2;
        }
    }

    private static final String LOST = "9171234567", NEW = "9179876543";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ServerStandIn server;
    private long id;

    /** The account registered on the lost number with money on it; the phone is lost and the new one starts signed out. */
    @Before
    public void lostPhone() throws Exception {
        server = server();
        logIn(server, LOST);
        server.credit("63" + LOST, "250.00");
        id = server.user("63" + LOST).id;
        UserUtil.clear(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aLostAccountMovesToTheNewNumberOnceApproved() throws Exception {
        FindAccountUnderCertificateActivity state = apply(find());
        assertEquals(state.getString(R.string.under_certificate), state.<TextView>findViewById(R.id.tv_state).getText().toString());

        server.approveRecovery("63" + LOST);
        assertNull(server.user("63" + LOST));
        assertEquals(id, server.user("63" + NEW).id);
        logIn(server, NEW);
        HomeActivity home = setPayPasswordAndGoHome(server, NEW);
        home.<CompoundButton>findViewById(R.id.eye).setChecked(true);
        TextView money = home.findViewById(R.id.money);
        assertEquals("250.00", await("the account's balance", () -> money.getText().toString().contains("250.00") ? money.getText().toString() : null));
    }

    @Test
    public void aRefusedApplicationShowsTheReasonAndCanBeMadeAgain() throws Exception {
        apply(find());
        server.refuseRecovery("63" + LOST, "The ID photo cannot be read");

        FindAccountFirstActivity first = Robolectric.buildActivity(FindAccountFirstActivity.class).setup().get();
        first.<EditText>findViewById(R.id.et_mobile_number).setText(LOST);
        tap(first.findViewById(R.id.button_confirm));
        FindAccountUnderCertificateActivity state = Robolectric.buildActivity(FindAccountUnderCertificateActivity.class,
                next(first, FindAccountUnderCertificateActivity.class)).setup().get();
        assertEquals("The ID photo cannot be read", state.<TextView>findViewById(R.id.tv_content).getText().toString());
        tap(state.findViewById(R.id.bt_confirm));
        next(state, FindAccountPersonalActivity.class);
        assertEquals("63" + LOST, server.user("63" + LOST).mobile);
    }

    /** Log-in screen's "Find my account", the lost number looked up: the personal form. */
    private FindAccountPersonalActivity find() {
        RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.find_account));
        FindAccountFirstActivity first = Robolectric.buildActivity(FindAccountFirstActivity.class, next(login, FindAccountFirstActivity.class)).setup().get();
        first.<EditText>findViewById(R.id.et_mobile_number).setText(LOST);
        tap(first.findViewById(R.id.button_confirm));
        return Robolectric.buildActivity(FindAccountPersonalActivity.class, next(first, FindAccountPersonalActivity.class)).setup().get();
    }

    /** The form filled: names, ID number, an ID photo, a recorded video, the new number and its code; submitted. */
    private FindAccountUnderCertificateActivity apply(FindAccountPersonalActivity form) throws Exception {
        form.<EditText>findViewById(R.id.et_first_name).setText("Juan");
        form.<EditText>findViewById(R.id.et_last_name).setText("Dela Cruz");
        form.<EditText>findViewById(R.id.et_password).setText("N01-23-456789");

        // the ID photo: the photo screen's "add", a picture picked in the gallery, uploaded, done
        tap(form.findViewById(R.id.iv_add_layout));
        Intent toPhotos = next(form, PureMultiPhotoActivity.class);
        PureMultiPhotoActivity photos = Robolectric.buildActivity(PureMultiPhotoActivity.class, toPhotos).setup().get();
        RecyclerView grid = photos.findViewById(R.id.rv_photos);
        window(grid);
        tap(grid.getChildAt(0).findViewById(R.id.iv_content));
        LocalMedia media = new LocalMedia();
        File picture = qrPicture(dir.getRoot(), "ID card");
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        shadowOf(photos).receiveResult(next(photos, null), android.app.Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        await("the uploaded photo", () -> photos.getChanged() ? true : null);
        tap(photos.findViewById(R.id.bt_complete));
        shadowOf(form).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // the photo area, tapped, opens the uploaded photo large
        String uploaded = shadowOf(photos).getResultIntent().getStringArrayListExtra(PureMultiPhotoActivity.Companion.getUploadUrlKey()).get(0);
        tap(form.findViewById(R.id.iv_add_layout));
        Intent toLarge = next(form, WatchLargePhotoActivity.class);
        assertEquals(uploaded, toLarge.getStringExtra(WatchLargePhotoActivity.Companion.getPhotoUrlKey()));
        PhotoView large = Robolectric.buildActivity(WatchLargePhotoActivity.class, toLarge).setup().get().findViewById(R.id.iv_photo);
        await("the photo loaded large", () -> large.getDrawable() != null ? true : null);

        // the video: the camera screen, shown as the start command shows it, records five seconds (the device writes the file) and uploads it
        tap(form.findViewById(R.id.iv_add2));
        Intent toCamera = next(form, CameraActivity.class);
        CameraActivity camera = show(CameraActivity.class, toCamera);
        record(camera);
        await("the uploaded video", () -> shadowOf(camera).getResultIntent());
        shadowOf(form).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // the new number and the code sent to it
        form.<EditText>findViewById(R.id.et_mobile_number).setText(NEW);
        tap(form.findViewById(R.id.get_code_layout));
        form.<EditText>findViewById(R.id.et_sms_code).setText(await("the code", () -> server.lastCode("63" + NEW)));
        tap(form.findViewById(R.id.button_confirm));
        return Robolectric.buildActivity(FindAccountUnderCertificateActivity.class,
                next(form, FindAccountUnderCertificateActivity.class)).setup().get();
    }
}
