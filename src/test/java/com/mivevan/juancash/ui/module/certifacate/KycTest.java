/*
 * Drives the certification flow with Robolectric activities against a local server object. Each
 * test logs a user in, walks the five verification steps, and has the server approve or refuse the
 * application before it reopens the certification screen. submitKyc carries that shared path: it
 * builds each next activity from the intent the previous one started. It feeds picked rows,
 * pictures and the signature back with receiveResult, passing the same request intent. step,
 * pickRow, pickPicture and uploaded support that path, and the temporary folder holds the picture
 * files for the current test.
 */
package com.mivevan.juancash.ui.module.certifacate;

import static com.mivevan.juancash.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.CertificateBasicConfirmActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.select.SelectCityActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.select.SelectStateActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.signature.PaintSignatureActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.sliver.VerifySliverActivity;
import com.mivevan.juancash.ui.module.certifacate.video.CameraActivity;
import com.mivevan.juancash.ui.module.register.find.FindAccountTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** KYC through the certification screens; the operator's review decides the level the app shows. The phone's microphone is a stereo one, as in FindAccountTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindAccountTest.StereoMicrophone.class)
public class KycTest {

    /**
     * Per-test folder for the generated picture files; JUnit deletes it after each test, so no
     * file carries over to the next one.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void kycSubmittedAndApprovedRaisesTheLevelToTwo() throws Exception {
        ServerStandIn server = server();
        submitKyc(server, "9170000091", "Philippines", false);
        ServerStandIn.User user = server.user("639170000091");
        // Submission alone does not raise the level: the server record stays at 1 until the
        // operator approves.
        assertEquals(1, user.level);

        server.approveVerification(user.mobile);
        // The certification screen is built only after approval, so its first load already meets
        // the approved state.
        CertificationActivity certification = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        TextView level = certification.findViewById(R.id.btn);
        // The lambda yields null until the button's text equals the level-2 string, so the wait
        // ends once the new level is drawn.
        await("level 2 shown", () -> level.getText().toString().equals(certification.getString(R.string.leve_2_tips)) ? level : null);
        // The app-side UserInfo singleton and the server record must both read level 2.
        assertEquals(2, UserInfo.getInstance().level);
        assertEquals(2, user.level);

        RecyclerView privileges = certification.findViewById(R.id.rv_current);
        View intro = await("the levels link", () -> item(privileges, "") != null ? privileges.findViewById(R.id.level_intro) : null);
        tap(intro);
        // Tapping the levels link must start CertificationLevelActivity2, and building it from
        // that intent must not throw.
        Robolectric.buildActivity(CertificationLevelActivity2.class, next(certification, CertificationLevelActivity2.class)).setup();
    }

    @Test
    public void aRefusedApplicationShowsTheOperatorsReason() throws Exception {
        ServerStandIn server = server();
        submitKyc(server, "9170000092", "Philippines", true);
        server.refuseVerification("639170000092", "The ID photo is blurred");

        CertificationActivity certification = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        // Any visible, non-empty label is accepted here, because the refused state is checked on
        // the screen the tap opens rather than on the button text.
        TextView button = await("the verification state", () -> {
            TextView b = certification.findViewById(R.id.btn);
            return b.getVisibility() == View.VISIBLE && b.getText().length() > 0 ? b : null;
        });
        tap(button);
        CertificateFailedActivity failed = Robolectric.buildActivity(CertificateFailedActivity.class, next(certification, CertificateFailedActivity.class)).setup().get();
        // The failure screen must show the reason passed to refuseVerification, and the refusal
        // leaves the level at 1.
        assertTrue(shows(failed.findViewById(R.id.tv_remarks), "The ID photo is blurred"));
        assertEquals(1, server.user("639170000092").level);
    }

    /** Outside the Philippines step 2's ID photo is the passport, which the summary lists. */
    @Test
    public void anApplicantOutsideThePhilippinesSendsThePassport() throws Exception {
        // All checks for this case, including the Passport row in the summary, run inside
        // submitKyc.
        submitKyc(server(), "9170000093", "Japan", false);
    }

    /**
     * A user fills the five steps and sends the application: the summary lists the step 2 ID photo, and the screen under
     * review opens. A minor (16) of the Philippines is asked for the guardian's ID photo beside the own one; outside the
     * Philippines step 2 asks for the ID photo alone.
     */
    private void submitKyc(ServerStandIn server, String phone, String country, boolean minor) throws Exception {
        logIn(server, phone);
        ServerStandIn.User user = server.user("63" + phone);
        user.firstName = "Juan";
        user.lastName = "Cruz";
        user.country = country;
        // For a minor the birthday is now minus 16 × 366 days, which is 5856 days or
        // 505,958,400,000 ms. The literal 16L keeps the product in long arithmetic, where an int
        // would overflow. Because 366-day years outrun the real ones, the date lands at least 16
        // full years back.
        user.birthDay = minor ? System.currentTimeMillis() - 16L * 366 * 24 * 3600 * 1000 : 631152000000L;
        user.permanentAddress = "12 Rizal Street";
        // The second login comes after the profile fields are edited on the server, and the name
        // check on the confirm screen below relies on the edited profile.
        logIn(server, phone);

        CertificationActivity certification = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        TextView start = certification.findViewById(R.id.btn);
        // A fresh user starts at level 1, so the button must carry the level-1 text before it is
        // tapped.
        await("level 1 shown", () -> start.getText().toString().equals(certification.getString(R.string.leve_1_tips)) ? start : null);
        tap(start);
        ConfirmRealNameActivity confirmName = Robolectric.buildActivity(ConfirmRealNameActivity.class, next(certification, ConfirmRealNameActivity.class)).setup().get();
        assertTrue(shows(confirmName.findViewById(R.id.confirm_msg), "Juan"));
        tap(confirmName.findViewById(R.id.btn));
        // VerifySliverActivity hosts the steps as fragments tagged "1" to "5", and every later
        // step is reached through it.
        VerifySliverActivity steps = Robolectric.buildActivity(VerifySliverActivity.class, next(confirmName, VerifySliverActivity.class)).setup().get();

        // 1: address, in the Philippines with the province and the city picked from the operator's lists
        View address = step(steps, "1");
        // Only the Philippines address step fills the barangay and picks a province and a city;
        // elsewhere this step goes straight to Next.
        boolean philippines = country.equals("Philippines");
        if (philippines) {
            // The wait holds until the province field has a click listener, before anything on
            // this step is filled or tapped.
            await("the provinces", () -> address.findViewById(R.id.tv_select_state).hasOnClickListeners() ? address : null);
            ((EditText) address.findViewById(R.id.et_barangay)).setText("San Antonio");
            tap(address.findViewById(R.id.provice_layout).findViewById(R.id.tv_select_state));
            pickRow(steps, SelectStateActivity.class, "Metro Manila");
            tap(address.findViewById(R.id.city_layout).findViewById(R.id.tv_select_city));
            pickRow(steps, SelectCityActivity.class, "Makati");
        }
        tap(address.findViewById(R.id.layout_bottom).findViewById(R.id.bt_next));

        // 2: the ID, its number and expiry, and its picture
        View id = step(steps, "2");
        ((EditText) id.findViewById(R.id.et_place)).setText("Manila");
        ((EditText) id.findViewById(R.id.et_valid_id)).setText("P1234567");
        ((TextView) id.findViewById(R.id.et_valid_id_time)).setText("2030-12-31");
        // The add area opens the gallery, and pickPicture answers that request with a generated
        // file.
        tap(id.findViewById(R.id.iv_add_layout));
        pickPicture(steps);
        // The guardian section must show exactly when the applicant is a minor in the Philippines.
        // For another country the right side is false, so only minor = false passes.
        assertEquals(minor, philippines && id.findViewById(R.id.ll_guardian).isShown());
        if (minor) {
            // For a minor the own ID picture (entry type 0) uploads first, and Next stays disabled
            // until the guardian's picture is added as well.
            await("the own ID uploaded", () -> uploaded(steps, 0) ? id : null);
            assertFalse(id.findViewById(R.id.bt_next).isEnabled());
            tap(id.findViewById(R.id.iv_guardian_layout));
            pickPicture(steps);
        }
        // Next turns enabled only once the step's pictures are uploaded, so it serves as the
        // signal that the uploads are done.
        await("the ID uploaded", () -> id.findViewById(R.id.bt_next).isEnabled() ? id : null);
        tap(id.findViewById(R.id.bt_next));

        // 3: a photo holding the ID and the signature
        View photo = step(steps, "3");
        tap(photo.findViewById(R.id.iv_add_layout));
        pickPicture(steps);
        // The held-ID photo must finish uploading before the signature pad is opened.
        await("the photo uploaded", () -> photo.findViewById(R.id.bt_next).isEnabled() ? photo : null);
        tap(photo.findViewById(R.id.iv_signature_layout));
        Intent pad = next(steps, PaintSignatureActivity.class);
        // visible() attaches the pad to a window so it gets a real size; the wait on a non-zero
        // height below keeps the strokes off a zero-size view.
        PaintSignatureActivity sign = Robolectric.buildActivity(PaintSignatureActivity.class, pad).setup().visible().get();
        View signature = sign.findViewById(R.id.view_signature);
        await("the pad laid out", () -> signature.getHeight() > 0 ? signature : null);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (50,50), then ten moves 20 ms apart, each adding 20 to x and 10 to
        // y. The tenth move reaches (250,150) at t+200, and the up event at t+240 lifts there.
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            signature.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50 + i * 20, 50 + i * 10, 0));
        }
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 250, 150, 0));
        tap(sign.findViewById(R.id.bt_complete));
        // The pad must finish with RESULT_OK. Its result intent is then delivered to the steps
        // activity under the same request intent, pad, that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        shadowOf(steps).receiveResult(pad, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        // The signature is stored as the entry of type 2, and Next is tapped only after that
        // upload.
        await("the signature uploaded", () -> uploaded(steps, 2) ? photo : null);
        tap(photo.findViewById(R.id.bt_next));

        // 4: the video: the camera screen (the permissions granted), shown as the start command shows it, records five seconds
        // (the device writes the file) and uploads it
        View video = step(steps, "4");
        // Camera, audio and storage permissions are granted before the record button is tapped, so
        // the camera screen's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(video.findViewById(R.id.bt_record));
        CameraActivity camera = show(CameraActivity.class, next(steps, CameraActivity.class));
        record(camera);
        // The camera screen finishing is taken as the sign that the recorded file was uploaded;
        // after that the step's Next must turn enabled.
        await("the uploaded video", () -> camera.isFinishing() ? true : null);
        await("the video shown", () -> video.findViewById(R.id.bt_next).isEnabled() ? video : null);
        tap(video.findViewById(R.id.bt_next));

        // 5: source of funds, then the summary and the application
        View funds = step(steps, "5");
        tap(funds.findViewById(R.id.check_salary));
        // Next on step 5 starts the summary screen, which is built below from the intent it
        // started.
        tap(funds.findViewById(R.id.bt_next));
        CertificateBasicConfirmActivity summary = Robolectric.buildActivity(CertificateBasicConfirmActivity.class, next(steps, CertificateBasicConfirmActivity.class)).setup().get();
        RecyclerView rows = summary.findViewById(R.id.rv_to_verify);
        // The summary is checked by row text: the ID number typed in step 2, then the Passport row
        // for the ID photo.
        await("the summary", () -> item(rows, "P1234567"));
        await("the ID photo in the summary", () -> item(rows, "Passport"));
        tap(summary.findViewById(R.id.bt_confirm));
        // Confirming must start the under-review screen, and building it from that intent ends the
        // flow.
        Robolectric.buildActivity(UnderCertificateActivity.class, next(summary, UnderCertificateActivity.class)).setup();
    }

    /** The step's view once its fragment is shown. */
    private static View step(VerifySliverActivity steps, String tag) {
        // A fragment that is added but hidden, or whose view is not created yet, yields null so
        // the wait goes on. Callers keep the returned view and look up its children for the rest
        // of the step.
        return await("step " + tag, () -> {
            Fragment f = steps.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible() && f.getView() != null ? f.getView() : null;
        });
    }

    /** A list screen the step opened: the row tapped, its choice handed back. */
    private static <T extends Activity> void pickRow(VerifySliverActivity steps, Class<T> screen, String row) {
        // The list screen is built from the intent the step started. The same intent is passed to
        // receiveResult so that the result matches that request.
        Intent open = next(steps, screen);
        T list = Robolectric.buildActivity(screen, open).setup().get();
        // await returns the row that holds the text, and tapping it sets the list screen's result.
        tap(await(row, () -> item(list.findViewById(R.id.recyclerview), row)));
        shadowOf(steps).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** The gallery the step opened: a picture picked there. */
    private void pickPicture(VerifySliverActivity steps) throws Exception {
        // The gallery is never shown: only its start request is taken, and the result is built by
        // hand.
        Intent gallery = next(steps, PictureSelectorActivity.class);
        File picture = qrPicture(dir.getRoot(), "document");
        LocalMedia media = new LocalMedia();
        // The path and the compressed path both name the generated file, so the step gets a real
        // file through either field.
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        // putIntentResult packs the one-item list into a result intent in the form PictureSelector
        // reads back.
        shadowOf(steps).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * Returns true when the steps activity has its verify data and some apply entry of the given
     * type has a non-empty image URL. Before the data is set it returns false instead of failing.
     */
    private static boolean uploaded(VerifySliverActivity steps, int type) {
        return steps.getMVerifyData() != null && steps.getMVerifyData().getVerifityApplyList().stream()
                .anyMatch(d -> d.getType() == type && d.getImageUrl() != null && !d.getImageUrl().isEmpty());
    }
}
