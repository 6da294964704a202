/*
 * Tests that closing an account still holding money is refused. It logs in, puts 25.00 on the
 * server account, goes through the cancel screen's checkbox, next button and confirm dialog, then
 * waits for a dialog reading "You still have a balance".
 */
package com.mivevan.juancash.ui.module.mine;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.CheckBox;

import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Closing an account that still holds money is refused, and the account stays. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void accountWithMoneyLeftIsNotClosed() throws Exception {
        ServerStandIn server = server();
        logIn(server, "9171234567");
        // The server keys users as "63" followed by the number logIn takes, so this credits the
        // account just logged in as 9171234567.
        server.credit("639171234567", "25.00");
        setPayPasswordAndGoHome(server, "9171234567");

        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        cancel.<CheckBox>findViewById(R.id.cb_verified).setChecked(true);
        tap(cancel.findViewById(R.id.bt_next));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn_right));
        await("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), "You still have a balance") ? d : null;
        });
        // Finding the user on the server after the refusal shows the account was not closed.
        assertNotNull(server.user("639171234567"));
    }
}
