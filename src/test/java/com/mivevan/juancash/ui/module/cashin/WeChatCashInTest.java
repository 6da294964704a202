/*
 * Buys a card with WeChat Pay and then spends it on a recharge. No WeChat app exists under
 * Robolectric, so the test waits for the dialog that says so. It then marks the order paid on the
 * server with weChatPaid and posts on the default EventBus the PayResultEvent the input page waits
 * for. The success page built from the next Intent shows the card, and its use button opens
 * RechargeCardActivity for a result. The balance changes only when that recharge is submitted, and
 * the result is carried back to the success page by hand.
 */
package com.mivevan.juancash.ui.module.cashin;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.event.PayResultEvent;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.rechargecard.JuanCardSuccessActivity;
import com.mivevan.juancash.ui.module.rechargecard.RechargeCardActivity;
import com.mivevan.juancash.ui.module.successes.WeChatRechargeSuccessActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * A card bought by WeChat Pay: the order is created and its prepay data reaches the WeChat SDK, which wants the WeChat app.
 * Once WeChat has paid (the stand-in's operator) and answered (the event WXPayEntryActivity posts), the bought card shows and recharges the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCashInTest {

    /**
     * The server keys this user as "63" followed by these digits.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so the balance starts at zero.
        server = AppDriver.server();
    }

    @Test
    public void aCardBoughtByWeChatPayRechargesTheBalance() throws Exception {
        logIn(server, PHONE);
        // Built with no Intent right after logIn, with no home screen in between.
        WECHATInputMoneyActivity wechat = Robolectric.buildActivity(WECHATInputMoneyActivity.class).setup().get();
        // The lambda gives true once tv_tips includes "7.25" and null before that, so the amount
        // is typed after the rate has loaded.
        await("the WeChat rate", () -> shows(wechat.findViewById(R.id.tv_tips), "7.25") ? true : null);
        wechat.<EditText>findViewById(R.id.et_transfer_amount).setText("50");
        tap(wechat.findViewById(R.id.bt_next));
        await("the WeChat app asked for", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Waits for a showing dialog whose window text says WeChat is missing; by then the
            // order exists and its pay result is set on the page.
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), "WeChat is not installed") ? true : null;
        });
        // setScale(2) is needed because BigDecimal.equals compares scale, and the server keeps
        // balances at two places.
        assertEquals(BigDecimal.ZERO.setScale(2), server.user("63" + PHONE).balance);

        // The order is found by the businessId the page received when it created the order.
        server.weChatPaid(wechat.getPayResult().getBusinessId());
        PayResultEvent answer = new PayResultEvent();
        // The ext data pairs the fixed prefix with the order's businessType, built the same way as
        // the one the input page matches on.
        answer.setExtData("JUANCASH" + wechat.getPayResult().getBusinessType());
        EventBus.getDefault().post(answer);
        WeChatRechargeSuccessActivity bought = Robolectric.buildActivity(WeChatRechargeSuccessActivity.class,
                next(wechat, WeChatRechargeSuccessActivity.class)).setup().get();
        assertTrue(shows(bought.findViewById(R.id.tv_amount), "50.0"));
        String cardId = bought.getRecharge().getCardId();
        // The card number view is matched against the cardId the success page holds.
        assertTrue(shows(bought.findViewById(R.id.div_card_number), cardId));

        tap(bought.findViewById(R.id.bt_use));
        // bt_use starts the recharge screen for a result, so its Intent is taken from the
        // for-result queue and kept to hand the result back.
        ShadowActivity.IntentForResult toRecharge = shadowOf(bought).getNextStartedActivityForResult();
        RechargeCardActivity recharge = Robolectric.buildActivity(RechargeCardActivity.class, toRecharge.intent).setup().get();
        View submit = await("the card filled in", () -> {
            View b = recharge.findViewById(R.id.buttonSubmit);
            // Ready only when submit is enabled and the card field shows the card's first four
            // characters, so the card number was carried over.
            return b != null && b.isEnabled() && shows(recharge.findViewById(R.id.rechargeClCardInput), cardId.substring(0, 4)) ? b : null;
        });
        tap(submit);
        next(recharge, JuanCardSuccessActivity.class);
        // The 50 bought becomes balance only here, after the recharge.
        assertEquals(new BigDecimal("50.00"), server.user("63" + PHONE).balance);
        recharge.onBackPressed();
        // The recharge screen's result code is passed back with no data, and the success page then
        // finishes.
        shadowOf(bought).receiveResult(toRecharge.intent, shadowOf(recharge).getResultCode(), null);
        assertTrue(bought.isFinishing());
    }
}
