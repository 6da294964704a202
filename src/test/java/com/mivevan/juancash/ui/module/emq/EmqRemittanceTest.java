/*
 * Two Robolectric tests drive the China remittance screens against a ServerStandIn. Most screens
 * are built from the Intent that `next` takes from the screen that opened them, and are driven
 * only through their views. A screen that finishes with a result has that result handed to its
 * opener by `back`. The first test pays two remittances to one payee and checks the server
 * balance, the success page and the lists after each. The second test only changes the route
 * through the country and type pickers. The remitter and the payee are both filled in on
 * EmqFillPayeeActivity, so `text` and `pick` serve both forms.
 */
package com.mivevan.juancash.ui.module.emq;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.emq.check.EmqCheckInfoActivity;
import com.mivevan.juancash.ui.module.emq.record.EmqRecordActivity;
import com.mivevan.juancash.ui.module.emq.record.RecentlyEmqActivityNew;
import com.mivevan.juancash.ui.module.emq.select.SimpleSelectActivity;
import com.mivevan.juancash.ui.module.emq.select.country.EmqSelectCountryActivity;
import com.mivevan.juancash.ui.module.emq.select.country.abbr.SelectCountryAbbrActivity;
import com.mivevan.juancash.ui.module.emq.select.type.RemittanceTypeActivity;
import com.mivevan.juancash.ui.view.TitleBar;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home's remittance icon (or the link juancash://remittochina) -> amount -> the remitter and a new payee filled in -> check -> cashier; the records list it. */
@RunWith(RobolectricTestRunner.class)
public class EmqRemittanceTest {

    /**
     * The server keys this user as this number with "63" in front, so every server call below
     * builds the id the same way.
     */
    private static final String PHONE = "9171234567";

    @Test
    public void aRemittanceToANewPayeeIsPaidAndListed() throws Exception {
        // Each test gets its own server from AppDriver, logs in and sets the pay password before
        // reaching home.
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        // 10000.00 is credited so that both payments fit: 7850.00 and then 1585.70 leave 564.30.
        server.credit("63" + PHONE, "10000.00");
        server.setLevel("63" + PHONE, 2);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // Advances the paused main looper by two seconds so that work home posts with a delay has
        // run before its icons are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(await("the remittance icon", () -> item(icons, "Remit to China")));
        // The index screen is built from the Intent home started for it; without `setup()` it
        // would never reach the resumed state its views are read in.
        EmqIndexActivity index = Robolectric.buildActivity(EmqIndexActivity.class, next(home, EmqIndexActivity.class)).setup().get();

        // The lambda returns null rather than false while the route text is not shown yet.
        await("the route", () -> shows(index.findViewById(R.id.tv_remittance_target), "China - Bank account") ? true : null);
        // The no-fee total asserted below holds only once this flag is set, so it is awaited
        // before any amount is typed.
        await("the first-remittance reduction", () -> index.isFirstReduce() ? true : null);
        // a decimal point typed first is no amount yet
        index.<EditText>findViewById(R.id.emq_amount_rmb).setText(".");
        // With just "." in the field the button stays disabled.
        assertTrue(!index.findViewById(R.id.btn).isEnabled());
        // Replaces the "." entirely; setText does not append.
        index.<EditText>findViewById(R.id.emq_amount_rmb).setText("1000");
        // the first remittance has no fee: 1000 at the catalog's 7.85
        assertTrue(shows(index.findViewById(R.id.emq_amount_pay), "7850.00"));
        // Opens the fill-info screen, built next from the Intent the index started.
        tap(index.findViewById(R.id.btn));
        EmqFillInfoActivity fill = Robolectric.buildActivity(EmqFillInfoActivity.class, next(index, EmqFillInfoActivity.class)).setup().get();

        // the remitter: names, an ID type and a nationality picked from the server's options
        tap(await("no remitter yet", () -> fill.findViewById(R.id.ll_remitter_not_add).getVisibility() == View.VISIBLE
                ? fill.findViewById(R.id.ll_remitter_not_add) : null));
        // The remitter form is the same activity class as the payee form further down; only the
        // Intent it is opened with differs.
        Intent toRemitter = next(fill, EmqFillPayeeActivity.class);
        EmqFillPayeeActivity remitter = Robolectric.buildActivity(EmqFillPayeeActivity.class, toRemitter).setup().get();
        RecyclerView rows = remitter.findViewById(R.id.recyclerView);
        // `text` writes into each row's et_item_value2 field, found by the row's label.
        text(await("the remitter's form", () -> item(rows, "First name")), "Juan");
        text(item(rows, "Last name"), "Dela Cruz");
        text(item(rows, "ID number"), "P1234567");
        text(item(rows, "Address"), "12 Rizal St, Manila");
        // The ID type comes from SimpleSelectActivity and the nationality from
        // SelectCountryAbbrActivity; `pick` hands each picker's result back to the form and checks
        // that the row shows it.
        pick(remitter, rows, "ID type", SimpleSelectActivity.class, "Passport");
        pick(remitter, rows, "Nationality", SelectCountryAbbrActivity.class, "Philippines");
        tap(remitter.findViewById(R.id.btn));
        // The remitter form's saved result reaches the fill screen only through this call, after
        // the form has finished.
        back(fill, toRemitter, remitter);
        await("the remitter shown", () -> shows(fill.findViewById(R.id.tv_remitter_name), "Juan Dela Cruz") ? true : null);
        // Tapping the remitter row opens its details; the ID type and the address asserted next
        // are read from there.
        tap(fill.findViewById(R.id.ll_remitter));
        assertEquals(View.VISIBLE, fill.findViewById(R.id.detail_layout).getVisibility());
        assertEquals("Passport", fill.<TextView>findViewById(R.id.tv_id_type).getText().toString());
        assertEquals("12 Rizal St, Manila", fill.<TextView>findViewById(R.id.tv_address).getText().toString());

        // a new payee (the row shown while there is none): an empty field is refused, then the form filled in
        tap(fill.findViewById(R.id.ll_empty_payee));
        // The same form class again, opened from the empty-payee row.
        Intent toPayee = next(fill, EmqFillPayeeActivity.class);
        EmqFillPayeeActivity payee = Robolectric.buildActivity(EmqFillPayeeActivity.class, toPayee).setup().get();
        RecyclerView fields = payee.findViewById(R.id.recyclerView);
        text(await("the payee's form", () -> item(fields, "First name")), "Li");
        text(item(fields, "Last name"), "Wei");
        text(item(fields, "Account number"), "6222021234567890");
        tap(payee.findViewById(R.id.btn));
        // The mobile number was left empty, so the submit is refused with this toast, and the form
        // must still be open.
        assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(!payee.isFinishing());
        // The mobile row's input is et_item_value, not the et_item_value2 that `text` fills.
        item(fields, "Mobile number").<EditText>findViewById(R.id.et_item_value).setText("13800138000");
        tap(payee.findViewById(R.id.btn));
        back(fill, toPayee, payee);
        RecyclerView payees = fill.findViewById(R.id.payee_list);
        // The payee is chosen by tapping its row once it appears in the fill screen's list.
        tap(await("the payee listed", () -> item(payees, "Li Wei")));
        tap(fill.findViewById(R.id.btn));

        EmqCheckInfoActivity check = Robolectric.buildActivity(EmqCheckInfoActivity.class, next(fill, EmqCheckInfoActivity.class)).setup().get();
        // The check screen groups thousands ("7,850.00") while the index showed "7850.00".
        assertTrue(shows(check.findViewById(R.id.tv_to_pay_amount), "7,850.00"));
        tap(check.findViewById(R.id.bt_to_pay));
        // payInCashier completes the payment from the check screen.
        payInCashier(check);

        ServerStandIn.User me = server.user("63" + PHONE);
        // compareTo ignores scale, so any representation of 10000 − 7850 = 2150 matches.
        await("the remittance paid", () -> me.balance.compareTo(new BigDecimal("2150.00")) == 0 ? true : null);
        // The trade at index 0 of the server's list for this user must be a REMITTANCE.
        assertEquals("REMITTANCE", server.tradesOf(me).get(0).type);
        EmqSuccessActivity success = Robolectric.buildActivity(EmqSuccessActivity.class, next(check, EmqSuccessActivity.class)).setup().get();
        await("the success page", () -> shows(success.findViewById(R.id.tv_bank_amount), "7,850.00") ? true : null);
        assertEquals("Li Wei", success.<TextView>findViewById(R.id.tv_bank_user_name).getText().toString());

        // the recent payees: this year's list the payee; 2018, picked from the year list, has none
        RecentlyEmqActivityNew recent = Robolectric.buildActivity(RecentlyEmqActivityNew.class).setup().get();
        // The recent-payees screen is built without an Intent and must list the new payee for the
        // current year.
        await("the payee among this year's", () -> item(recent.findViewById(R.id.rv_record), "Li Wei"));
        // The year tap opens a popup whose content view is a ListView; its item at position 0 is
        // clicked with a null view and id 0, and the screen must then show its empty tip.
        tap(recent.findViewById(R.id.tv_year));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        await("none in 2018", () -> recent.findViewById(R.id.tv_show_tip).getVisibility() == View.VISIBLE ? true : null);

        // the records (home's icon) list it with its amount
        tap(await("the records icon", () -> item(icons, "Remittance records")));
        // The records screen, opened from home's records icon, shows the amount unformatted.
        EmqRecordActivity records = Robolectric.buildActivity(EmqRecordActivity.class, next(home, EmqRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_record);
        await("the remittance listed", () -> item(list, "7850.00"));
        assertTrue(shows(item(list, "7850.00"), "Remittance to China"));

        // a second remittance to the same payee: the route's 1 % fee, charged once (1570.00 + 15.70)
        tap(item(icons, "Remit to China"));
        // A new index screen for the second payment; the first-remittance flag is not awaited
        // here.
        EmqIndexActivity again = Robolectric.buildActivity(EmqIndexActivity.class, next(home, EmqIndexActivity.class)).setup().get();
        await("the route", () -> shows(again.findViewById(R.id.tv_remittance_target), "China - Bank account") ? true : null);
        again.<EditText>findViewById(R.id.emq_amount_rmb).setText("200");
        // 200 × 7.85 = 1570.00, and the route's 1 % of that is 15.70.
        await("the fee", () -> shows(again.findViewById(R.id.emq_exchange_fee), "15.70") ? true : null);
        // 1570.00 + 15.70 = 1585.70; the fee appears once in the total.
        assertTrue(shows(again.findViewById(R.id.emq_amount_pay), "1585.70"));
        tap(again.findViewById(R.id.btn));
        EmqFillInfoActivity fillAgain = Robolectric.buildActivity(EmqFillInfoActivity.class, next(again, EmqFillInfoActivity.class)).setup().get();
        // The remitter saved in the first payment is shown without filling in the form again, and
        // the payee is still listed.
        await("the remitter shown", () -> shows(fillAgain.findViewById(R.id.tv_remitter_name), "Juan Dela Cruz") ? true : null);
        tap(await("the payee listed", () -> item(fillAgain.findViewById(R.id.payee_list), "Li Wei")));
        tap(fillAgain.findViewById(R.id.btn));
        EmqCheckInfoActivity checkAgain = Robolectric.buildActivity(EmqCheckInfoActivity.class, next(fillAgain, EmqCheckInfoActivity.class)).setup().get();
        assertTrue(shows(checkAgain.findViewById(R.id.tv_to_pay_amount), "1,585.70"));
        tap(checkAgain.findViewById(R.id.bt_to_pay));
        payInCashier(checkAgain);
        // 2150.00 − 1585.70 = 564.30 after the second payment.
        await("the second remittance paid", () -> me.balance.compareTo(new BigDecimal("564.30")) == 0 ? true : null);
        EmqSuccessActivity successAgain = Robolectric.buildActivity(EmqSuccessActivity.class, next(checkAgain, EmqSuccessActivity.class)).setup().get();
        await("the success page", () -> shows(successAgain.findViewById(R.id.tv_bank_amount), "1,585.70") ? true : null);
        tap(item(icons, "Remittance records"));
        EmqRecordActivity recordsAgain = Robolectric.buildActivity(EmqRecordActivity.class, next(home, EmqRecordActivity.class)).setup().get();
        // A fresh records screen must list the second payment's total beside the first.
        await("the second remittance listed", () -> item(recordsAgain.findViewById(R.id.rv_record), "1585.70"));
    }

    @Test
    public void anotherRouteIsPickedOnTheLinkedScreen() throws Exception {
        // Only login and the pay password are set up; no credit is needed because nothing is paid.
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        setPayPasswordAndGoHome(server, PHONE);
        // The scheme activity is built from the app's deep link, and the index is then built from
        // the Intent it started.
        JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class, link("juancash://remittochina")).setup().get();
        EmqIndexActivity index = Robolectric.buildActivity(EmqIndexActivity.class, next(scheme, EmqIndexActivity.class)).setup().get();
        await("the route", () -> shows(index.findViewById(R.id.tv_remittance_target), "China - Bank account") ? true : null);
        await("the first-remittance reduction", () -> index.isFirstReduce() ? true : null);

        // The route row opens the country picker; picking a country there opens the type picker.
        tap(index.findViewById(R.id.rl_select_remittance_type));
        Intent toCountry = next(index, EmqSelectCountryActivity.class);
        EmqSelectCountryActivity countries = Robolectric.buildActivity(EmqSelectCountryActivity.class, toCountry).setup().get();
        RecyclerView countryList = countries.findViewById(R.id.recyclerview);
        tap(await("the country", () -> item(countryList, "China")));
        Intent toType = next(countries, RemittanceTypeActivity.class);
        RemittanceTypeActivity types = Robolectric.buildActivity(RemittanceTypeActivity.class, toType).setup().get();
        RecyclerView typeList = types.findViewById(R.id.recyclerview);
        tap(await("the type", () -> item(typeList, "Alipay")));
        // The type picker is confirmed through its title bar's right-hand text view.
        TextView confirm = types.<TitleBar>findViewById(R.id.title_bar).getTvRight();
        assertEquals("Confirm", confirm.getText().toString());
        tap(confirm);
        // Results are handed back innermost first: the types go to the country picker, and only
        // then is that picker awaited as finished and its result handed to the index.
        back(countries, toType, types);
        back(index, toCountry, countries);
        // The index must now show the type picked instead of the bank account route.
        await("the picked route", () -> shows(index.findViewById(R.id.tv_remittance_target), "China - Alipay") ? true : null);
    }

    private static void text(View row, String value) {
        // Writes into et_item_value2, the input the remitter and payee rows share; a row without
        // that view would throw here.
        row.<EditText>findViewById(R.id.et_item_value2).setText(value);
    }

    /** A select row tapped, its picker's option tapped and handed back to the form. */
    private static void pick(Activity form, RecyclerView rows, String name, Class<? extends Activity> picker, String option) throws Exception {
        // Tapping the row's value area starts the picker, and `next` takes the Intent for the
        // given picker class.
        tap(item(rows, name).findViewById(R.id.rl_layout_value));
        Intent to = next(form, picker);
        Activity screen = Robolectric.buildActivity(picker, to).setup().get();
        RecyclerView options = screen.findViewById(R.id.recyclerview);
        // The option list is read from the picker's recyclerview once the option appears.
        tap(await("the option " + option, () -> item(options, option)));
        back(form, to, screen);
        // After the result is handed back, the row itself must show the picked option.
        assertTrue(shows(item(rows, name), option));
    }

    /** The result the finished screen set, handed back to the screen that opened it. */
    private static void back(Activity to, Intent opened, Activity from) {
        // The result is read only after the screen is finishing, because before that the screen
        // may not have set it yet.
        await(from.getClass().getSimpleName() + " finished", () -> from.isFinishing() ? true : null);
        // receiveResult delivers the result code and data to `to` as the answer to the request
        // that started `opened`.
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
