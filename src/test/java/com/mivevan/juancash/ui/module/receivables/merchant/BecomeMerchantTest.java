/*
 * Runs an enterprise user through opening a shop: enterprise log-in, the agreement, the shop form
 * with its photos, the required documents, and then the applying screen. The server then refuses
 * the shop; a second log-in lands on the failure screen with the reason, and the form is sent
 * again unchanged. Once the server approves, the splash screen routes to the pay password in reset
 * mode. Screens are mostly built with open, which first asserts that the started intent names that
 * screen, so a wrong route fails at the step that took it. Pictures for the photo and document
 * screens are files written into the temporary folder and handed back as picker results.
 */
package com.mivevan.juancash.ui.module.receivables.merchant;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.SplashScreenActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.apply.MerchantVerifyApplicationActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.apply.StoreVerifyAdapter;
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.verify.MultiPhotoActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyFailedActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyingActivity;
import com.mivevan.juancash.ui.module.register.AgreementActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;
import com.mivevan.juancash.ui.module.register.enterprise.EnterPriseRegisterLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** An enterprise user creates a shop and submits it; refused, it is sent again; approved, splash leads to the pay password. */
@RunWith(RobolectricTestRunner.class)
public class BecomeMerchantTest {

    private static final String PHONE = "9175550101";
    /**
     * Holds the picture files, and JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void anEnterpriseUsersShopIsSubmittedRefusedSentAgainAndApproved() throws Exception {
        // The intent from enterpriseLogIn must lead to the agreement, and agreeing must lead to
        // the shop form.
        MerchantCreateActivity create = open(MerchantCreateActivity.class, agree(enterpriseLogIn()));
        create.<EditText>findViewById(R.id.et_store_name).setText("Sari-sari Store");
        tap(create.findViewById(R.id.rl_merchant_type));
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView()).performItemClick(null, 0, 0);
        create.<EditText>findViewById(R.id.et_phone).setText("09171112222");
        create.<EditText>findViewById(R.id.et_email).setText("store@example.com");
        create.<EditText>findViewById(R.id.et_address).setText("12 Rizal Street, Makati");
        // The logo and head rows take one photo each, and the inside row takes two.
        for (int row : new int[]{R.id.rl_logo, R.id.rl_head, R.id.rl_inside}) {
            addPhoto(create, row, row == R.id.rl_inside ? 2 : 1);
        }
        tap(create.findViewById(R.id.tb_next));
        MerchantVerifyApplicationActivity apply = open(MerchantVerifyApplicationActivity.class, next(create, MerchantVerifyApplicationActivity.class));
        addDocuments(apply);
        tap(apply.findViewById(R.id.bt_next));
        StoreApplyingActivity applying = open(StoreApplyingActivity.class, next(apply, StoreApplyingActivity.class));
        assertEquals("Check status", applying.<TextView>findViewById(R.id.bt_confirm).getText().toString());
        ServerStandIn.User user = server.user("63" + PHONE);
        assertEquals(2, user.certificationStatus);

        // Refused: the next log-in shows the reason; the shop is sent again as it was.
        server.refuseShop(user, "The store front photo is blurred");
        // The same log-in now ends on the failure screen rather than on the agreement.
        StoreApplyFailedActivity failed = open(StoreApplyFailedActivity.class, enterpriseLogIn());
        await("the reason", () -> shows(failed.findViewById(R.id.tv_content), "The store front photo is blurred") ? true : null);
        tap(failed.findViewById(R.id.btn_certificate));
        MerchantCreateActivity again = open(MerchantCreateActivity.class, next(failed, MerchantCreateActivity.class));
        // The form comes back filled with the earlier shop, so it is sent again without
        // re-entering anything.
        await("the shop's form", () -> shows(again.findViewById(R.id.et_store_name), "Sari-sari Store") ? true : null);
        tap(again.findViewById(R.id.tb_next));
        MerchantVerifyApplicationActivity apply2 = open(MerchantVerifyApplicationActivity.class, next(again, MerchantVerifyApplicationActivity.class));
        tap(apply2.findViewById(R.id.bt_next));
        // Only the route to the applying screen is checked; no new screen is built.
        next(apply2, StoreApplyingActivity.class);

        // Approved: the splash routes the merchant to setting the pay password.
        server.approveShop(user);
        // Granted before the splash starts, so it runs with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent toPwd = next(splash, PwdFirstActivity.class);
        // The intent must carry the reset mode under the pay password screen's from key; -1 marks
        // a missing extra.
        assertEquals(PwdFirstActivity.resetMode, toPwd.getIntExtra(PwdFirstActivity.Companion.getFromKey(), -1));
        assertTrue(user.hasShop);
    }

    /** Log-in screen's enterprise link -> enterprise log-in -> code screen; where the app goes next. */
    private Intent enterpriseLogIn() {
        RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_register2));
        EnterPriseRegisterLoginActivity enterprise = open(EnterPriseRegisterLoginActivity.class, next(login, EnterPriseRegisterLoginActivity.class));
        enterprise.<EditText>findViewById(R.id.et_phone).setText(PHONE);
        tap(enterprise.findViewById(R.id.btn_login));
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, next(enterprise, VerifyCodeActivity.class));
        verify.<EditText>findViewById(R.id.et_ver_code).setText(server.lastCode("63" + PHONE));
        tap(verify.findViewById(R.id.btn_login));
        // Passing null takes whatever screen comes next, which differs by case: the agreement for
        // a new shop, and the failure screen after a refusal.
        return next(verify, null);
    }

    /**
     * Ticks the agreement box and goes on, returning the intent that leads to the shop form.
     */
    private Intent agree(Intent toAgreement) throws InterruptedException {
        AgreementActivity agreement = open(AgreementActivity.class, toAgreement);
        agreement.<CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        tap(agreement.findViewById(R.id.bt_next));
        return next(agreement, MerchantCreateActivity.class);
    }

    /** The photo row opens the photo screen; each picture picked by its add cell is uploaded there, joins the ones before, and all are handed back. */
    private void addPhoto(MerchantCreateActivity create, int row, int count) throws Exception {
        tap(create.findViewById(row));
        Intent toPhotos = next(create, PureMultiPhotoActivity.class);
        PureMultiPhotoActivity photos = open(PureMultiPhotoActivity.class, toPhotos);
        RecyclerView grid = photos.findViewById(R.id.rv_photos);
        for (int i = 1; i <= count; i++) {
            // For photo i, the tap goes to grid position i-1, where the add cell sits after the
            // photos already added.
            window(grid);
            tap(grid.getChildAt(i - 1).findViewById(R.id.iv_content));
            // The tap starts the picture picker, whose result is fed back with receiveResult
            // instead of running the picker itself.
            Intent toPicker = next(photos, PictureSelectorActivity.class);
            LocalMedia media = new LocalMedia();
            File picture = qrPicture(folder.getRoot(), "photo " + i);
            media.setPath(picture.getPath());
            // The path and the compressed path both point at the same file, so the screen finds it
            // whichever one it reads.
            media.setCompressPath(picture.getPath());
            shadowOf(photos).receiveResult(toPicker, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            // Copied into an effectively final local so the lambda can use it. The wait ends when
            // exactly i photos have an uploaded image URL.
            int uploaded = i;
            await("photo " + i + " uploaded beside the ones before", () -> photos.getPhotos().stream().filter(p -> p.getImageUrl() != null).count() == uploaded ? true : null);
        }
        tap(photos.findViewById(R.id.bt_complete));
        // The photo screen's result code and intent are handed to the shop form by hand.
        shadowOf(create).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /** Each required document's row opens its photo screen; a picked picture is uploaded there, and the list reloads. */
    private void addDocuments(MerchantVerifyApplicationActivity apply) throws Exception {
        RecyclerView rows = apply.findViewById(R.id.rv_necessary);
        // One pass for each row the adapter holds, each row being one required document.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            window(rows);
            tap(rows.getChildAt(i));
            Intent toPhotos = next(apply, MultiPhotoActivity.class);
            MultiPhotoActivity photos = open(MultiPhotoActivity.class, toPhotos);
            RecyclerView grid = photos.findViewById(R.id.rv_photos);
            window(grid);
            tap(grid.getChildAt(0).findViewById(R.id.iv_content));
            LocalMedia media = new LocalMedia();
            File picture = qrPicture(folder.getRoot(), "document " + i);
            media.setPath(picture.getPath());
            media.setCompressPath(picture.getPath());
            // next(photos, null) takes the picker intent that the tap started.
            shadowOf(photos).receiveResult(next(photos, null), Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            // More than one entry in the photo list means the picture has joined it.
            await("the document uploaded", () -> photos.getPhotoList().size() > 1 ? true : null);
            // Going back ends the photo screen, and its result code is passed on with no data
            // intent.
            photos.onBackPressed();
            shadowOf(apply).receiveResult(toPhotos, shadowOf(photos).getResultCode(), null);
            int row = i;
            // Done when that row's document has at least one image URL after the list reloads.
            await("the document listed", () -> !((StoreVerifyAdapter) rows.getAdapter()).getItem(row).getImageUrls().isEmpty() ? true : null);
        }
    }

    /**
     * Asserts that the intent names the screen before building it, so a route to any other screen
     * fails here.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
