package com.mivevan.juancash.ui.module.transfer;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.view.dialog.TransferConfiramDailog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A transfer to a bank card: home's Transfer -> Bank card (level 2): the form shows the minimum per transfer, refuses less, and pays more through the cashier. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTransferTest {

    @Test
    public void amountsOverTheMinimumArePaidAndOneUnderItIsRefused() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000041");
        ServerStandIn.User user = server.user("639170000041");
        server.credit(user.mobile, "1000.00");
        server.setLevel(user.mobile, 2);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000041");
        tap(await("the Transfer icon", () -> item(home.findViewById(R.id.icons_holder), "Transfer")));
        TransferEntranceActivity entrance = Robolectric.buildActivity(TransferEntranceActivity.class, next(home, TransferEntranceActivity.class)).setup().get();
        // the screen loaded, as a person waits for it: the minimum the entrance asked the server for, which "Bank card" hands on
        await("the entrance's minimum", () -> bankMinLimit(entrance) > 0 ? true : null);

        Transfer2BankCardActivity form = openForm(entrance);
        form.<EditText>findViewById(R.id.et_amount).setText("50");
        tap(form.findViewById(R.id.button_confirm));
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "The minimum amount is ₱100") ? true : null);
        assertEquals(false, ShadowDialog.getLatestDialog() instanceof TransferConfiramDailog);
        assertEquals(null, form.getSupportFragmentManager().findFragmentByTag("open-pay"));
        assertEquals(new BigDecimal("1000.00"), user.balance);

        pay(form, "150");
        pay(openForm(entrance), "200");

        assertEquals(new BigDecimal("620.00"), user.balance);
        List<ServerStandIn.Trade> trades = server.tradesOf(user);
        assertEquals("WITHDRAW", trades.get(0).type);
        assertEquals(new BigDecimal("215.00"), trades.get(0).amount);
        assertEquals(new BigDecimal("15.00"), trades.get(0).fee);
        assertEquals(true, trades.get(0).title.endsWith("4000123412341234"));
        assertEquals("WITHDRAW", trades.get(1).type);
        assertEquals(new BigDecimal("165.00"), trades.get(1).amount);

        // a recent payee picked after another bank: the transfer goes to the payee's bank, which the form shows
        Transfer2BankCardActivity again = openForm(entrance);
        String bank = again.<TextView>findViewById(R.id.tv_bank).getText().toString();
        tap(again.findViewById(R.id.rl_bank));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        tap(again.findViewById(R.id.iv_head));
        Intent toRecent = next(again, RecentlyTransferActivity.class);
        RecentlyTransferActivity recent = Robolectric.buildActivity(RecentlyTransferActivity.class, toRecent).setup().get();
        tap(await("the recent payee", () -> item(recent.findViewById(R.id.rv_record), "Ana Cruz")));
        shadowOf(again).receiveResult(toRecent, Activity.RESULT_OK, shadowOf(recent).getResultIntent());
        assertEquals(bank, again.<TextView>findViewById(R.id.tv_bank).getText().toString());
        pay(again, "150");
        assertEquals("Cash out to " + bank + " 4000123412341234", server.tradesOf(user).get(0).title);
    }

    /** The minimum the entrance holds for "Bank card": the app's cache (empty in a fresh app, 0.0) until the server's answer arrives. */
    private static double bankMinLimit(TransferEntranceActivity entrance) {
        try {
            Field minimum = TransferEntranceActivity.class.getDeclaredField("bankMinLimit");
            minimum.setAccessible(true);
            return minimum.getDouble(entrance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The amount typed, its fee confirmed and paid in the cashier with the pay password on its pad: the form closes. */
    private static void pay(Transfer2BankCardActivity form, String amount) {
        form.<EditText>findViewById(R.id.et_amount).setText(amount);
        confirmFee(form, amount + ".0");
        payInCashier(form);
        await("the transfer of " + amount + " paid", () -> form.isFinishing() ? true : null);
    }

    /** The entrance's "Bank card" -> the form, with the minimum shown, filled in as a person does (a bank picked from its list). */
    private static Transfer2BankCardActivity openForm(TransferEntranceActivity entrance) {
        tap(entrance.findViewById(R.id.rb_bank_card));
        Transfer2BankCardActivity form = Robolectric.buildActivity(Transfer2BankCardActivity.class, next(entrance, Transfer2BankCardActivity.class)).setup().get();
        assertEquals("The minimum amount is ₱100.0", form.<TextView>findViewById(R.id.tv_month_limit).getText().toString());
        PopupWindow banks = await("the banks", () -> {
            tap(form.findViewById(R.id.rl_bank));
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        });
        ((ListView) banks.getContentView()).performItemClick(null, 0, 0);
        form.<EditText>findViewById(R.id.et_card_hold).setText("Ana Cruz");
        form.<EditText>findViewById(R.id.et_card_number).setText("4000123412341234");
        form.<EditText>findViewById(R.id.et_account_name).setText("Ana Cruz");
        form.<EditText>findViewById(R.id.et_account_no).setText("123456789012");
        form.<EditText>findViewById(R.id.et_line1).setText("12 Rizal Street");
        form.<EditText>findViewById(R.id.et_city).setText("Makati");
        form.<EditText>findViewById(R.id.et_province).setText("Metro Manila");
        form.<EditText>findViewById(R.id.et_zip_code).setText("1200");
        return form;
    }

    /** Confirm, and the fee dialog's amount confirmed. */
    private static void confirmFee(Transfer2BankCardActivity form, String amount) {
        tap(form.findViewById(R.id.button_confirm));
        Dialog fee = await("the fee dialog", () -> ShadowDialog.getLatestDialog() instanceof TransferConfiramDailog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertEquals(true, shows(fee.getWindow().getDecorView(), "Amount: ₱" + amount));
        tap(fee.findViewById(R.id.btn_right));
    }
}
