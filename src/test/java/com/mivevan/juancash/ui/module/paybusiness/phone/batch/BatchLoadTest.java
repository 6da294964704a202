/*
 * Walks through a batch load. The load screen's add button opens the batch screen, two numbers go
 * in, one 50 product is chosen for both, the check screen shows the total, and the pay password is
 * entered. The success screen leads to the batch's details, which must list both numbers. The
 * batch screen's add button then opens the history, which must list the batch by its total.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeNewActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.check.BatchCheckActivityV19;
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.details.BatchDetailsActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.history.BatchPhoneHistoryActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.select.BatchChargeSelectActivityV19;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two Globe numbers loaded in one batch from the load screen's "+", paid with the pay password; the batch's details and the history show it. */
@RunWith(RobolectricTestRunner.class)
public class BatchLoadTest {

    private static final String PHONE = "9171234567";

    @Test
    public void aBatchOfTwoNumbersIsPaidFromTheBalance() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        server.credit("63" + PHONE, "500.00");
        setPayPasswordAndGoHome(server, PHONE);
        // The load screen is built directly, after the pay password was set on the way home.
        PhoneChargeNewActivity load = Robolectric.buildActivity(PhoneChargeNewActivity.class).setup().get();
        tap(load.findViewById(R.id.ll_add));

        BatchPhoneChargeActivity batch = Robolectric.buildActivity(BatchPhoneChargeActivity.class, next(load, BatchPhoneChargeActivity.class)).setup().get();
        TextView carrier = batch.findViewById(R.id.operation_business_type);
        // The carrier label must read GLOBE before any numbers are typed.
        await("the carrier", () -> carrier.getText().toString().equals("GLOBE") ? true : null);
        batch.<EditText>findViewById(R.id.et_number).setText("9171112222");
        // The same field takes each number in turn, and the details later list both.
        batch.<EditText>findViewById(R.id.et_number).setText("9273334444");
        tap(batch.findViewById(R.id.btn_next));

        BatchChargeSelectActivityV19 select = Robolectric.buildActivity(BatchChargeSelectActivityV19.class, next(batch, BatchChargeSelectActivityV19.class)).setup().get();
        RecyclerView products = select.findViewById(R.id.phone_charge_list);
        // Matches the first product row whose text contains 50.
        tap(await("the 50 load", () -> item(products, "50")));
        tap(select.findViewById(R.id.btn_pay));

        BatchCheckActivityV19 check = Robolectric.buildActivity(BatchCheckActivityV19.class, next(select, BatchCheckActivityV19.class)).setup().get();
        // Two numbers at 50 each make 100, the total shown before paying.
        assertTrue(shows(check.findViewById(R.id.tv_real_money), "100"));
        tap(check.findViewById(R.id.bt_pay));
        enterPayPassword();

        BatchSuccessActivity done = Robolectric.buildActivity(BatchSuccessActivity.class, next(check, BatchSuccessActivity.class)).setup().get();
        // 500.00 less 100 leaves 400.00.
        assertEquals(new BigDecimal("400.00"), server.user("63" + PHONE).balance);
        tap(done.findViewById(R.id.btn_details));
        BatchDetailsActivity details = Robolectric.buildActivity(BatchDetailsActivity.class, next(done, BatchDetailsActivity.class)).setup().get();
        RecyclerView numbers = details.findViewById(R.id.rv_batch_detail);
        await("the first number", () -> item(numbers, "9171112222"));
        await("the second number", () -> item(numbers, "9273334444"));

        // The batch screen built earlier is still in hand, and its add button now opens the
        // history.
        tap(batch.findViewById(R.id.ll_add));
        BatchPhoneHistoryActivity history = Robolectric.buildActivity(BatchPhoneHistoryActivity.class, next(batch, BatchPhoneHistoryActivity.class)).setup().get();
        RecyclerView batches = history.findViewById(R.id.recyclerView);
        // The history writes the batch total as 100.0.
        await("the batch in the history", () -> item(batches, "100.0"));
    }
}
