/*
 * Moves an account to a new mobile number through two code screens. ChangePhoneOldActivity asks
 * the server for a code to the current number and submits it. ChangePhoneActivity, built from the
 * intent that step starts, sends a code to the new number and submits that one. The test waits
 * until the server knows the user under the new number, then checks it is the same user and the
 * old number is gone.
 */
package com.mivevan.juancash.ui.module;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mobile number changed: a code to the current number, then one to the new number moves the account. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void theMobileNumberChangesWithACodeToEachNumber() throws Exception {
        logIn(server, PHONE);
        // Kept from before the change, so the end can check the record moved rather than a new one
        // being created.
        ServerStandIn.User me = server.user("63" + PHONE);
        ChangePhoneOldActivity old = Robolectric.buildActivity(ChangePhoneOldActivity.class).setup().get();
        tap(old.findViewById(R.id.tv_get_code));
        // lastCode is null until a code has gone to that number, so the wait ends once the server
        // has sent it.
        String oldCode = await("the code to the current number", () -> server.lastCode("63" + PHONE));
        old.<EditText>findViewById(R.id.edit_verify_code).setText(oldCode);
        tap(old.findViewById(R.id.btn_submit));

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, next(old, ChangePhoneActivity.class)).setup().get();
        change.<EditText>findViewById(R.id.edit_phone_number).setText("9179876543");
        tap(change.findViewById(R.id.tv_get_code));
        String newCode = await("the code to the new number", () -> server.lastCode("639179876543"));
        change.<EditText>findViewById(R.id.edit_verify_code).setText(newCode);
        tap(change.findViewById(R.id.btn_submit));
        // Waits until the submit has reached the server, so the assertions below do not run before
        // the move.
        await("the number moved", () -> server.user("639179876543"));
        assertEquals(me, server.user("639179876543"));
        assertNull(server.user("63" + PHONE));
    }
}
