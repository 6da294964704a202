package com.mivevan.juancash.ui.module.paybusiness;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.paybusiness.group.AcountManageActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;
import com.mivevan.juancash.ui.module.service.LifeServiceActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A bill paid once is saved as an account; paying again from that account fills in its details. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {

    @Test
    public void aBillIsPaidAgainFromTheSavedAccount() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000003");
        ServerStandIn.User user = server.user("639170000003");
        // The 500.00 credited here, before home is reached, is the starting balance for every
        // later total.
        server.credit(user.mobile, "500.00");
        setPayPasswordAndGoHome(server, "9170000003");

        LifeServiceActivity services = openServices();
        tap(services.findViewById(R.id.list_temple), "Electricity");
        SelectSupplierActivity billers = Robolectric.buildActivity(SelectSupplierActivity.class,
                next(services, SelectSupplierActivity.class)).setup().get();
        tap(billers.findViewById(R.id.rv_suppliers), "City Power");
        PayFillInfoActivity form = Robolectric.buildActivity(PayFillInfoActivity.class, next(billers, PayFillInfoActivity.class)).setup().get();
        RecyclerView fields = showing(form.findViewById(R.id.rv_suppliers), "Account name");
        // The first field takes the account number and the second the account name. The saved
        // account is later found by that number.
        fields.getChildAt(0).<EditText>findViewById(R.id.et_supply_value).setText("55501234");
        fields.getChildAt(1).<EditText>findViewById(R.id.et_supply_value).setText("Juan Dela Cruz");
        pay(form, "150");
        // 500.00 less 150 would be 350.00, but the balance shows 340.00, so the payment took 10.00
        // more than the amount typed.
        assertEquals(new BigDecimal("340.00"), user.balance);

        LifeServiceActivity again = openServices();
        // The saved account is listed on the services screen under its number, which is the text
        // the tap looks for.
        tap(again.findViewById(R.id.list_temple), "55501234");
        PayFillInfoActivity saved = Robolectric.buildActivity(PayFillInfoActivity.class, next(again, PayFillInfoActivity.class)).setup().get();
        RecyclerView filled = showing(saved.findViewById(R.id.rv_suppliers), "Juan Dela Cruz");
        // The account number comes back filled in from the saved account, next to the name that
        // showing waited for.
        assertEquals("55501234", filled.getChildAt(0).<EditText>findViewById(R.id.et_supply_value).getText().toString());
        pay(saved, "50");

        // The second bill follows the same rule: 340.00 less 50 and the extra 10.00 leaves 280.00,
        // and the trade's amount is that 60.00.
        assertEquals(new BigDecimal("280.00"), user.balance);
        // Index 0 holds the 60.00 bill, the second one paid, so the first trade in the list is the
        // latest.
        ServerStandIn.Trade bill = server.tradesOf(user).get(0);
        assertEquals("BILL", bill.type);
        assertEquals(new BigDecimal("60.00"), bill.amount);
        // The title joins the biller's name and the account number with a single space.
        assertEquals("City Power 55501234", bill.title);

        // deleted on the accounts page (the services' More), the account leaves its group's row
        LifeServiceActivity more = openServices();
        AppDriver.tap(await("More", () -> more.findViewById(R.id.btn_more)));
        AcountManageActivity manage = Robolectric.buildActivity(AcountManageActivity.class, next(more, AcountManageActivity.class)).setup().get();
        RecyclerView groups = manage.findViewById(R.id.recyclerView);
        AppDriver.tap(await("the saved account", () -> item(groups, "55501234")).findViewById(R.id.ic_delete));
        // Deleting asks first, and the dialog's right-hand button confirms.
        AppDriver.tap(await("the question", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)));
        // Done once the group row still shows but the account's number no longer does.
        await("the group without the account", () -> item(groups, "My accounts") != null && item(groups, "55501234") == null ? true : null);
    }

    /**
     * The link screen starts the services screen, and that started intent is replayed into a newly
     * built LifeServiceActivity, so each call returns a fresh screen.
     */
    private static LifeServiceActivity openServices() {
        JuanCashSchemeActivity link = Robolectric.buildActivity(JuanCashSchemeActivity.class, link("juancash://lifeservice")).setup().get();
        return Robolectric.buildActivity(LifeServiceActivity.class, next(link, LifeServiceActivity.class)).setup().get();
    }

    /** The amount typed, Pay, the cashier paid from the balance with the pay password. */
    private static void pay(PayFillInfoActivity form, String amount) {
        form.<EditText>findViewById(R.id.et_amount).setText(amount);
        TextView pay = form.findViewById(R.id.bt_pay);
        // Checked before the tap, so a form showing another label fails here rather than later in
        // the cashier.
        assertEquals("Pay", pay.getText().toString());
        AppDriver.tap(pay);
        payInCashier(form);
        // The form finishing marks the bill as paid, and the balance is read only after it.
        await("the bill paid", () -> form.isFinishing() ? true : null);
    }

    /** The list once it shows the text. */
    private static <T extends View> T showing(T list, String text) {
        // Returns the view itself once any text inside it contains the given text, so callers can
        // go on to read its children.
        return await(text, () -> find(list, text) != null ? list : null);
    }

    /** Taps what shows the text, once it does: the nearest view around it that listens. */
    private static void tap(View list, String text) {
        View v = await(text, () -> find(list, text));
        // The matched text often sits in a child that has no listener, so the walk climbs parent
        // by parent until it reaches a view that takes clicks, such as a label inside a clickable
        // row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppDriver.tap(v);
    }

    /**
     * Depth-first search. A TextView whose text contains the given text is returned at once;
     * otherwise each child of a ViewGroup is searched in order and the first match is returned, or
     * null if nothing matches. Matching is by substring, so "Power" would also find "City Power".
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
