package com.mivevan.juancash.ui.module.businesspay.confirm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.base.BaseApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.JuancashSchemePayActivity;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.businesspay.pay.OpenPayActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdSecondActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J13: a merchant's code scanned from a picture, the amount confirmed and paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayMerchantTest {

    private static final String PAY_PASSWORD = "246813";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.shared();
        server.reset();
        BaseApp.baseUrl = server.baseUrl();
    }

    @Test
    public void aScannedMerchantCodeIsPaidFromTheBalance() throws Exception {
        ServerStandIn.QrCode code = merchantCode();
        File picture = picture(QrCodeRoutes.qrPh(code, "Sari-Sari Store"));

        logIn("9170000002");
        server.credit("639170000002", "500.00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = setPayPasswordAndGoHome(server.user("639170000002").token);
        home.findViewById(R.id.btn_scan).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        TextView album = scan.findViewById(R.id.tv_right_btn);
        assertEquals("Album", album.getText().toString());
        album.performClick();
        Intent picker = next(scan, PictureSelectorActivity.class);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, next(scan, ConfirmAmountActivity.class)).setup().get();
        assertEquals("Sari-Sari Store", confirm.<TextView>findViewById(R.id.tv_name2).getText().toString());
        confirm.<EditText>findViewById(R.id.et_transfer_amount).setText("150");
        confirm.findViewById(R.id.bt_to_pay).performClick();
        DialogFragment cashier = await("the cashier", () ->
                (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("open-pay"));
        await("the balance's rows", () -> {
            RecyclerView rv = cashier.requireView().findViewById(R.id.rv_info);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        cashier.requireView().findViewById(R.id.bt_to_pay).performClick();
        XNumberKeyboardView keys = await("the pay password pad", () -> cashier.requireView().findViewById(R.id.xnkvPay));
        for (char c : PAY_PASSWORD.toCharArray()) {
            keys.onKey(c, null);
        }

        Intent toSuccess = next(confirm, ConsumeSuccessActivity.class);
        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, toSuccess).setup().get();
        assertEquals("150.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        assertEquals(new BigDecimal("350.00"), server.user("639170000002").balance);
        assertEquals(new BigDecimal("150.00"), server.userById(code.ownerId).balance);
    }

    @Test
    public void payLinksOpenTheirScreens() {
        ServerStandIn.QrCode code = merchantCode();
        ServerStandIn.User merchant = server.userById(code.ownerId);
        logIn("9170000002");
        setPayPasswordAndGoHome(server.user("639170000002").token);

        Intent pay = link("juancash://pay?businessType=MERCHANT_QR_CODE&paycode=" + code.code);
        JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class, pay).setup().get();
        Intent toPay = next(scheme, JuancashSchemePayActivity.class);
        JuancashSchemePayActivity payScreen = Robolectric.buildActivity(JuancashSchemePayActivity.class, toPay).setup().get();
        Intent toConfirm = next(payScreen, ConfirmAmountActivity.class);
        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, toConfirm).setup().get();
        assertEquals("Sari-Sari Store", confirm.<TextView>findViewById(R.id.tv_name2).getText().toString());

        ServerStandIn.Order order = server.createOrder(server.user("639170000002"), merchant, new BigDecimal("20.00"),
                "MERCHANT_QR_CODE", "CONSUME", "Pay to Sari-Sari Store");
        Intent open = link("juancash://juancashpay?payResult=" + Uri.encode(
                "{\"businessType\":\"" + order.businessType + "\",\"businessId\":\"" + order.businessId + "\"}"));
        JuanCashSchemeActivity scheme2 = Robolectric.buildActivity(JuanCashSchemeActivity.class, open).setup().get();
        Intent toOpenPay = next(scheme2, OpenPayActivity.class);
        OpenPayActivity openPay = Robolectric.buildActivity(OpenPayActivity.class, toOpenPay).setup().get();
        await("the cashier for the order", () -> openPay.getSupportFragmentManager().findFragmentByTag("open-pay"));
    }

    /** The pay password typed twice on the app's own screens, as after registering; then home. */
    private HomeActivity setPayPasswordAndGoHome(String token) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PwdFirstActivity.Companion.start(host, PwdFirstActivity.Companion.getRegisterMode(), token);
        PwdFirstActivity first = Robolectric.buildActivity(PwdFirstActivity.class, next(host, PwdFirstActivity.class)).setup().get();
        type(first, PAY_PASSWORD);
        first.findViewById(R.id.btn).performClick();
        PwdSecondActivity second = Robolectric.buildActivity(PwdSecondActivity.class, next(first, PwdSecondActivity.class)).setup().get();
        type(second, PAY_PASSWORD);
        second.findViewById(R.id.btn).performClick();
        Dialog done = await("the pay password set", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_right) != null ? d : null;
        });
        done.findViewById(R.id.btn_right).performClick();
        return Robolectric.buildActivity(HomeActivity.class, next(second, HomeActivity.class)).setup().get();
    }

    private static void type(Activity screen, String digits) {
        ViewGroup boxes = screen.findViewById(R.id.icv);
        ((EditText) boxes.getChildAt(1)).setText(digits);
    }

    /** A user who logged in and whose shop the operator opened; the collection code the stand-in issued to it. */
    private ServerStandIn.QrCode merchantCode() {
        logIn("9170000001");
        ServerStandIn.User merchant = server.user("639170000001");
        merchant.hasShop = true;
        merchant.shopName = "Sari-Sari Store";
        return server.issueQr(merchant, "MERCHANT", null);
    }

    /** A link another app opens: it must reach the screen the manifest's filter names. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(JuanCashSchemeActivity.class.getName(), to.activityInfo.name);
        return intent;
    }

    /** The printed code: the text in a QR picture, written as a PNG file. */
    private File picture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File f = dir.newFile("merchant.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Log-in screen -> code screen with the code the server stand-in sent. */
    private void logIn(String phone) {
        RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_phone).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next(login, VerifyCodeActivity.class)).setup().get();
        verify.<EditText>findViewById(R.id.et_ver_code).setText(server.lastCode("63" + phone));
        verify.findViewById(R.id.btn_login).performClick();
        next(verify, null);
    }

    /** Waits for the screen to open the given one (any, if null), passing over those the app opens on the side (the gesture prompt). */
    private static Intent next(Activity screen, Class<?> to) {
        return await((to == null ? "a next screen" : to.getSimpleName()) + " from " + screen.getClass().getSimpleName(), () -> {
            for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
                if (to == null || to.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
    }

    /** Runs the main looper until the probe gives a value (up to 10 s: the picture is decoded off the main thread), while the app's requests go to the server stand-in. */
    private static <T> T await(String what, Supplier<T> probe) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = probe.get();
            if (found != null) return found;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + what);
    }
}
