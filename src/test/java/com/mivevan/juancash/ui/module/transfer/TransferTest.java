/*
 * Logs in a payee first, so the server holds the payee's record, then logs in a level-2 payer
 * holding 500.00 who sets a pay password. The payer goes from home through contacts to a number
 * search, picks the found payee, and pays 150 through the cashier. The test then checks the
 * success page, both balances and the two ledger entries. If a dialog appears instead of the
 * cashier, its texts, gathered by texts, end the test with a readable failure.
 */
package com.mivevan.juancash.ui.module.transfer;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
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
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.contact.SearchContactActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;
import com.mivevan.juancash.ui.view.widget.LoadDialog;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home's Transfer -> contacts -> the payee's number found -> amount -> cashier; both balances and ledgers show it. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void aTransferToANumberMovesTheMoneyToItsWallet() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000021");
        ServerStandIn.User payee = server.user("639170000021");
        // The names are set on the payee's record so the transfer screen can show "Ana" once it
        // loads the payee.
        payee.firstName = "Ana";
        payee.lastName = "Cruz";
        logIn(server, "9170000022");
        ServerStandIn.User payer = server.user("639170000022");
        server.credit(payer.mobile, "500.00");
        server.setLevel(payer.mobile, 2);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000022");

        RecyclerView icons = home.findViewById(R.id.icons_holder);
        await("the Transfer icon", () -> icons.getChildCount() > 0 && shows(icons.getChildAt(0), "Transfer") ? true : null);
        tap(item(icons, "Transfer"));
        TransferEntranceActivity entrance = Robolectric.buildActivity(TransferEntranceActivity.class, next(home, TransferEntranceActivity.class)).setup().get();
        tap(entrance.findViewById(R.id.rb_contact));
        TransferContactActivity contacts = Robolectric.buildActivity(TransferContactActivity.class, next(entrance, TransferContactActivity.class)).setup().get();
        // READ_CONTACTS is granted before the contacts entry is tapped, so the search screen opens
        // from that tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(contacts.findViewById(R.id.rl_contacts));
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class, next(contacts, SearchContactActivity.class)).setup().get();
        search.<EditText>findViewById(R.id.et_search).setText("9170000021");
        // The search result list is filled after this tap, so its first row is awaited before its
        // button is pressed.
        tap(search.findViewById(R.id.ll_net_content));
        RecyclerView found = search.findViewById(R.id.rv_contact_result);
        await("the payee found", () -> found.getChildCount() > 0 ? true : null);
        tap(found.getChildAt(0).findViewById(R.id.btn));

        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, next(search, TransferActivity.class)).setup().get();
        await("the payee's name", () -> shows(transfer.findViewById(R.id.receiver_name_text), "Ana") ? true : null);
        transfer.<EditText>findViewById(R.id.amount_input).setText("150");
        tap(transfer.findViewById(R.id.button_confirm));
        // the cashier, or the dialog the app shows instead (short balance, the server's refusal), whose words the failure gives
        await("the cashier", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            Object cashier = transfer.getSupportFragmentManager().findFragmentByTag("open-pay");
            // LoadDialog is left out of the check, so only another dialog showing without the
            // "open-pay" fragment fails the test early; otherwise the lambda returns the fragment,
            // or null to keep waiting.
            if (cashier == null && shown != null && shown.isShowing() && !(shown instanceof LoadDialog)) {
                throw new AssertionError("the confirm tap met a dialog: " + texts(shown.getWindow().getDecorView()));
            }
            return cashier;
        });
        payInCashier(transfer);

        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, next(transfer, ConsumeSuccessActivity.class)).setup().get();
        assertEquals("150.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        // 500.00 - 150 = 350.00 for the payer, and the payee goes from nothing to 150.00, so no
        // fee is taken.
        assertEquals(new BigDecimal("350.00"), payer.balance);
        assertEquals(new BigDecimal("150.00"), payee.balance);
        ServerStandIn.Trade out = server.tradesOf(payer).get(0);
        ServerStandIn.Trade in = server.tradesOf(payee).get(0);
        assertEquals("TRANSFER", out.type);
        // The payer's and the payee's trades share one order number; income is true only on the
        // payee's side.
        assertEquals(out.orderNo, in.orderNo);
        assertTrue(in.income && !out.income);
    }

    /**
     * Gathers every TextView's text under a view, each quoted and followed by a space, so a
     * failure message can show a dialog's words.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return "\"" + ((TextView) view).getText() + "\" ";
        String all = "";
        // The instanceof test in the condition ends the loop at once for a view that is neither a
        // TextView nor a ViewGroup, which therefore adds an empty string, as an empty ViewGroup
        // does.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
