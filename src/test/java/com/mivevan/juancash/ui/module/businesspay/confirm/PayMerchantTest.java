package com.mivevan.juancash.ui.module.businesspay.confirm;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.mivevan.juancash.AppDriver;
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

import java.io.File;
import java.math.BigDecimal;
import java.util.function.Supplier;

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

/** A merchant's code scanned from a picture, the amount confirmed and paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayMerchantTest {

    /**
     * Holds the generated QR picture and is removed after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Replaced before every test, so balances, users and codes never carry over between the two
     * tests.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aScannedMerchantCodeIsPaidFromTheBalance() throws Exception {
        // Must run before the payer logs in, because it logs in as the merchant itself.
        ServerStandIn.QrCode code = merchantCode();
        // The payload carries the store name, which the confirm screen shows back.
        File picture = qrPicture(dir.getRoot(), QrCodeRoutes.qrPh(code, "Sari-Sari Store"));

        logIn(server, "9170000002");
        // Worked numbers: 500.00 credited, 150 paid, so the payer ends with 350.00 and the
        // merchant, never credited, with 150.00.
        server.credit("639170000002", "500.00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000002");
        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        // The picture is handed to the scan screen as a picked picture, so no camera frame is
        // involved.
        pickPicture(scan, picture);

        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, next(scan, ConfirmAmountActivity.class)).setup().get();
        assertEquals("Sari-Sari Store", confirm.<TextView>findViewById(R.id.tv_name2).getText().toString());
        // Typed as "150"; the success screen later shows it with two decimals as "150.00".
        confirm.<EditText>findViewById(R.id.et_transfer_amount).setText("150");
        tap(confirm.findViewById(R.id.bt_to_pay));
        // Finishes the payment in the cashier opened from the confirm screen.
        payInCashier(confirm);

        Intent toSuccess = next(confirm, ConsumeSuccessActivity.class);
        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, toSuccess).setup().get();
        assertEquals("150.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        assertEquals(new BigDecimal("350.00"), server.user("639170000002").balance);
        // The code's ownerId leads back to the merchant, so its balance is read without knowing
        // its mobile.
        assertEquals(new BigDecimal("150.00"), server.userById(code.ownerId).balance);
    }

    @Test
    public void payLinksOpenTheirScreens() {
        ServerStandIn.QrCode code = merchantCode();
        // Kept as the payee of the order the second link refers to.
        ServerStandIn.User merchant = server.userById(code.ownerId);
        logIn(server, "9170000002");
        setPayPasswordAndGoHome(server, "9170000002");

        // The pay link names the merchant code directly, so the scheme screen and then the pay
        // screen resolve it without any scanning, ending on the same confirm screen.
        Intent pay = link("juancash://pay?businessType=MERCHANT_QR_CODE&paycode=" + code.code);
        JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class, pay).setup().get();
        Intent toPay = next(scheme, JuancashSchemePayActivity.class);
        JuancashSchemePayActivity payScreen = Robolectric.buildActivity(JuancashSchemePayActivity.class, toPay).setup().get();
        Intent toConfirm = next(payScreen, ConfirmAmountActivity.class);
        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, toConfirm).setup().get();
        assertEquals("Sari-Sari Store", confirm.<TextView>findViewById(R.id.tv_name2).getText().toString());

        ServerStandIn.Order order = server.createOrder(server.user("639170000002"), merchant, new BigDecimal("20.00"),
                "MERCHANT_QR_CODE", "CONSUME", "Pay to Sari-Sari Store");
        // Uri.encode keeps the JSON's braces, quotes and commas inside the single payResult
        // parameter.
        Intent open = link("juancash://juancashpay?payResult=" + Uri.encode(
                "{\"businessType\":\"" + order.businessType + "\",\"businessId\":\"" + order.businessId + "\"}"));
        JuanCashSchemeActivity scheme2 = Robolectric.buildActivity(JuanCashSchemeActivity.class, open).setup().get();
        Intent toOpenPay = next(scheme2, OpenPayActivity.class);
        OpenPayActivity openPay = Robolectric.buildActivity(OpenPayActivity.class, toOpenPay).setup().get();
        // Passes once a fragment tagged "open-pay" exists, the tag CashierTest also shows the
        // cashier under.
        await("the cashier for the order", () -> openPay.getSupportFragmentManager().findFragmentByTag("open-pay"));
    }

    /** A user who logged in and whose shop the operator opened; the collection code the stand-in issued to it. */
    private ServerStandIn.QrCode merchantCode() {
        // Setting hasShop and shopName directly stands in for the operator opening the shop. The
        // name is what both tests read back on the confirm screen.
        logIn(server, "9170000001");
        ServerStandIn.User merchant = server.user("639170000001");
        merchant.hasShop = true;
        merchant.shopName = "Sari-Sari Store";
        // Registers a MERCHANT code whose ownerId is the merchant's id.
        return server.issueQr(merchant, "MERCHANT", null);
    }
}
