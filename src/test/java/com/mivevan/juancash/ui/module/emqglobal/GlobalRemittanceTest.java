package com.mivevan.juancash.ui.module.emqglobal;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J33: an international remittance to a new payee is created and paid in the cashier; an order left unpaid is cancelled from the unfinished list. */
@RunWith(RobolectricTestRunner.class)
public class GlobalRemittanceTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void anOrderIsPaidAndAnUnfinishedOneCancelled() throws Exception {
        logIn(server, PHONE);
        server.credit("63" + PHONE, "5000.00");
        setPayPasswordAndGoHome(server, PHONE);
        EmqGlobalPageActivity page = Robolectric.buildActivity(EmqGlobalPageActivity.class).setup().get();
        tap(page.findViewById(R.id.tv_person));
        EmqInputAmountActivity amount = Robolectric.buildActivity(EmqInputAmountActivity.class, next(page, EmqInputAmountActivity.class)).setup().get();
        await("the preset country", () -> shows(amount.findViewById(R.id.country_tv), "China") ? true : null);
        amount.<EditText>findViewById(R.id.et_amount).setText("20");
        tap(amount.findViewById(R.id.btn));
        Intent fillIntent = next(amount, EmqB2BFillInfoActivity.class);
        EmqB2BFillInfoActivity fill = Robolectric.buildActivity(EmqB2BFillInfoActivity.class, fillIntent).setup().get();
        RecyclerView list = fill.findViewById(R.id.payee_list);

        tap(await("the add-remitter row", () -> list.findViewById(R.id.add_info)));
        filledForm(fill, EmqGlobalRemiterFillInfoActivity.class, "Juan", "Cruz", "Makati");
        await("the remitter row", () -> list.findViewById(R.id.commpany_name));
        tap(await("the add-payee row", () -> list.findViewById(R.id.add_info)));
        filledForm(fill, EmqGlobalPayeeFillInfoActivity.class, "Li", "Wei", "6222000011112222", "BKCHCNBJ");
        View payee = await("the payee row", () -> item(list, "Li Wei"));
        tap(payee.findViewById(R.id.root));
        assertTrue(fill.findViewById(R.id.btn).isEnabled());
        tap(fill.findViewById(R.id.btn));
        Intent checkIntent = next(fill, EmqB2BCheckInfoActivity.class);

        EmqB2BCheckInfoActivity check = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, checkIntent).setup().get();
        tap(check.findViewById(R.id.btn));
        payInCashier(check);
        ServerStandIn.User me = server.user("63" + PHONE);
        // $20 at 56 pesos, the first remittance without a fee
        await("the payment", () -> me.balance.compareTo(new BigDecimal("3880.00")) == 0 ? true : null);

        EmqB2BCheckInfoActivity again = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, checkIntent).setup().get();
        tap(again.findViewById(R.id.btn));
        DialogFragment cashier = await("the second order's cashier", () ->
                (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("open-pay"));
        cashier.dismissAllowingStateLoss();

        UnFinishOrderActivity unfinished = Robolectric.buildActivity(UnFinishOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView orders = unfinished.findViewById(R.id.rv_record);
        View order = await("the unfinished order", () -> item(orders, "Li"));
        tap(order.findViewById(R.id.btn_cancel));
        await("the order cancelled", () -> item(orders, "Li") == null ? true : null);
        assertEquals(new BigDecimal("3880.00"), me.balance);
    }

    /** The form screen the fill-info screen opened, its fields typed in order and submitted, its result handed back. */
    private void filledForm(Activity fill, Class<? extends Activity> formClass, String... values) throws Exception {
        Intent intent = next(fill, formClass);
        Activity form = Robolectric.buildActivity(formClass, intent).setup().get();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        View last = await("the form's fields", () -> item(rows, "Confirm"));
        int field = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View input = rows.getChildAt(i).findViewById(R.id.et_content);
            if (input.getVisibility() == View.VISIBLE && input.isShown()) {
                ((EditText) input).setText(values[field++]);
            }
        }
        assertEquals(values.length, field);
        tap(item(rows, "Confirm").findViewById(R.id.btn_submit));
        await("the saved form", () -> form.isFinishing() ? true : null);
        shadowOf(fill).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
