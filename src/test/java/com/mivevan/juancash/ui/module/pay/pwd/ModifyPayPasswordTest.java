/*
 * Drives a pay password change through the screens: security settings, the password entrance, the
 * old-password check, then the reset screen, then a fresh check screen that proves which password
 * is now accepted. A wrong old password must draw a toast naming the attempts left. The two
 * helpers are used in pairs: enterOld types and submits, and refused waits for that toast and then
 * clears it.
 */
package com.mivevan.juancash.ui.module.pay.pwd;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.mine.SecuritySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Security -> password entrance -> old pay password checked -> new one set; the old one no longer checks. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPayPasswordTest {

    private static final String NEW_PASSWORD = "580417";

    @Test
    public void payPasswordIsChangedThroughTheScreens() throws Exception {
        ServerStandIn server = server();
        logIn(server, "9171234567");
        setPayPasswordAndGoHome(server, "9171234567");

        // Security settings is built directly rather than reached from home.
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        tap(security.findViewById(R.id.rl_change_login_pwd));
        PwdManagerEntranceActivity entrance = Robolectric.buildActivity(PwdManagerEntranceActivity.class,
                next(security, PwdManagerEntranceActivity.class)).setup().get();
        tap(entrance.findViewById(R.id.bt_remember));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class,
                next(entrance, ModifyPwdActivity.class)).setup().get();

        // One wrong try comes first, so the refusal and its attempts count show before the right
        // password is entered.
        enterOld(modify, "111111");
        refused("4 attempt(s) left");
        enterOld(modify, PAY_PASSWORD);
        ResetPwdACtivity reset = Robolectric.buildActivity(ResetPwdACtivity.class,
                next(modify, ResetPwdACtivity.class)).setup().get();
        reset.<EditText>findViewById(R.id.et_pwd).setText(NEW_PASSWORD);
        reset.<EditText>findViewById(R.id.et_cfrm_pwd).setText(NEW_PASSWORD);
        tap(reset.findViewById(R.id.btn_register));
        // The reset screen finishing marks the new password as saved. Waiting for it keeps the
        // next check from running before the save.
        await("the new password saved", () -> reset.isFinishing() ? reset : null);

        // A fresh check screen starts with nothing left in its field. The old password now draws
        // the same refusal and count, and the new one leads on to the reset screen.
        ModifyPwdActivity again = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        enterOld(again, PAY_PASSWORD);
        refused("4 attempt(s) left");
        enterOld(again, NEW_PASSWORD);
        assertTrue(next(again, ResetPwdACtivity.class) != null);
    }

    /**
     * Puts every digit at once into the code view's second child, the EditText it holds, and then
     * submits.
     */
    private static void enterOld(Activity modify, String digits) {
        ViewGroup code = modify.findViewById(R.id.vcv_input);
        ((EditText) code.getChildAt(1)).setText(digits);
        tap(modify.findViewById(R.id.btn_register));
    }

    /** The server's refusal, shown as the app shows a plain message: a toast. */
    private static void refused(String text) {
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), text) ? true : null);
        // Cleared so that the next call waits for a new toast instead of matching this one again.
        ShadowToast.reset();
    }
}
