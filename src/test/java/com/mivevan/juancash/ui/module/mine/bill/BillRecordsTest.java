/*
 * Checks the bills screen against the server's trade ledger. A credit made on the server must
 * appear as one listed trade with its amount, its "Cash in" category and the income total, and
 * tapping it opens the trade's details showing the order number. A second test opens the category
 * popup, picks "Cash in" and checks the label and the list. Each test logs in first and polls with
 * await, since lists load asynchronously.
 */
package com.mivevan.juancash.ui.module.mine.bill;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bills list shows a trade from the server's ledger, and tapping it opens its details. */
@RunWith(RobolectricTestRunner.class)
public class BillRecordsTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aCashInIsListedAndOpensItsDetails() {
        logIn(server, PHONE);
        server.credit("63" + PHONE, "250.00");
        // The user's first trade after the credit supplies the order number the details screen
        // must show.
        ServerStandIn.Trade trade = server.tradesOf(server.user("63" + PHONE)).get(0);

        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_base);
        await("the trade in the list", () -> shows(list, "250.00") ? true : null);
        // Exactly one row, because the credit above is expected to be this user's only trade.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(list, "Cash in"));
        assertTrue(shows(bills.findViewById(R.id.tv_income), "250.00"));

        tap(list.getChildAt(0));
        Intent toDetails = next(bills, null);
        assertEquals(TradeDetailsActivity.class.getName(), toDetails.getComponent().getClassName());

        TradeDetailsActivity details = Robolectric.buildActivity(TradeDetailsActivity.class, toDetails).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerview);
        await("the trade's details", () -> shows(rows, trade.orderNo) ? true : null);
        // The amount appears on the details screen with a plus sign, +250.00, marking it as money
        // in.
        assertTrue(shows(rows, "+250.00"));
    }

    @Test
    public void aCategoryPickedFromThePopupFiltersTheList() {
        logIn(server, PHONE);
        server.credit("63" + PHONE, "80.00");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        // The category popup belongs to the fragment in fl_bill_record. getCategoryPopup stays
        // null until the categories load, so the await below waits on both the list and the popup.
        BillRecordFragment fragment = (BillRecordFragment) bills.getSupportFragmentManager().findFragmentById(R.id.fl_bill_record);
        RecyclerView list = bills.findViewById(R.id.rv_base);
        await("the list and its categories", () -> shows(list, "80.00") && fragment.getCategoryPopup() != null ? true : null);
        // A second of idle time lets pending main-looper work settle before the category label is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(bills.findViewById(R.id.tv_category));
        RecyclerView categories = fragment.getCategoryPopup().getContentView().findViewById(R.id.list);
        // The popup's rows are scanned for the one showing "Cash in"; returning null keeps await
        // polling until that row is bound.
        View cashIn = await("the cash-in category", () -> {
            for (int i = 0; i < categories.getChildCount(); i++) {
                if (shows(categories.getChildAt(i), "Cash in")) return categories.getChildAt(i);
            }
            return null;
        });
        tap(cashIn);

        // The picked category replaces the label's text, and the 80.00 cash-in must still be
        // listed under that filter.
        assertEquals("Cash in", bills.<TextView>findViewById(R.id.tv_category).getText().toString());
        await("the list of that category", () -> shows(list, "80.00") ? true : null);
    }
}
