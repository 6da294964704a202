/*
 * Drives the merchant's side of the app end to end under Robolectric, against the server object
 * that AppDriver hands out, using AppDriver's static helpers (logIn, tap, next, await, item,
 * shows). Each screen is built from the Intent its predecessor started, which next returns, so the
 * steps only work in the order written. The first test runs two sessions on one phone: the
 * customer scans the store's code picture and pays 150 out of 500, then the merchant signs in,
 * checks the takings and the drawn code, saves the code, finds the payment in the records, refunds
 * it behind the pay password, and sees it among settlements. The second test creates a paid order
 * directly on the server and opens the refund screen with the bundle the details screen would
 * pass, to check that a wrong password moves no money.
 */
package com.mivevan.juancash.ui.module.receivables.merchant;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.juancard.CheckPassWordActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.qrcode.MerchantQRCodeActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.record.MerchantRecordActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.record.MerchantRecordFragment;
import com.mivevan.juancash.ui.module.receivables.merchant.record.SettleRecordActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.record.detail.OrderDetailsActivity;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A customer pays the store's QR code, which the merchant saves to the gallery, the merchant's records list the payment, and the merchant refunds it with the pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's density, at which the drawn code decodes
public class MerchantTest {

    /**
     * The server keys users by these numbers with "63" in front, as every server.user("63" + ...)
     * lookup here does.
     */
    private static final String MERCHANT = "9170000001", CUSTOMER = "9170000002";

    /**
     * Receives the QR picture file that the customer's scan screen is given; a new folder is made
     * for each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Taken before each test, so both tests and the helpers below share this one instance.
        server = AppDriver.server();
    }

    @Test
    public void aPaymentToTheStoreCodeIsListedAndRefunded() throws Exception {
        // merchant() logs the merchant in and creates, submits and approves the shop before the
        // store's code is issued for it.
        ServerStandIn.User merchant = merchant();
        // The payload built from this code by QrCodeRoutes.qrPh is both what the customer's
        // picture encodes and what the merchant's screen must later draw.
        ServerStandIn.QrCode code = server.issueQr(merchant, "MERCHANT", null);

        // The customer logs in after the merchant, so the app's session is now the customer's.
        logIn(server, CUSTOMER);
        // With 500.00 credited, paying 150 leaves 500 - 150 = 350.00, as asserted below.
        server.credit("63" + CUSTOMER, "500.00");
        // Granted before the scan button is tapped, since the scan screen uses the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity customerHome = setPayPasswordAndGoHome(server, CUSTOMER);
        tap(customerHome.findViewById(R.id.btn_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(customerHome, ScanActivity.class)).setup().get();
        // No camera frame is used: qrPicture writes the payload as a QR image into the temporary
        // folder, and the scan screen is given that file as a picked picture.
        pickPicture(scan, qrPicture(dir.getRoot(), QrCodeRoutes.qrPh(code, "Sari-Sari Store")));
        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, next(scan, ConfirmAmountActivity.class)).setup().get();
        confirm.<EditText>findViewById(R.id.et_transfer_amount).setText("150");
        tap(confirm.findViewById(R.id.bt_to_pay));
        // payInCashier completes the cashier step that the confirm screen starts; only after that
        // does ConsumeSuccessActivity open.
        payInCashier(confirm);
        next(confirm, ConsumeSuccessActivity.class);
        assertEquals(new BigDecimal("350.00"), server.user("63" + CUSTOMER).balance);
        // The merchant receives the full 150.00, so the customer's loss and the merchant's gain
        // are equal.
        assertEquals(new BigDecimal("150.00"), merchant.balance);
        // The customer's home stops listening to the app's events, as once closed when the merchant signs in on the phone
        // (left open, it would reload the user info with the customer's session into the merchant's).
        for (Fragment f : customerHome.getSupportFragmentManager().getFragments()) {
            if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
        }

        // The merchant logs in on the same phone; setPayPasswordAndGoHome sets the pay password
        // that the refund below is checked against.
        logIn(server, MERCHANT);
        MerchantStoreActivity store = openStore(setPayPasswordAndGoHome(server, MERCHANT));
        // await polls until the lambda returns non-null, so the takings view must show "150" once
        // the store data loads.
        await("today's takings", () -> shows(store.findViewById(R.id.tv_receipt_amount), "150") ? true : null);
        tap(store.findViewById(R.id.rl_qr_code));
        MerchantQRCodeActivity qr = Robolectric.buildActivity(MerchantQRCodeActivity.class, next(store, MerchantQRCodeActivity.class)).setup().get();
        // The code fragment has a view only once it is attached, so the wait returns its ImageView
        // only after that.
        ImageView drawn = await("the store's code", () -> qr.jcQrFragment.getView() == null ? null : qr.jcQrFragment.requireView().findViewById(R.id.iv_code));
        // Waits until the image has a drawable, then decodes its bitmap back to text with qrText.
        String text = await("the drawn code", () -> drawn.getDrawable() == null ? null : qrText(((BitmapDrawable) drawn.getDrawable()).getBitmap()));
        assertEquals(QrCodeRoutes.qrPh(code, "Sari-Sari Store"), text);
        // Granted before Save is tapped, so the save can write the picture and show its "Saved"
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(qr.jcQrFragment.requireView().findViewById(R.id.tv_save));
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "Saved"));

        tap(store.findViewById(R.id.rl_collection_record));
        MerchantRecordActivity records = Robolectric.buildActivity(MerchantRecordActivity.class, next(store, MerchantRecordActivity.class)).setup().get();
        MerchantRecordFragment qrRecords = null;
        // Keeps the last MerchantRecordFragment that the record screen's fragment manager holds.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchantRecordFragment) qrRecords = (MerchantRecordFragment) f;
        }
        // Copied into a local that is never reassigned, because the lambda below cannot capture
        // qrRecords, which the loop assigns.
        MerchantRecordFragment byCode = qrRecords;
        RecyclerView days = await("the day's collections", () -> byCode.getView() == null ? null : byCode.requireView().findViewById(R.id.recyclerview));
        // The outer list groups collections by day; the row whose total shows "150.00" holds, in
        // rv_merchant_record_child, the single payment row.
        View day = await("the payment listed", () -> item(days, "150.00"));
        View payment = item(day.findViewById(R.id.rv_merchant_record_child), "150.00");
        // The payment already shows "Settled" before it is refunded.
        assertTrue(shows(payment, "Settled"));
        tap(payment);

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next(records, OrderDetailsActivity.class)).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerview);
        await("the order's details", () -> item(rows, "PHP 150.00"));
        tap(item(rows, "Refund"));
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, next(details, RefundActivity.class)).setup().get();
        // The refund screen fills in the full amount, formatted "150.0" rather than as the
        // server's 150.00.
        assertEquals("150.0", refund.<EditText>findViewById(R.id.et_amount).getText().toString());
        tap(refund.findViewById(R.id.btn_ok));
        // This Intent is kept because the check screen's result must be handed back against it
        // below.
        Intent toCheck = next(refund, CheckPassWordActivity.class);
        CheckPassWordActivity check = Robolectric.buildActivity(CheckPassWordActivity.class, toCheck).setup().get();
        press(check, PAY_PASSWORD);
        // The password screen finishes once the server accepts the password.
        await("the refund made", () -> check.isFinishing() ? true : null);
        // Passes the check screen's result code and Intent to the refund screen's result handling,
        // which is what then starts RefundSuccessActivity.
        shadowOf(refund).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        RefundSuccessActivity done = Robolectric.buildActivity(RefundSuccessActivity.class, next(refund, RefundSuccessActivity.class)).setup().get();
        assertEquals("150.0", done.<TextView>findViewById(R.id.tv_amount).getText().toString());
        // The refund reverses the payment: the customer is back to 500.00 and the merchant falls
        // from 150.00 to 0.00.
        assertEquals(new BigDecimal("500.00"), server.user("63" + CUSTOMER).balance);
        assertEquals(new BigDecimal("0.00"), merchant.balance);

        tap(store.findViewById(R.id.rl_pending_settlement));
        SettleRecordActivity settlements = Robolectric.buildActivity(SettleRecordActivity.class, next(store, SettleRecordActivity.class)).setup().get();
        RecyclerView settled = settlements.findViewById(R.id.recyclerview);
        // The pending settlement list shows the same order with its state "Refunded".
        await("the order settled and refunded", () -> item(settled, "Refunded"));
    }

    @Test
    public void aWrongPayPasswordRefusesTheRefund() throws Exception {
        // The customer logs in only so that their user exists on the server; merchant() then
        // switches the session to the merchant.
        logIn(server, CUSTOMER);
        ServerStandIn.User customer = server.user("63" + CUSTOMER);
        ServerStandIn.User merchant = merchant();
        setPayPasswordAndGoHome(server, MERCHANT);
        // Crediting 20.00 gives the merchant funds for a 20.00 refund, while the customer stays at
        // 0.00.
        server.credit("63" + MERCHANT, "20.00");
        // The order is made and marked PAID directly on the server, with no payment screens
        // involved.
        ServerStandIn.Order order = server.createOrder(customer, merchant, new BigDecimal("20.00"), "MERCHANT_QR_CODE", "CONSUME", "Pay to Sari-Sari Store");
        order.status = "PAID";

        // The refund screen reads these keys from the "KEY_BUNDLE" extra, which is how the details
        // screen passes them.
        Bundle fromDetails = new Bundle();
        fromDetails.putString("businessId", order.businessId);
        fromDetails.putString("payOrderId", "1");
        fromDetails.putString("refundAmount", "20.00");
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("KEY_BUNDLE", fromDetails)).setup().get();
        tap(refund.findViewById(R.id.btn_ok));
        CheckPassWordActivity check = Robolectric.buildActivity(CheckPassWordActivity.class, next(refund, CheckPassWordActivity.class)).setup().get();
        // The test treats "111111" as a wrong pay password.
        press(check, "111111");
        // The refusal toast counts the tries left, "4 attempt(s) left" after this first wrong one.
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "4 attempt(s) left") ? true : null);
        // The password screen stays open and neither balance moves: the merchant keeps 20.00 and
        // the customer 0.00.
        assertFalse(check.isFinishing());
        assertEquals(new BigDecimal("20.00"), merchant.balance);
        assertEquals(new BigDecimal("0.00"), customer.balance);
    }

    /** A user who logged in and applied for a shop (its form, then submitted), which the operator approved. */
    private ServerStandIn.User merchant() throws Exception {
        logIn(server, MERCHANT);
        ServerStandIn.User merchant = server.user("63" + MERCHANT);
        // Create, submit and approve run in this order, following the form a user fills and
        // submits and the operator then approves.
        server.createShop(merchant, "Sari-Sari Store");
        server.submitShop(merchant);
        server.approveShop(merchant);
        return merchant;
    }

    /** Home's Mine tab, its "Merchant services" page (the stand-in's MY_HOME group) -> the store listed there. */
    private static MerchantStoreActivity openStore(HomeActivity home) throws InterruptedException {
        // tapMinePage opens the page titled "Merchant services" from the home screen's Mine tab.
        tapMinePage(home, "Merchant services");
        MerchantServiceActivity service = Robolectric.buildActivity(MerchantServiceActivity.class, next(home, MerchantServiceActivity.class)).setup().get();
        RecyclerView stores = service.findViewById(R.id.rv_store_list);
        // Waits for the store list to load the shop's row, then taps it to open
        // MerchantStoreActivity.
        tap(await("the store", () -> item(stores, "Sari-Sari Store")));
        return Robolectric.buildActivity(MerchantStoreActivity.class, next(service, MerchantStoreActivity.class)).setup().get();
    }

    /** The digits on the password screen's pad. */
    private static void press(CheckPassWordActivity check, String digits) {
        // pressKeys enters the digits one by one on the pad view xnkvv3Pay.
        pressKeys(check.findViewById(R.id.xnkvv3Pay), digits);
    }
}
