package com.mivevan.juancash.ui.module.businesspay.coupon;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Supplier;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J14: a logged-in user redeems a coupon code the operator issued; the list shows it, and the code binds only once. */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aRedeemedCodeShowsInTheListAndBindsOnce() {
        logIn(server, PHONE);
        String code = server.issueCoupon("Welcome coupon", "50", "100", 30).code;

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View empty = coupons.findViewById(R.id.net_work_layout);
        await("the empty list", () -> empty.getVisibility() == View.VISIBLE ? true : null);
        tap(coupons.findViewById(R.id.tv_btn));
        ShadowActivity.IntentForResult toExchange = shadowOf(coupons).getNextStartedActivityForResult();
        assertEquals(ExchangeCouponActivity.class.getName(), toExchange.intent.getComponent().getClassName());

        ExchangeCouponActivity exchange = redeem(toExchange.intent, code);
        await("the exchange screen to close", () -> exchange.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        shadowOf(coupons).receiveResult(toExchange.intent, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        View list = coupons.findViewById(R.id.recyclerView);
        await("the coupon in the list", () -> shows(list, "Welcome coupon") ? true : null);
        assertEquals(View.VISIBLE, list.getVisibility());

        ExchangeCouponActivity again = redeem(toExchange.intent, code);
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "already been redeemed") ? true : null);
        assertFalse(again.isFinishing());
    }

    private static ExchangeCouponActivity redeem(Intent intent, String code) {
        ExchangeCouponActivity exchange = Robolectric.buildActivity(ExchangeCouponActivity.class, intent).setup().get();
        exchange.<EditText>findViewById(R.id.coupon_input).setText(code);
        tap(exchange.findViewById(R.id.btn));
        return exchange;
    }
}
