/*
 * One Robolectric test pays two business remittances to China through the Premium tab, which leads
 * from the China amount screen to the B2B screens. The remitting company is filled in once, with
 * its sample screen and country-code picker. A new payee company is refused while a field is
 * empty, then accepted. Server balances and fresh record screens are checked after each payment.
 * The second payment must show no first-remittance offer and add the route's flat fee once.
 * `premium` is the shared route to the B2B amount screen, and `text` and `back` fill rows and
 * return form results.
 */
package com.mivevan.juancash.ui.module.emqb2b;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.emq.EmqIndexActivity;
import com.mivevan.juancash.ui.module.emqb2b.record.EmqB2BRecordActivity;
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity;
import com.mivevan.juancash.ui.view.ChooseDropBgTitleBar;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's "Remit to China" -> the EMQ amount screen's "Premium" tab -> B2B amount -> the remitting company and a new payee
 * company filled in -> check -> cashier; the B2B records list it. A second remittance has the route's fee, charged once.
 */
@RunWith(RobolectricTestRunner.class)
public class EmqB2BRemittanceTest {

    /**
     * The server keys the user as "63" plus this number.
     */
    private static final String PHONE = "9171234567";

    @Test
    public void aBusinessRemittanceToANewPayeeIsPaidAndListed() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        // 10000.00 is credited so the payments of 7850.00 and 1670.00 leave 480.00.
        server.credit("63" + PHONE, "10000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);

        // `premium` returns the B2B amount screen only after its route text is shown.
        EmqB2BIndexActivity index = premium(home);
        // The free-first-remittance text must be on screen before the no-fee total below is
        // expected.
        await("the first-remittance offer", () -> shows(index.findViewById(R.id.tv_first_reduce), "First remittance free") ? true : null);
        // a decimal point typed first, as in ".5", is no amount yet
        index.<EditText>findViewById(R.id.emq_amount_rmb).setText(".");
        // Replaces the lone "." with 1000; unlike the non-B2B flow, the button is not checked
        // while "." is in the field.
        index.<EditText>findViewById(R.id.emq_amount_rmb).setText("1000");
        // the first remittance has no fee: 1000 at the catalog's 7.85
        assertTrue(shows(index.findViewById(R.id.emq_amount_pay), "7850.00"));
        tap(index.findViewById(R.id.btn));
        // Both the remitter and the payee appear as rows of this one payee_list.
        EmqB2BFillInfoActivity fill = Robolectric.buildActivity(EmqB2BFillInfoActivity.class, next(index, EmqB2BFillInfoActivity.class)).setup().get();
        RecyclerView list = fill.findViewById(R.id.payee_list);

        // the remitting company
        tap(await("no remitter yet", () -> item(list, "Remitter information")).findViewById(R.id.add_info));
        // The add_info view inside the "Remitter information" row opens the remitting-company
        // form.
        Intent toRemitter = next(fill, EmqB2BRemiterFillInfoActivity2.class);
        EmqB2BRemiterFillInfoActivity2 remitter = Robolectric.buildActivity(EmqB2BRemiterFillInfoActivity2.class, toRemitter).setup().get();
        RecyclerView rows = remitter.findViewById(R.id.recyclerView);
        // `text` fills the row's et_content input.
        text(await("the remitter's form", () -> item(rows, "Company name")), "Manila Trading Inc.");
        // the form's sample: the stand-in's filled-in example of the remitting company
        tap(item(rows, "See a sample").findViewById(R.id.check_case));
        // The sample screen is built from the remitter form and left open; the form is filled in
        // afterwards.
        EmqFillInfoCaseActivity sample = Robolectric.buildActivity(EmqFillInfoCaseActivity.class, next(remitter, EmqFillInfoCaseActivity.class)).setup().get();
        RecyclerView cases = sample.findViewById(R.id.recyclerView);
        // The sample's registration row must show this value, which is then typed into the form.
        assertTrue(shows(await("the sample", () -> item(cases, "Registration number")), "CS201912345"));
        text(item(rows, "Registration number"), "CS201912345");
        text(item(rows, "Address"), "12 Ayala Avenue, Makati");
        // the company's mobile number, its country code picked on the picker
        tap(item(rows, "Mobile number").findViewById(R.id.ll_select_country_sender));
        // The mobile row's country selector opens PickUsualActivity.
        Intent toCodes = next(remitter, PickUsualActivity.class);
        PickUsualActivity codes = Robolectric.buildActivity(PickUsualActivity.class, toCodes).setup().get();
        tap(codes.findViewById(R.id.china_view));
        // The picker's result is handed back at once, without waiting for the picker to finish as
        // `back` would.
        shadowOf(remitter).receiveResult(toCodes, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        // Picking china_view must set the code "+86".
        assertTrue(shows(item(rows, "Mobile number").findViewById(R.id.tv_select_country), "+86"));
        // The mobile input is et_mobile, which `text` does not reach.
        item(rows, "Mobile number").<EditText>findViewById(R.id.et_mobile).setText("9171234567");
        tap(remitter.findViewById(R.id.btn));
        back(fill, toRemitter, remitter);
        // The company's name appearing as a row shows the remitter was saved.
        await("the remitter shown", () -> item(list, "Manila Trading Inc."));

        // a new payee company: an empty field is refused, then the form filled in
        tap(await("no payee yet", () -> item(list, "Add beneficiary information")).findViewById(R.id.add_info));
        // The payee form is opened from the add_info view of the "Add beneficiary information"
        // row.
        Intent toPayee = next(fill, EmqB2BPayeeFillInfoActivity2.class);
        EmqB2BPayeeFillInfoActivity2 payee = Robolectric.buildActivity(EmqB2BPayeeFillInfoActivity2.class, toPayee).setup().get();
        RecyclerView fields = payee.findViewById(R.id.recyclerView);
        text(await("the payee's form", () -> item(fields, "Company name")), "Shanghai Export Co., Ltd.");
        text(item(fields, "Account number"), "6222021234567890");
        tap(payee.findViewById(R.id.btn));
        // Submitting with the address empty raises this toast, which is awaited rather than
        // asserted at once.
        await("the empty field refused", () -> "Please enter the address".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(!payee.isFinishing());
        text(item(fields, "Address"), "88 Century Avenue, Shanghai");
        item(fields, "Mobile number").<EditText>findViewById(R.id.et_mobile).setText("13812345678");
        tap(payee.findViewById(R.id.btn));
        back(fill, toPayee, payee);
        // The payee is chosen by tapping the root view of its row.
        tap(await("the payee listed", () -> item(list, "Shanghai Export Co., Ltd.")).findViewById(R.id.root));
        // The button is awaited as enabled after the payee is chosen, before it is tapped.
        await("the payee chosen", () -> fill.findViewById(R.id.btn).isEnabled() ? true : null);
        tap(fill.findViewById(R.id.btn));

        EmqB2BCheckInfoActivity check = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, next(fill, EmqB2BCheckInfoActivity.class)).setup().get();
        // The B2B check screen shows the total without a thousands separator.
        assertTrue(shows(check.findViewById(R.id.emq_exchange_amount_text), "7850.00"));
        tap(check.findViewById(R.id.btn));
        payInCashier(check);

        ServerStandIn.User me = server.user("63" + PHONE);
        // 10000 − 7850 = 2150, compared by value and not by scale.
        await("the remittance paid", () -> me.balance.compareTo(new BigDecimal("2150.00")) == 0 ? true : null);
        assertEquals("REMITTANCE", server.tradesOf(me).get(0).type);

        // The record screen is built without an Intent and must list the payment under its payee
        // company.
        EmqB2BRecordActivity records = Robolectric.buildActivity(EmqB2BRecordActivity.class).setup().get();
        RecyclerView recordList = records.findViewById(R.id.rv_record);
        await("the remittance listed", () -> item(recordList, "7850.00"));
        assertTrue(shows(item(recordList, "7850.00"), "Business remittance to Shanghai Export Co., Ltd."));

        // a second remittance to the same company: no first-remittance offer, the route's 100 fee charged once (1570.00 + 100)
        EmqB2BIndexActivity again = premium(home);
        // The offer view is read for the second payment, which goes through the Premium tab again.
        TextView offer = again.findViewById(R.id.tv_first_reduce);
        // This waits until the offer text is no longer empty; without the wait, the assertFalse
        // below would also pass on a blank view.
        await("the first-remittance answer", () -> offer.length() > 0 ? true : null);
        assertFalse(shows(offer, "First remittance free"));
        again.<EditText>findViewById(R.id.emq_amount_rmb).setText("200");
        // 200 × 7.85 = 1570.00, and this route's fee is a flat 100 rather than a share of the
        // amount.
        assertTrue(shows(again.findViewById(R.id.emq_exchange_fee), "Fee: ₱100"));
        // 1570.00 + 100 = 1670.00.
        assertTrue(shows(again.findViewById(R.id.emq_amount_pay), "1670.00"));
        tap(again.findViewById(R.id.btn));
        EmqB2BFillInfoActivity fillAgain = Robolectric.buildActivity(EmqB2BFillInfoActivity.class, next(again, EmqB2BFillInfoActivity.class)).setup().get();
        RecyclerView listAgain = fillAgain.findViewById(R.id.payee_list);
        // Both parties saved by the first payment are listed again, so neither form is filled in.
        await("the remitter shown", () -> item(listAgain, "Manila Trading Inc."));
        tap(await("the payee listed", () -> item(listAgain, "Shanghai Export Co., Ltd.")).findViewById(R.id.root));
        tap(fillAgain.findViewById(R.id.btn));
        EmqB2BCheckInfoActivity checkAgain = Robolectric.buildActivity(EmqB2BCheckInfoActivity.class, next(fillAgain, EmqB2BCheckInfoActivity.class)).setup().get();
        assertTrue(shows(checkAgain.findViewById(R.id.emq_exchange_amount_text), "1670.00"));
        tap(checkAgain.findViewById(R.id.btn));
        payInCashier(checkAgain);
        // 2150.00 − 1670.00 = 480.00.
        await("the second remittance paid", () -> me.balance.compareTo(new BigDecimal("480.00")) == 0 ? true : null);
        EmqB2BRecordActivity recordsAgain = Robolectric.buildActivity(EmqB2BRecordActivity.class).setup().get();
        // A new record screen must list the 1670.00 payment.
        await("the second remittance listed", () -> item(recordsAgain.findViewById(R.id.rv_record), "1670.00"));
    }

    /** Home's "Remit to China", then the EMQ amount screen's "Premium" tab: the B2B amount screen. */
    private static EmqB2BIndexActivity premium(HomeActivity home) {
        // The home icon opens the China amount screen, and the B2B screen is reached only from
        // there.
        tap(await("the remittance icon", () -> item(home.findViewById(R.id.icons_holder), "Remit to China")));
        EmqIndexActivity emq = Robolectric.buildActivity(EmqIndexActivity.class, next(home, EmqIndexActivity.class)).setup().get();
        // `clickable` finds the "Premium" view inside the title bar's CommonTabLayout, and tapping
        // it starts the B2B amount screen.
        tap(clickable(emq.<ChooseDropBgTitleBar>findViewById(R.id.title_bar).getCommonTabLayout(), "Premium"));
        EmqB2BIndexActivity index = Robolectric.buildActivity(EmqB2BIndexActivity.class, next(emq, EmqB2BIndexActivity.class)).setup().get();
        // Returns only after the route is shown, so callers can type an amount at once.
        await("the route", () -> shows(index.findViewById(R.id.tv_remittance_target), "China") ? true : null);
        return index;
    }

    private static void text(View row, String value) {
        // Writes into the row's et_content input; the B2B forms use this id where the non-B2B
        // forms use et_item_value2.
        row.<EditText>findViewById(R.id.et_content).setText(value);
    }

    /** The result the finished screen set, handed back to the screen that opened it. */
    private static void back(Activity to, Intent opened, Activity from) {
        // Waits for the form to finish, so that the result read next is the one it set.
        await(from.getClass().getSimpleName() + " finished", () -> from.isFinishing() ? true : null);
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
