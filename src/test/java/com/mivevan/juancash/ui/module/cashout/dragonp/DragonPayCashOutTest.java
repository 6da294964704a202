/*
 * Tests a DragonPay cash-out from home's Cash out entrance. The test credits 2000.00, picks the
 * DragonPay page and then a bank channel, fills the account rows and asks for 1000. The check
 * screen shows the fee, and payInCashier pays it. The server's balance and first trade are then
 * checked against 1000 plus a fee of 15.00. The entrance is then opened again through the helper
 * entrance, and its recent row must reopen the page with the account filled in.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.cashout.CashOutEntranceActivity;
import com.mivevan.juancash.ui.module.cashout.dragonp.check.DragonCheckInfoActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DragonPay page of home's Cash out entrance, its bank channel, the payee's account and an amount; the order is paid in the cashier. */
@RunWith(RobolectricTestRunner.class)
public class DragonPayCashOutTest {

    /**
     * The server keys this user as "63" followed by these digits.
     */
    private static final String PHONE = "9171234567";

    @Test
    public void aCashOutToABankAccountIsPaidFromTheBalance() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        // 2000.00 is credited so that 1000 plus its fee can be paid and a balance remains.
        server.credit("63" + PHONE, "2000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        // Lets delayed main-looper work on home run before its Cash out icon is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CashOutEntranceActivity entrance = entrance(home);
        RecyclerView groups = entrance.findViewById(R.id.rv_methods);
        View group = await("the Cash out group", () -> item(groups, "Cash out"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // DragonPay sits in the Cash out group's nested list, rv_pages_group.
        tap(item(group.findViewById(R.id.rv_pages_group), "DragonPay"));
        CashOutDragonActivity screen = Robolectric.buildActivity(CashOutDragonActivity.class, next(entrance, CashOutDragonActivity.class)).setup().get();

        RecyclerView channels = screen.findViewById(R.id.rv_product);
        // The account rows in rv_params are awaited after picking the channel.
        tap(await("the bank channel", () -> item(channels, "BDO bank account")));
        RecyclerView params = screen.findViewById(R.id.rv_params);
        await("the account number", () -> item(params, "Account number")).<EditText>findViewById(R.id.paramValue).setText("1234567890");
        item(params, "Account name").<EditText>findViewById(R.id.paramValue).setText("Juan Dela Cruz");
        screen.<EditText>findViewById(R.id.et_amount).setText("1000");
        tap(screen.findViewById(R.id.button_confirm));

        DragonCheckInfoActivity check = Robolectric.buildActivity(DragonCheckInfoActivity.class, next(screen, DragonCheckInfoActivity.class)).setup().get();
        RecyclerView rows = check.findViewById(R.id.rv_supply_params);
        await("the fee on the check", () -> item(rows, "15.00"));
        // The check screen also lists the account number typed.
        assertNotNull(item(rows, "1234567890"));
        tap(check.findViewById(R.id.bt_confirm));
        payInCashier(check);

        ServerStandIn.User me = server.user("63" + PHONE);
        // Awaited because the balance may update after payInCashier returns; compareTo ignores
        // scale. 2000.00 minus 1015.00 leaves 985.00.
        await("the cash-out paid", () -> me.balance.compareTo(new BigDecimal("985.00")) == 0 ? true : null);
        ServerStandIn.Trade trade = server.tradesOf(me).get(0);
        assertEquals("DRAGON_PAY", trade.businessType);
        // The trade amount is 1000 plus the 15.00 fee.
        assertEquals(new BigDecimal("1015.00"), trade.amount);
        assertEquals(new BigDecimal("15.00"), trade.fee);
        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, next(check, ConsumeSuccessActivity.class)).setup().get();
        assertEquals("1015.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());

        // Opened again from the entrance's recent cash-outs: the last record's channel and account are filled in.
        CashOutEntranceActivity back = entrance(home);
        RecyclerView recent = back.findViewById(R.id.rv_recently);
        tap(await("the cash-out among the recent ones", () -> item(recent, "1234567890")));
        CashOutDragonActivity second = Robolectric.buildActivity(CashOutDragonActivity.class, next(back, CashOutDragonActivity.class)).setup().get();
        RecyclerView params2 = second.findViewById(R.id.rv_params);
        // The recent row's record fills the account number back in, so it reads the digits typed
        // before.
        assertEquals("1234567890", await("the account filled in", () -> item(params2, "Account number"))
                .<EditText>findViewById(R.id.paramValue).getText().toString());
    }

    /** Home's Cash out icon: the cash-out entrance. */
    private static CashOutEntranceActivity entrance(HomeActivity home) throws InterruptedException {
        // The lambda gives null until home's icon list holds a Cash out item.
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        tap(await("the Cash out icon", () -> item(icons, "Cash out")));
        return Robolectric.buildActivity(CashOutEntranceActivity.class, next(home, CashOutEntranceActivity.class)).setup().get();
    }

}
