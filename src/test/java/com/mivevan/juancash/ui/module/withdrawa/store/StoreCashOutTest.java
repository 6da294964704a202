/*
 * A store account is given a merchant code for 300.00, drawn into a picture file, and a second
 * account holding 500.00 scans that picture and pays it. scanStore carries each scan from
 * StoreCashOutActivity through ScanActivity and back, then builds the TransferStoreActivity that
 * cashOut started. The first scan is left without paying, and the second is paid behind the pay
 * password. The last scan reads a code with no amount.
 */
package com.mivevan.juancash.ui.module.withdrawa.store;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.AtmRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.successes.PaymentSuccessActivity;
import com.mivevan.juancash.ui.module.transfer.TransferStoreActivity;

import java.io.File;
import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A partner store's code scanned from a picture, its amount paid from the balance behind the pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreCashOutTest {

    /**
     * Holds the code pictures; JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aScannedStoreCodeIsPaidFromTheBalance() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000041");
        // Both flags are set before the code is issued, so the payee name read later is "Corner
        // Store".
        ServerStandIn.User store = server.user("639170000041");
        store.hasShop = true;
        store.shopName = "Corner Store";
        ServerStandIn.QrCode code = server.issueQr(store, "MERCHANT", new BigDecimal("300.00"));
        File picture = qrPicture(dir.getRoot(), AtmRoutes.storeQr(code));

        // From here the signed-in account is the payer, so the payments come out of its 500.00,
        // not the store's.
        logIn(server, "9170000042");
        ServerStandIn.User user = server.user("639170000042");
        server.credit(user.mobile, "500.00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        setPayPasswordAndGoHome(server, "9170000042");
        StoreCashOutActivity cashOut = Robolectric.buildActivity(StoreCashOutActivity.class).setup().get();
        TransferStoreActivity left = scanStore(cashOut, picture);
        tap(left.findViewById(R.id.iv_next));
        assertTrue(left.isFinishing());
        // Leaving through iv_next moved no money.
        assertEquals(new BigDecimal("500.00"), user.balance);

        TransferStoreActivity pay = scanStore(cashOut, picture);
        assertEquals("Corner Store", pay.<TextView>findViewById(R.id.tv_name).getText().toString());
        assertEquals("300.00", pay.<EditText>findViewById(R.id.et_transfer_amount).getText().toString());
        tap(pay.findViewById(R.id.bt_confirm));
        enterPayPassword();

        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, next(pay, PaymentSuccessActivity.class)).setup().get();
        // The success screen shows "300.0" where the amount field showed "300.00", so the two are
        // compared as different strings.
        assertEquals("300.0", success.<TextView>findViewById(R.id.pay_amount).getText().toString());
        assertEquals("Pay to Corner Store " + success.getString(R.string.int_pay_successfully),
                success.<TextView>findViewById(R.id.pay_source_text).getText().toString());
        // 500.00 - 300.00 = 200.00 for the payer, and the store gains the 300.00.
        assertEquals(new BigDecimal("200.00"), user.balance);
        assertEquals(new BigDecimal("300.00"), store.balance);

        // a code with no amount: a lone decimal point typed is no amount yet, 50 is
        TransferStoreActivity open = scanStore(cashOut, qrPicture(dir.getRoot(), AtmRoutes.storeQr(server.issueQr(store, "MERCHANT", null))));
        open.<EditText>findViewById(R.id.et_transfer_amount).setText(".");
        assertFalse(open.findViewById(R.id.bt_confirm).isEnabled());
        open.<EditText>findViewById(R.id.et_transfer_amount).setText("50");
        assertTrue(open.findViewById(R.id.bt_confirm).isEnabled());
    }

    /**
     * Each call opens a new ScanActivity, so one cashOut screen can be scanned again and again;
     * toScan is kept so the result is matched to its own request.
     */
    private static TransferStoreActivity scanStore(StoreCashOutActivity cashOut, File picture) throws InterruptedException {
        tap(cashOut.findViewById(R.id.scan));
        Intent toScan = next(cashOut, ScanActivity.class);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
        pickPicture(scan, picture);
        // Waits until the decode, which runs off the main thread, has finished the scan screen;
        // null keeps the wait going.
        await("the scanned code", () -> scan.isFinishing() ? true : null);
        shadowOf(cashOut).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return Robolectric.buildActivity(TransferStoreActivity.class, next(cashOut, TransferStoreActivity.class)).setup().get();
    }
}
