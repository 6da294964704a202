/*
 * One Robolectric test drives the international remittance page against a ServerStandIn. It pays
 * one order for a remittance to Singapore and opens a second order that is left unpaid. It cancels
 * that unpaid order from the unfinished list and reads both orders' states from the records. The
 * page's ActivityController is kept so the page can be paused and resumed after the screens above
 * it close. `filledForm` types the remitter and payee forms in order. `orderRows` counts the
 * page's order rows, and `field` reads a check card by its labels. The fill-info and check classes
 * here are unqualified, so they are this package's classes, not the same-named B2B ones.
 */
package com.mivevan.juancash.ui.module.emqglobal;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.emqglobal.record.GlobalRecordActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's icon -> the page, with no unfinished order; an international remittance to a new payee, its amount typed on the pad
 * (back when the field is touched after a tap beside it hid it), is checked (the remitter's and
 * payee's fields by their labels) and paid in the cashier; an order left unpaid is the page's one order, cancelled from the
 * unfinished list; the records give each order's state.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalRemittanceTest {

    private static final String PHONE = "9171234567";
    /**
     * Assigned before each test by setUp.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void anOrderIsPaidAndAnUnfinishedOneCancelled() throws Exception {
        logIn(server, PHONE);
        // 5000.00 is credited; the paid order of 1120.00 leaves 3880.00, and the cancelled order
        // leaves that unchanged.
        server.credit("63" + PHONE, "5000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // Moves the main looper two seconds forward so that home's delayed work has run before the
        // icon is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(await("the international remittance icon", () -> item(icons, "International remittance")));
        // The controller, not just the activity, is kept so that pause and resume can be driven
        // later.
        ActivityController<EmqGlobalPageActivity> pageScreen =
                Robolectric.buildActivity(EmqGlobalPageActivity.class, next(home, EmqGlobalPageActivity.class)).setup();
        EmqGlobalPageActivity page = pageScreen.get();
        RecyclerView pageOrders = page.findViewById(R.id.recyclerView);
        await("no unfinished order", () -> item(pageOrders, "No unfinished orders"));
        // The "No unfinished orders" row has no details button, so it counts as zero order rows.
        assertEquals(0, orderRows(pageOrders));
        // tv_person opens the amount screen, whose country starts as China.
        tap(page.findViewById(R.id.tv_person));
        EmqInputAmountActivity amount = Robolectric.buildActivity(EmqInputAmountActivity.class, next(page, EmqInputAmountActivity.class)).setup().get();
        await("the preset country", () -> shows(amount.findViewById(R.id.country_tv), "China") ? true : null);
        // another receiving country, picked on the country picker shown as the start command shows it
        tap(amount.findViewById(R.id.ll_select_country));
        Intent toCountries = next(amount, EmqGlobalCountryActivity.class);
        // The country picker is built from the Intent the amount screen started for it.
        EmqGlobalCountryActivity countries = show(EmqGlobalCountryActivity.class, toCountries);
        // The list may still be loading, so the lambda returns null until the Singapore row
        // exists, and then the clickable view inside that row.
        tap(await("Singapore on the picker", () -> {
            View row = item(countries.findViewById(R.id.rv_pick), "Singapore");
            return row == null ? null : clickable(row, "Singapore");
        }));
        // The result is handed back at once, without waiting for the picker to finish.
        shadowOf(amount).receiveResult(toCountries, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(shows(amount.findViewById(R.id.country_tv), "Singapore"));
        // the amount pad, hidden by a tap on the amount's card, comes back when the field is touched and types the amount
        ViewGroup pad = amount.findViewById(R.id.keyboardParent);
        // The pad's first child is the part checked for visibility; the amount is typed by its
        // keys, not with setText.
        EditText amountField = amount.findViewById(R.id.et_amount);
        // A tap on layout4 hides the pad, and a later tap on the field must show it again.
        tap(amount.findViewById(R.id.layout4));
        assertFalse(pad.getChildAt(0).isShown());
        tap(amountField);
        // `clickable` finds the key with that text within the pad; tapping "2" then "0" must give
        // "20".
        tap(clickable(pad, "2"));
        tap(clickable(pad, "0"));
        assertEquals("20", amountField.getText().toString());
        tap(amount.findViewById(R.id.btn));
        // The amount screen opens the fill screen, and that Intent is kept for the form results
        // below.
        Intent fillIntent = next(amount, EmqB2BFillInfoActivity.class);
        EmqB2BFillInfoActivity fill = Robolectric.buildActivity(EmqB2BFillInfoActivity.class, fillIntent).setup().get();
        RecyclerView list = fill.findViewById(R.id.payee_list);

        // The first add_info view in the list is the remitter's; once the remitter row appears,
        // the same lookup must reach the payee's add row.
        tap(await("the add-remitter row", () -> list.findViewById(R.id.add_info)));
        // These values go into the remitter form's visible inputs in order; the check screen later
        // shows them under First name, Last name and Address.
        filledForm(fill, EmqGlobalRemiterFillInfoActivity.class, "Juan", "Cruz", "Makati");
        await("the remitter row", () -> list.findViewById(R.id.commpany_name));
        tap(await("the add-payee row", () -> list.findViewById(R.id.add_info)));
        // The payee form takes four values in order, and the check screen must show the third as
        // the account number and the fourth as the SWIFT code.
        filledForm(fill, EmqGlobalPayeeFillInfoActivity.class, "Li", "Wei", "6222000011112222", "DBSSSGSG");
        View payee = await("the payee row", () -> item(list, "Li Wei"));
        tap(payee.findViewById(R.id.root));
        // The button must be enabled once a payee row is tapped.
        assertTrue(fill.findViewById(R.id.btn).isEnabled());
        tap(fill.findViewById(R.id.btn));
        // The check Intent is kept so that a second check screen, and with it a second order, can
        // be built from it.
        Intent checkIntent = next(fill, EmqB2BCheckInfoActivity.class);

        EmqB2BCheckInfoActivity check = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, checkIntent).setup().get();
        RecyclerView checkRows = check.findViewById(R.id.recyclerView);
        // Each card of the check list is found by its heading, and `field` reads its rows by
        // label.
        View remitterCard = await("the remitter's details", () -> item(checkRows, "Remitter details"));
        assertEquals("Juan", field(remitterCard, "First name"));
        assertEquals("Makati", field(remitterCard, "Address"));
        View payeeCard = item(checkRows, "Beneficiary details");
        assertEquals("6222000011112222", field(payeeCard, "Account number"));
        assertEquals("DBSSSGSG", field(payeeCard, "SWIFT code"));
        // No view in the check list may show the text "uid".
        assertFalse(shows(checkRows, "uid"));
        // 20 × 56 = 1120 with no first-remittance fee, shown grouped and with the peso sign.
        assertTrue(shows(check.findViewById(R.id.emq_exchange_amount_text), "Amount to pay: ₱1,120.00"));
        tap(check.findViewById(R.id.btn));
        payInCashier(check);
        // 5000.00 − 1120.00 = 3880.00 is awaited next.
        ServerStandIn.User me = server.user("63" + PHONE);
        // $20 at 56 pesos, the first remittance without a fee
        await("the payment", () -> me.balance.compareTo(new BigDecimal("3880.00")) == 0 ? true : null);

        // A second check screen from the same Intent creates the order that is left unpaid.
        EmqB2BCheckInfoActivity again = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, checkIntent).setup().get();
        tap(again.findViewById(R.id.btn));
        // The cashier is the dialog fragment with tag "open-pay"; the lambda returns null until it
        // has been added.
        DialogFragment cashier = await("the second order's cashier", () ->
                (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("open-pay"));
        // Dismissing with allowStateLoss closes the cashier without paying, even if the activity's
        // state has already been saved.
        cashier.dismissAllowingStateLoss();

        // back on the page by the Back the check and amount screens show, the order left unpaid is its one order
        tap(again.findViewById(R.id.ll_back_btn));
        // Both back buttons are tapped before the page resumes, so that it lists the unpaid order.
        tap(amount.findViewById(R.id.ll_back));
        assertTrue(again.isFinishing() && amount.isFinishing());
        // The page goes through onPause and onResume, as when the screens above it close, and then
        // its list is awaited.
        pageScreen.pause().resume();
        await("the unfinished order on the page", () -> orderRows(pageOrders) == 1 ? true : null);
        // The one order row must name the payee and show the amount as "20.00".
        assertTrue(shows(item(pageOrders, "Li Wei"), "20.00"));
        assertFalse(shows(pageOrders, "No unfinished orders"));
        // The row's details button opens a check screen for that order, built from the Intent the
        // page started.
        tap(item(pageOrders, "Li Wei").findViewById(R.id.btn_details));
        EmqB2BCheckInfoActivity details = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, next(page, EmqB2BCheckInfoActivity.class)).setup().get();
        RecyclerView detailRows = details.findViewById(R.id.recyclerView);
        // The order's remitter and payee are read back by label to show the saved order kept both
        // parties.
        assertEquals("Cruz", field(await("the order's remitter", () -> item(detailRows, "Remitter details")), "Last name"));
        assertEquals("Wei", field(item(detailRows, "Beneficiary details"), "Last name"));
        tap(details.findViewById(R.id.ll_back_btn));
        assertTrue(details.isFinishing());
        // check_all opens the unfinished orders screen; the looper is then advanced two seconds
        // for its delayed work.
        tap(page.findViewById(R.id.check_all));
        UnFinishOrderActivity unfinished = Robolectric.buildActivity(UnFinishOrderActivity.class, next(page, UnFinishOrderActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView orders = unfinished.findViewById(R.id.rv_record);
        View order = await("the unfinished order", () -> item(orders, "Li"));
        // The order row must carry the country picked on the amount screen.
        assertTrue(shows(order, "Singapore"));
        tap(order.findViewById(R.id.btn_cancel));
        // The row disappearing shows the cancel took effect.
        await("the order cancelled", () -> item(orders, "Li") == null ? true : null);
        // Cancelling refunds nothing and charges nothing; assertEquals uses BigDecimal.equals, so
        // the balance must also have scale 2.
        assertEquals(new BigDecimal("3880.00"), me.balance);

        // the records: the paid order and the cancelled one, each with its state
        tap(page.findViewById(R.id.layout_remmit));
        // The records screen is opened from the page's layout_remmit and lists orders with their
        // state.
        GlobalRecordActivity records = Robolectric.buildActivity(GlobalRecordActivity.class, next(page, GlobalRecordActivity.class)).setup().get();
        RecyclerView recordRows = records.findViewById(R.id.rv_record);
        await("the cancelled order", () -> item(recordRows, "Canceled"));
        // The row showing "Successful" must show the paid 1120.00.
        assertTrue(shows(item(recordRows, "Successful"), "1120.00"));
    }

    /** The page's rows a user reads as orders (with their details button). */
    private static int orderRows(RecyclerView list) {
        // The lookup's result is discarded, and only child views attached at this point are
        // counted, not every item of the adapter.
        item(list, "");
        int orders = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child counts as an order row only if it holds a btn_details view.
            orders += list.getChildAt(i).findViewById(R.id.btn_details) != null ? 1 : 0;
        }
        return orders;
    }

    /** The value shown beside the label in a check screen's card. */
    private static String field(View card, String label) {
        // A card's rows are the children of its detail_layout, each with a tv_title label and a
        // tv_content value.
        ViewGroup rows = card.findViewById(R.id.detail_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row whose label equals the given one wins; if none matches, null is
            // returned and the caller's assertEquals fails.
            if (rows.getChildAt(i).<TextView>findViewById(R.id.tv_title).getText().toString().equals(label)) {
                return rows.getChildAt(i).<TextView>findViewById(R.id.tv_content).getText().toString();
            }
        }
        return null;
    }

    /** The form screen the fill-info screen opened, its fields typed in order and submitted, its result handed back. */
    private void filledForm(Activity fill, Class<? extends Activity> formClass, String... values) throws Exception {
        // The form is built from the Intent the fill screen started for that class.
        Intent intent = next(fill, formClass);
        Activity form = Robolectric.buildActivity(formClass, intent).setup().get();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        // The "Confirm" row is awaited first, so that all of the form's rows are laid out before
        // they are counted.
        View last = await("the form's fields", () -> item(rows, "Confirm"));
        int field = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View input = rows.getChildAt(i).findViewById(R.id.et_content);
            // Only inputs that are visible and shown, with visible ancestors, take a value, in row
            // order; the hidden ones are skipped.
            if (input.getVisibility() == View.VISIBLE && input.isShown()) {
                ((EditText) input).setText(values[field++]);
            }
        }
        // Every value given must have found a visible input.
        assertEquals(values.length, field);
        // The submit button must already be enabled with the fields filled in.
        assertTrue(item(rows, "Confirm").findViewById(R.id.btn_submit).isEnabled());
        tap(item(rows, "Confirm").findViewById(R.id.btn_submit));
        // The form's result is read only after the form is finishing.
        await("the saved form", () -> form.isFinishing() ? true : null);
        // The result reaches the fill screen as the answer to the Intent that opened this form.
        shadowOf(fill).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
