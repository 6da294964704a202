/*
 * Walks a credit-card cash-in through the app's screens under Robolectric, against the
 * ServerStandIn that AppDriver.server() gives back. Each screen is built with
 * Robolectric.buildActivity from the Intent that next returns for the screen before it, so that
 * screen's extras reach the new one. Results between screens are handed back by hand with
 * receiveResult. The flow goes from home's icons to the entrance, then to the card list, the
 * add-card form and back to the charge page. The test then checks the page's text and the server's
 * user record and trade list, and finally the recent cash-in lists.
 */
package com.mivevan.juancash.ui.module.cashin;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.cashin.recently.RecentlyRechargeActivity;
import com.mivevan.juancash.ui.module.mine.credit.AddCreditCardActivity;
import com.mivevan.juancash.ui.module.mine.credit.MyCreditActivity;
import com.mivevan.juancash.ui.module.successes.PaymentSuccessActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's Cash in -> entrance -> the Credit card page: a card added and picked, an amount under the minimum refused, 500 charged; the balance rises and the cash-in is listed with the page it was made on. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardCashInTest {

    /**
     * The server keys this user as "63" followed by these digits, so the lookups below use that
     * string.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from AppDriver, so balances and trades start anew per
        // test.
        server = AppDriver.server();
    }

    @Test
    public void aCreditCardCashInRaisesTheBalanceAndIsListed() throws InterruptedException {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // Advances the main looper's clock by two seconds so that delayed work posted by home runs
        // before its icon list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(await("the Cash in icon", () -> item(icons, "Cash in")));
        // The Intent home started is reused to build the entrance, so whatever home put in it
        // reaches the new activity.
        CashInEntranceActivity entrance = Robolectric.buildActivity(CashInEntranceActivity.class,
                next(home, CashInEntranceActivity.class)).setup().get();
        RecyclerView groups = entrance.findViewById(R.id.rv_methods);
        View cards = await("the Cards group", () -> item(groups, "Cards"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The Credit card entry sits in the Cards row's own nested list, rv_page_icon, not in
        // rv_methods.
        tap(item(cards.findViewById(R.id.rv_page_icon), "Credit card"));
        CCARDInputMoneyActivity charge = Robolectric.buildActivity(CCARDInputMoneyActivity.class,
                next(entrance, CCARDInputMoneyActivity.class)).setup().get();
        assertEquals("Credit card", charge.<TextView>findViewById(R.id.tv_title).getText().toString());

        // The card: none yet, so one is added on the card list and then picked there.
        tap(charge.findViewById(R.id.ll_select_credit_card));
        Intent toCards = next(charge, MyCreditActivity.class);
        MyCreditActivity myCards = Robolectric.buildActivity(MyCreditActivity.class, toCards).setup().get();
        // The lambda gives btn_no_data only once it is visible and null before that, so the wait
        // ends only when the list has loaded empty.
        View addFirst = await("the empty card list", () -> {
            View b = myCards.findViewById(R.id.btn_no_data);
            return b != null && b.getVisibility() == View.VISIBLE ? b : null;
        });
        tap(addFirst);
        Intent toAdd = next(myCards, AddCreditCardActivity.class);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, toAdd).setup().get();
        fillCreditCard(add);
        // The add form finishing is the sign that the card was saved; its result Intent is read
        // right after.
        await("the card saved", () -> add.isFinishing() ? true : null);
        // Robolectric does not pass results between separately built activities, so the add form's
        // result is handed to the card list here.
        shadowOf(myCards).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView cardList = myCards.findViewById(R.id.recyclerview);
        // The row is found by the digits the charge page later shows in parentheses.
        tap(await("the card in the list", () -> item(cardList, "4321")));
        // Picking a card finishes the list, and its result Intent carries the pick back to the
        // charge page.
        assertTrue(myCards.isFinishing());
        shadowOf(charge).receiveResult(toCards, Activity.RESULT_OK, shadowOf(myCards).getResultIntent());
        assertEquals("(4321)", charge.<TextView>findViewById(R.id.tv_last_number).getText().toString());

        // An amount under the server's minimum is refused before the pay password.
        await("the minimum", () -> shows(charge.findViewById(R.id.tv_tips), "100.0") ? true : null);
        EditText amount = charge.findViewById(R.id.et_transfer_amount);
        amount.setText("50");
        tap(charge.findViewById(R.id.bt_next));
        // The refusal comes as a toast, and its text includes the minimum that tv_tips showed.
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "The amount must be at least 100.0"));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog has opened, or when the latest one has no R.id.xnkvPay, so the
        // pay-password entry was not offered for 50.
        assertTrue(latest == null || latest.findViewById(R.id.xnkvPay) == null);

        // 500 charged to the card with the pay password.
        amount.setText("500");
        tap(charge.findViewById(R.id.bt_next));
        enterPayPassword();
        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class,
                next(charge, PaymentSuccessActivity.class)).setup().get();
        // The page shows one decimal place ("500.0"), while the server keeps two ("500.00");
        // BigDecimal.equals compares scale, so the string must be "500.00".
        assertEquals("500.0", success.<TextView>findViewById(R.id.pay_amount).getText().toString());
        ServerStandIn.User me = server.user("63" + PHONE);
        assertEquals(new BigDecimal("500.00"), me.balance);
        assertEquals("RECHARGE", server.tradesOf(me).get(0).type);

        // Listed among the recent cash-ins, on the entrance and on the full list.
        CashInEntranceActivity again = Robolectric.buildActivity(CashInEntranceActivity.class).setup().get();
        // The recent row is matched by the amount text "500.0", and the next check requires that
        // same row to name the page.
        View row = await("the cash-in among the recent ones", () -> item(again.findViewById(R.id.rv_recently), "500.0"));
        assertTrue(shows(row, "Credit card"));
        tap(row);
        // Tapping the row leads back to the Credit card page; the returned Intent is not needed.
        next(again, CCARDInputMoneyActivity.class);
        RecentlyRechargeActivity recent = Robolectric.buildActivity(RecentlyRechargeActivity.class).setup().get();
        await("the cash-in in the full list", () -> item(recent.findViewById(R.id.recyclerview), "500.0"));
    }
}
