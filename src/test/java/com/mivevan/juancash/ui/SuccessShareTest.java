/*
 * Drives a whole merchant payment. A first number logs in and the server turns it into an approved
 * shop with a MERCHANT QR code. A second number logs in, gets 500.00 credited, reads that code
 * from a picture file on the scan screen and pays 150 through the cashier. On the success page the
 * test waits for the share dialog and checks the link in the chooser's inner SEND intent. It then
 * fetches that link from the server and checks its wording. Last, it taps the banner and expects
 * RedEnvelopeActivity.
 */
package com.mivevan.juancash.ui;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeActivity;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A payment to a merchant ends on the success page with its banner and the share dialog, whose Send shares the payment's link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuccessShareTest {

    /**
     * A fresh folder for each test run, deleted afterwards; the QR picture is written there.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theSuccessPageOfAMerchantPaymentSharesItsLink() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000001");
        // The server keys users by the number with the 63 prefix; logIn takes the local form.
        ServerStandIn.User merchant = server.user("639170000001");
        // Create, submit and approve run in this order before the QR is issued, so the code
        // belongs to an approved shop.
        server.createShop(merchant, "Sari-Sari Store");
        server.submitShop(merchant);
        server.approveShop(merchant);
        ServerStandIn.QrCode code = server.issueQr(merchant, "MERCHANT", null);

        logIn(server, "9170000002");
        ServerStandIn.User customer = server.user("639170000002");
        // Credited before home opens, so the 500.00 balance covers the 150 payment.
        server.credit(customer.mobile, "500.00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000002");
        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        // QrCodeRoutes.qrPh builds the QR payload for the code and shop name; qrPicture writes it
        // as an image in the temporary folder, and pickPicture hands that image to the scan screen
        // instead of a camera frame.
        pickPicture(scan, qrPicture(dir.getRoot(), QrCodeRoutes.qrPh(code, "Sari-Sari Store")));
        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, next(scan, ConfirmAmountActivity.class)).setup().get();
        // The amount is typed before Pay is tapped; payInCashier then completes the payment on the
        // cashier.
        confirm.<EditText>findViewById(R.id.et_transfer_amount).setText("150");
        tap(confirm.findViewById(R.id.bt_to_pay));
        payInCashier(confirm);

        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, next(confirm, ConsumeSuccessActivity.class)).setup().get();
        // Returns the latest dialog only when it is showing and has the share-friend icon; any
        // other latest dialog yields null and the wait goes on.
        Dialog share = await("the share dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.iv_share_friend) != null ? d : null;
        });
        tap(share.findViewById(R.id.iv_share_friend));
        // The share tap starts a chooser; the SEND intent it wraps sits in EXTRA_INTENT.
        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The customer's first trade is taken as this payment, the only trade the customer makes
        // in this test.
        long orderNo = server.tradesOf(customer).get(0).id;
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link a friend gets names the payment, not the payer's session.
        assertEquals(server.baseUrl() + "share/payment?from=SUCCESS_PAGE&orderNo=" + orderNo, link);
        // Reads the whole page from the server as UTF-8; the amount must appear with two decimals,
        // so 150 shows as "PHP 150.00".
        String shared = new String(new URL(link).openStream().readAllBytes(), "UTF-8");
        assertTrue(shared, shared.contains("paid with JuanCash</h1><p>PHP 150.00 to Sari-Sari Store"));

        // Waits until the banner is shown, then taps it.
        tap(await("the banner", () -> success.findViewById(R.id.iv_ads).isShown() ? success.findViewById(R.id.iv_ads) : null));
        next(success, RedEnvelopeActivity.class);
    }
}
