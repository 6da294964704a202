/*
 * Drives the app's bank-remittance screens end to end under Robolectric against the server object
 * from AppDriver, then acts as the operator on that server and checks what the app and the ledger
 * show. Each test logs in, submits a slip through submitSlip, and reopens the slip history through
 * openHistory; both start from the same amount screen. The server's approveSlip or refuseSlip then
 * decides the slip. Each activity is built from the intent the previous screen started, so every
 * step depends on the tap before it.
 */
package com.mivevan.juancash.ui.module.topup.remittance;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.remittance.ResultVo;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.cashin.REMITTANCEInputMoneyActivity;
import com.mivevan.juancash.ui.module.notify.NotificationsActivity;
import com.mivevan.juancash.ui.module.topup.remittance.details.RemittanceDetailsActivity;
import com.mivevan.juancash.ui.module.topup.remittance.record.RemittanceAdapter;
import com.mivevan.juancash.ui.module.topup.remittance.record.RemittanceHistoryActivity;
import com.mivevan.juancash.ui.module.withdrawa.WithdrawaBankSuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bank remittance slip: amount, the operator's account, the slip's picture; pending until the operator approves and credits it, or refuses it. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceSlipTest {

    /**
     * The local number without its country prefix; the server keys the user as "63" + PHONE, here
     * "639171234567".
     */
    private static final String PHONE = "9171234567";

    /**
     * Gives each test a fresh directory for the slip's picture file, which JUnit deletes after the
     * test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aSlipIsPendingUntilApprovedThenCredited() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        ServerStandIn.User user = server.user("63" + PHONE);
        REMITTANCEInputMoneyActivity input = submitSlip("500");
        // signum makes the check hold for zero at any scale, such as 0 or 0.00, so submitting a
        // slip on its own must credit nothing.
        assertEquals(0, user.balance.signum());

        RemittanceHistoryActivity history = openHistory(input);
        // row yields null until the list and its adapter exist and a row shows "Pending", so the
        // wait ends only once the slip is listed.
        View pending = await("the slip listed pending", () -> row(history, "Pending"));
        assertTrue(shows(pending, "500"));

        // The approval happens on the server only; the credited 500 then reads "500.00", and its
        // trade is the newest one, at index 0.
        server.approveSlip("63" + PHONE);
        assertEquals("500.00", user.balance.toPlainString());
        assertEquals("Bank remittance", server.tradesOf(user).get(0).title);

        // A new history activity is built because the first one still holds the list loaded before
        // the approval.
        RemittanceHistoryActivity again = openHistory(input);
        View approved = await("the slip listed approved", () -> row(again, "Approved"));
        tap(approved);
        RemittanceDetailsActivity details = Robolectric.buildActivity(RemittanceDetailsActivity.class,
                next(again, RemittanceDetailsActivity.class)).setup().get();
        assertEquals("Approved", details.<TextView>findViewById(R.id.tv_apply_state).getText().toString());
        // The operator's account number chosen in submitSlip appears among the slip's details.
        assertNotNull(item(details.findViewById(R.id.rv_remittance_info), "001234567890"));
    }

    @Test
    public void aRefusedSlipCreditsNothingAndShowsTheReason() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        REMITTANCEInputMoneyActivity input = submitSlip("300");
        // The slip is refused right after it is submitted, so the balance stays zero, and the
        // reason given here is the text the notification list and the details screen must show.
        server.refuseSlip("63" + PHONE, "The slip cannot be read");
        assertEquals(0, server.user("63" + PHONE).balance.signum());

        NotificationsActivity notes = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        await("the refusal notified", () -> item(notes.findViewById(R.id.rv_notify_list), "The slip cannot be read"));

        // What the refusal's push (PushMsgReceiver, cmd 700002) does: the slip opened by its id.
        RemittanceHistoryActivity history = openHistory(input);
        await("the slip listed refused", () -> row(history, "Refused"));
        RecyclerView list = history.findViewById(R.id.rv_base);
        // Index 0 is the slip just refused, the only one this test submits.
        RemittanceDetailsActivity.Companion.startRemittanceDetailsById(history,
                (ResultVo.RemittanceBean) ((RemittanceAdapter) list.getAdapter()).getData().get(0));
        RemittanceDetailsActivity details = Robolectric.buildActivity(RemittanceDetailsActivity.class,
                next(history, RemittanceDetailsActivity.class)).setup().get();
        TextView state = details.findViewById(R.id.tv_apply_state);
        // The state label is polled until it reads "Refused"; the lambda returns null before that,
        // so the wait continues.
        await("the slip fetched by its id", () -> "Refused".equals(state.getText().toString()) ? true : null);
        // A refused slip shows its remark block, which holds the reason passed to refuseSlip.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_remark).getVisibility());
        assertEquals("The slip cannot be read", details.<TextView>findViewById(R.id.tv_remark).getText().toString());
    }

    /** Amount -> the operator's first account -> the slip's picture -> confirm: the success page names the account. */
    private REMITTANCEInputMoneyActivity submitSlip(String amount) throws Exception {
        // This screen is returned so that callers can open the history from its icon.
        REMITTANCEInputMoneyActivity input = Robolectric.buildActivity(REMITTANCEInputMoneyActivity.class).setup().get();
        input.<EditText>findViewById(R.id.et_transfer_amount).setText(amount);
        tap(input.findViewById(R.id.bt_next));
        OfflineRemittanceActivity offline = Robolectric.buildActivity(OfflineRemittanceActivity.class,
                next(input, OfflineRemittanceActivity.class)).setup().get();

        // The operator's accounts load into the first fragment after it is shown; the list is
        // returned only once its adapter has at least one item.
        RecyclerView accounts = await("the operator's accounts", () -> {
            RecyclerView rv = offline.firstFragment.requireView().findViewById(R.id.rv_bank_account);
            return rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        View account = item(accounts, "001234567890");
        assertNotNull(account);
        tap(account);
        // The account must be tapped before next; the second fragment is then awaited until
        // isAdded, since requireView needs an attached fragment.
        tap(offline.firstFragment.requireView().findViewById(R.id.btn_next));
        VoucherUploadFragment voucher = offline.secondFragment;
        View upload = await("the slip step", () -> voucher.isAdded() ? voucher.requireView().findViewById(R.id.iv_upload) : null);

        // The permissions are granted before the pick, so no permission prompt stands between the
        // tap on the upload view and the picture.
        shadowOf(offline.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickPicture(offline, upload, qrPicture(dir.getRoot(), "deposit slip"));
        View confirm = voucher.requireView().findViewById(R.id.btn_confirm);
        // Confirm is polled until it is enabled, which happens once the picked picture is shown.
        await("the slip shown", () -> confirm.isEnabled() ? true : null);
        tap(confirm);
        Intent done = next(offline, WithdrawaBankSuccessActivity.class);
        WithdrawaBankSuccessActivity success = Robolectric.buildActivity(WithdrawaBankSuccessActivity.class, done).setup().get();
        // The success page names the bank of the chosen account.
        assertTrue(shows(success.getWindow().getDecorView(), "BDO Unibank"));
        return input;
    }

    /** The amount screen's history icon -> the list of the user's slips. */
    private static RemittanceHistoryActivity openHistory(REMITTANCEInputMoneyActivity input) {
        // Each call taps the history icon again and builds a new history activity from the latest
        // started intent.
        tap(input.findViewById(R.id.iv_recharge_card));
        return Robolectric.buildActivity(RemittanceHistoryActivity.class, next(input, RemittanceHistoryActivity.class)).setup().get();
    }

    private static View row(RemittanceHistoryActivity history, String text) {
        RecyclerView list = history.findViewById(R.id.rv_base);
        // Returning null while the list or its adapter is missing lets callers hand row straight
        // to await.
        return list == null || list.getAdapter() == null ? null : item(list, text);
    }
}
