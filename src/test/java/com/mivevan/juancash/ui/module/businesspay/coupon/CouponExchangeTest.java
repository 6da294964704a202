package com.mivevan.juancash.ui.module.businesspay.coupon;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.function.Supplier;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user redeems a coupon code the operator issued; the list shows it, and the code binds only once. A redeemed
 * coupon chosen on a store payment's amount screen lowers what the user pays.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeTest {

    private static final String PHONE = "9171234567";
    /**
     * Holds the QR picture generated for the store payment.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Replaced before every test, so a coupon redeemed in one test is unknown in the other.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aRedeemedCodeShowsInTheListAndBindsOnce() {
        logIn(server, PHONE);
        // The first amount is the discount, as the second test's 260 less 30 showing 230 bears
        // out.
        String code = server.issueCoupon("Welcome coupon", "50", "100", 30).code;

        // Built before any redemption, so the list first shows its empty view with the redeem
        // button.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View empty = coupons.findViewById(R.id.net_work_layout);
        await("the empty list", () -> empty.getVisibility() == View.VISIBLE ? true : null);
        tap(coupons.findViewById(R.id.tv_btn));
        // The request intent is kept so that the exchange result can later be delivered back to
        // the list.
        ShadowActivity.IntentForResult toExchange = shadowOf(coupons).getNextStartedActivityForResult();
        assertEquals(ExchangeCouponActivity.class.getName(), toExchange.intent.getComponent().getClassName());

        ExchangeCouponActivity exchange = redeem(toExchange.intent, code);
        await("the exchange screen to close", () -> exchange.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        // The result is not routed to the list on its own; delivering it here is what makes the
        // coupon appear.
        shadowOf(coupons).receiveResult(toExchange.intent, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        View list = coupons.findViewById(R.id.recyclerView);
        await("the coupon in the list", () -> shows(list, "Welcome coupon") ? true : null);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The same request intent builds a second exchange screen for a code already bound.
        ExchangeCouponActivity again = redeem(toExchange.intent, code);
        // The toast's view is searched for a substring, so only that part of the message has to
        // match.
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "already been redeemed") ? true : null);
        // On refusal the exchange screen stays open, unlike the first redemption that closed it.
        assertFalse(again.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCouponChosenOnAStorePaymentLowersItAndIsUsedUp() throws Exception {
        logIn(server, "9170000001");
        ServerStandIn.User merchant = server.user("639170000001");
        server.createShop(merchant, "Sari-Sari Store");
        server.submitShop(merchant);
        server.approveShop(merchant);
        ServerStandIn.QrCode code = server.issueQr(merchant, "MERCHANT", null);
        // The payer logs in after the merchant, so the screens below run as the payer.
        logIn(server, PHONE);
        server.credit("63" + PHONE, "500.00");
        ServerStandIn.Coupon coupon = server.issueCoupon("Store coupon", "30", "100", 30);
        // A plain intent is enough here: no list waits for the result, and the closing screen
        // shows the redemption succeeded.
        ExchangeCouponActivity exchange = redeem(new Intent(RuntimeEnvironment.getApplication(), ExchangeCouponActivity.class), coupon.code);
        await("the code redeemed", () -> exchange.isFinishing() ? true : null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        pickPicture(scan, qrPicture(dir.getRoot(), QrCodeRoutes.qrPh(code, "Sari-Sari Store")));
        ConfirmAmountActivity confirm = Robolectric.buildActivity(ConfirmAmountActivity.class, next(scan, ConfirmAmountActivity.class)).setup().get();
        // Worked numbers: 260 typed, less the 30 coupon, leaves 230.00 to pay.
        confirm.<EditText>findViewById(R.id.et_transfer_amount).setText("260");
        tap(confirm.findViewById(R.id.rl_select_coupon));
        Intent toCoupons = next(confirm, ChooseCouponActivity.class);
        ChooseCouponActivity choose = Robolectric.buildActivity(ChooseCouponActivity.class, toCoupons).setup().get();
        RecyclerView offered = choose.findViewById(R.id.recyclerView);
        tap(await("the coupon offered", () -> item(offered, "Store coupon")));
        tap(choose.findViewById(R.id.btn));
        // The chooser's result is delivered to the amount screen by hand, as it is not routed
        // automatically.
        shadowOf(confirm).receiveResult(toCoupons, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("230.00", confirm.<TextView>findViewById(R.id.tv_real_money).getText().toString());
        tap(confirm.findViewById(R.id.bt_to_pay));
        payInCashier(confirm);

        next(confirm, ConsumeSuccessActivity.class);
        // 500.00 less the 230.00 paid leaves 270.00. The merchant receives the full 260.00, so the
        // 30 comes from the coupon rather than the payer.
        assertEquals(new BigDecimal("270.00"), server.user("63" + PHONE).balance);
        assertEquals(new BigDecimal("260.00"), merchant.balance);
        assertEquals("USED", coupon.status);
    }

    /**
     * Builds the exchange screen, types the code and taps redeem without waiting, so the outcome
     * is checked by the caller.
     */
    private static ExchangeCouponActivity redeem(Intent intent, String code) {
        ExchangeCouponActivity exchange = Robolectric.buildActivity(ExchangeCouponActivity.class, intent).setup().get();
        exchange.<EditText>findViewById(R.id.coupon_input).setText(code);
        tap(exchange.findViewById(R.id.btn));
        return exchange;
    }
}
