/*
 * Covers buying phone load. One test picks a number's network, buys a 50 load, pays in the
 * cashier, and then finds and clears that number in the load history. The other test types a
 * number of no known network and expects a refusal with the balance untouched. Both tests start in
 * openLoad, which logs in, credits 500.00 and stores the home screen in a field that the first
 * test reuses to open the load screen again.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;
import com.mivevan.juancash.ui.view.text.PhoneEditText;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Load for a number bought from home's Load icon through the cashier; a number of no known network is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoadTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;
    /**
     * Set by openLoad, so it holds a screen only after that call.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void loadForAGlobeNumberIsPaidFromTheBalance() {
        PhoneChargeNewActivity load = openLoad(true);
        // The first GLOBE prefix in the server's catalog followed by seven digits, so the network
        // lookup matches it.
        String globe = server.catalog.carrierPrefixes.get("GLOBE").get(0) + "7654321";
        load.<PhoneEditText>findViewById(R.id.et_phone).setText(globe);
        TextView network = load.findViewById(R.id.tv_type);
        // Waits until the label shows (GLOBE) and does not contain Mine.
        await("the other number's network", () -> network.getText().toString().contains("(GLOBE)")
                && !network.getText().toString().contains("Mine") ? true : null);
        // the network picked again in the operator dialog, the label reads it bare
        tap(load.findViewById(R.id.tv_select_operator));
        android.app.Dialog operators = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(await("GLOBE in the operator dialog", () -> item(operators.findViewById(R.id.rv_operator), "GLOBE")));
        tap(operators.findViewById(R.id.tv_set));
        // After the operator pick the label holds only the network name, so this check is for
        // equality rather than containment.
        await("the picked network", () -> network.getText().toString().equals("GLOBE") ? true : null);
        RecyclerView products = load.findViewById(R.id.phone_charge_list);
        View fifty = await("the 50 load", () -> item(products, "₱50"));
        tap(fifty);
        // Choosing a product must enable Pay.
        assertTrue(load.findViewById(R.id.bt_pay).isEnabled());
        // Advances the main looper's clock by two seconds, so delayed work posted to it runs
        // before Pay is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(load.findViewById(R.id.bt_pay));

        payInCashier(load);

        ServerStandIn.User me = server.user("63" + PHONE);
        // 500.00 less the 50 load is 450.00. compareTo ignores scale, so both 450 and 450.00
        // match.
        await("the payment", () -> me.balance.compareTo(new BigDecimal("450.00")) == 0 ? true : null);
        ServerStandIn.Trade trade = server.tradesOf(me).get(0);
        assertEquals(new BigDecimal("50.00"), trade.amount);
        // The server stores the number with a leading 0 before the digits typed.
        assertEquals("0" + globe, trade.extra.get("phoneNumber"));
        assertEquals("SUCCESS", trade.status);

        // its first digits typed again, the number bought for shows in the load history under the field, with the network picked; "Clear history" under its last row empties it
        tap(await("the Load icon", () -> item(home.findViewById(R.id.icons_holder), "Load")));
        PhoneChargeNewActivity again = Robolectric.buildActivity(PhoneChargeNewActivity.class, next(home, PhoneChargeNewActivity.class)).setup().get();
        // Only the first four digits are typed, enough for the history list to offer the full
        // number.
        again.<PhoneEditText>findViewById(R.id.et_phone).setText(globe.substring(0, 4));
        RecyclerView history = again.findViewById(R.id.mobile_historys);
        View row = await("the number in the load history", () -> item(history, globe));
        assertTrue(shows(row, "Not in contacts (GLOBE)"));
        tap(row.findViewById(R.id.clear_history));
        tap(await("the question", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d.findViewById(R.id.btn_right) : null;
        }));
        // After Clear history, both the list and the stored records must be empty.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, PhoneNumberHelper.INSTANCE.loadPhoneRecords().size());
    }

    @Test
    public void aNumberOfNoKnownNetworkIsRefused() {
        PhoneChargeNewActivity load = openLoad(false);
        // The number starts with 999, which matches no carrier prefix. The refusal comes from
        // typing alone, without Pay being tapped.
        load.<PhoneEditText>findViewById(R.id.et_phone).setText("9991234567");
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "not available for this number's network") ? true : null);
        // The balance is still the 500.00 credited in openLoad.
        assertEquals(new BigDecimal("500.00"), server.user("63" + PHONE).balance);
    }

    /** Logged in with a balance, the load screen opened from home's Load icon, or else by the link juancash://eload. */
    private PhoneChargeNewActivity openLoad(boolean fromHome) {
        logIn(server, PHONE);
        server.credit("63" + PHONE, "500.00");
        home = setPayPasswordAndGoHome(server, PHONE);
        // The link path skips home's icons; the scheme screen's started intent is replayed into
        // the load screen.
        if (!fromHome) {
            JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class, link("juancash://eload")).setup().get();
            return Robolectric.buildActivity(PhoneChargeNewActivity.class, next(scheme, PhoneChargeNewActivity.class)).setup().get();
        }
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // The looper's clock moves on two seconds before the Load icon is looked for among home's
        // icons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(await("the Load icon", () -> item(icons, "Load")));
        return Robolectric.buildActivity(PhoneChargeNewActivity.class, next(home, PhoneChargeNewActivity.class)).setup().get();
    }
}
