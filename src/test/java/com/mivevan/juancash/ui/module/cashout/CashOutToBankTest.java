/*
 * Tests cash-out to a bank, both down the path of home's screens and straight to
 * CashOutBankActivity. openBankForm logs in, credits 1000.00, opens home and walks the Cash out
 * icon, the Banks group and BDO to the transfer form, which fillAccount fills by label. A
 * confirmed amount passes through the check screen and payInCashier to the success page. Afterward
 * the server's balance and first trade are checked, and then the entrance's recent list. A refused
 * amount must start no check screen and leave the 1000.00 balance as it was.
 */
package com.mivevan.juancash.ui.module.cashout;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.transfer.check.TransferCheckInfoActivity;
import com.mivevan.juancash.ui.module.transfer.e_bank.TransferEWalletAndBankActivity;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A cash-out to a bank account from home's Cash out, paid in the cashier and listed among the recent cash-outs; an amount under the minimum is refused. */
@RunWith(RobolectricTestRunner.class)
public class CashOutToBankTest {

    /**
     * The server keys this user as "63" followed by these digits.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so each starts from the balance openBankForm or the test itself
        // credits.
        server = AppDriver.server();
    }

    @Test
    public void aCashOutToABankIsPaidFromTheBalanceAndListed() throws InterruptedException {
        TransferEWalletAndBankActivity form = openBankForm();
        fillAccount(form);
        form.<EditText>findViewById(R.id.et_amount).setText("500");
        tap(form.findViewById(R.id.button_confirm));

        TransferCheckInfoActivity check = Robolectric.buildActivity(TransferCheckInfoActivity.class,
                next(form, TransferCheckInfoActivity.class)).setup().get();
        RecyclerView rows = check.findViewById(R.id.rv_supply_params);
        // The check screen lists the fee as 15.00 for this 500.
        await("the fee on the check screen", () -> item(rows, "15.00"));
        tap(check.findViewById(R.id.bt_confirm));
        payInCashier(check);

        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class,
                next(check, ConsumeSuccessActivity.class)).setup().get();
        // 500 plus the fee of 15.00 gives the 515.00 shown.
        assertEquals("515.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        ServerStandIn.User me = server.user("63" + PHONE);
        // 1000.00 credited minus 515.00 paid leaves 485.00.
        assertEquals(new BigDecimal("485.00"), me.balance);
        assertEquals("WITHDRAW", server.tradesOf(me).get(0).type);

        CashOutEntranceActivity entrance = Robolectric.buildActivity(CashOutEntranceActivity.class).setup().get();
        RecyclerView recent = entrance.findViewById(R.id.rv_recently);
        // The recent row is found by the account number fillAccount typed, then must name the
        // bank.
        View row = await("the cash-out among the recent ones", () -> item(recent, "1234567890"));
        assertEquals(true, shows(row, "BDO"));
    }

    @Test
    public void anAmountUnderTheMinimumIsRefused() throws InterruptedException {
        TransferEWalletAndBankActivity form = openBankForm();
        fillAccount(form);
        form.<EditText>findViewById(R.id.et_amount).setText("50");
        tap(form.findViewById(R.id.button_confirm));
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "The minimum amount is ₱100") ? true : null);
        // Drains every Intent the form started and checks that none opened the check screen.
        for (Intent i = shadowOf(form).getNextStartedActivity(); i != null; i = shadowOf(form).getNextStartedActivity()) {
            assertNotEquals(TransferCheckInfoActivity.class.getName(), i.getComponent().getClassName());
        }
        // The balance is still the full 1000.00 credited, since nothing was paid.
        assertEquals(new BigDecimal("1000.00"), server.user("63" + PHONE).balance);
    }

    @Test
    public void theWholeBalanceCanBeCashedOutToABankAccount() {
        logIn(server, PHONE);
        server.credit("63" + PHONE, "1000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        // The lambda gives true only once the app's UserInfo holds the 1000 credited, so
        // withdraw-all acts on the loaded balance.
        await("the balance", () -> UserInfo.getInstance().money == 1000 ? true : null);
        // Opens CashOutBankActivity straight from home through a catalog entry.
        ConfigPageHelp.pageJumps(home, catalogPage(server, "CASH_OUT", "cashout.CashOutBankActivity"));
        CashOutBankActivity bank = Robolectric.buildActivity(CashOutBankActivity.class, next(home, CashOutBankActivity.class)).setup().get();
        await("the server's minimum", () -> shows(bank.findViewById(R.id.tv_amount_tips), "100") ? true : null);
        tap(bank.findViewById(R.id.tv_withdrawal_all));
        // Filling the whole balance leaves an amount the page accepts.
        assertTrue(bank.findViewById(R.id.bt_confirm).isEnabled());
    }

    /** Logged in with a balance: home's Cash out -> the entrance's Banks group -> BDO's form. */
    private TransferEWalletAndBankActivity openBankForm() {
        logIn(server, PHONE);
        // The credit follows logIn and comes before home is opened.
        server.credit("63" + PHONE, "1000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(await("the Cash out icon", () -> item(icons, "Cash out")));
        CashOutEntranceActivity entrance = Robolectric.buildActivity(CashOutEntranceActivity.class,
                next(home, CashOutEntranceActivity.class)).setup().get();
        RecyclerView groups = entrance.findViewById(R.id.rv_methods);
        View banks = await("the Banks group", () -> item(groups, "Banks"));
        // Both groups must be listed before the nested list is searched.
        await("the E-wallets group", () -> item(groups, "E-wallets"));
        // Lets delayed main-looper work run before BDO is searched in the Banks row's nested list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(item(banks.findViewById(R.id.rv_pages_group), "BDO"));
        return Robolectric.buildActivity(TransferEWalletAndBankActivity.class,
                next(entrance, TransferEWalletAndBankActivity.class)).setup().get();
    }

    private static void fillAccount(TransferEWalletAndBankActivity form) {
        RecyclerView params = form.findViewById(R.id.rv_params);
        // Rows are matched by their label, and the EditText inside each is paramValue; the wait
        // covers the list loading.
        await("the account number", () -> item(params, "Account number")).<EditText>findViewById(R.id.paramValue).setText("1234567890");
        // No wait is needed, since this row comes from the list just awaited.
        item(params, "Account name").<EditText>findViewById(R.id.paramValue).setText("Juan Dela Cruz");
    }
}
