/*
 * Walks a new user through log-in, registration and the pay password, with every screen talking to
 * the ServerStandIn from AppDriver.server(). codeScreen enters PHONE on the log-in screen and
 * opens the code screen it leads to. logIn then enters the code the server sent and returns the
 * intent of the next screen. Each test builds the next activity from the intent the previous one
 * started. Where next is given null, the test checks the target class itself. The server is read
 * back to confirm what each flow stored.
 */
package com.mivevan.juancash.ui.module;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.function.Supplier;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdSecondActivity;
import com.mivevan.juancash.ui.module.register.AgreementActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;
import com.mivevan.juancash.ui.module.register.v18.RegisterActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log-in, registration and the pay password as a new user walks them, the screens talking to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    /**
     * The local form; the server keys this user as "63" + PHONE.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aNewNumberGetsACodeLogsInAndRegistersItsDetails() {
        // A number new to the server goes from the code screen to the agreement, not home.
        Intent toAgreement = logIn();
        assertEquals(AgreementActivity.class.getName(), toAgreement.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, toAgreement).setup().get();
        // The box is ticked before Next, which the agreement needs to move on.
        agreement.<CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        tap(agreement.findViewById(R.id.bt_next));
        Intent toRegister = next(agreement, null);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        register.<EditText>findViewById(R.id.et_first_name).setText("Maria");
        register.<EditText>findViewById(R.id.et_last_name).setText("Santos");
        register.<EditText>findViewById(R.id.et_email).setText("maria@example.com");
        register.<EditText>findViewById(R.id.et_permanent_address).setText("12 Rizal St, Manila");
        // The birthday is set on the display text directly rather than through a date picker.
        register.<TextView>findViewById(R.id.tv_birthday_show).setText("1990-01-31");
        tap(register.findViewById(R.id.btn_next));
        // Next opens a confirmation dialog; its submit sends the details.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));

        Intent toPayPassword = next(register, null);
        assertEquals(PwdFirstActivity.class.getName(), toPayPassword.getComponent().getClassName());
        // The server record now holds the names typed above.
        assertEquals("Maria", server.user("63" + PHONE).firstName);
        assertEquals("Santos", server.user("63" + PHONE).lastName);
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        VerifyCodeActivity verify = codeScreen();
        String code = server.lastCode("63" + PHONE);
        EditText field = verify.findViewById(R.id.et_ver_code);
        // Chooses a code sure to differ from the one sent: 111111 when the real code is 000000,
        // else 000000.
        field.setText(code.equals("000000") ? "111111" : "000000");
        tap(verify.findViewById(R.id.btn_login));

        // The field is cleared once the server refuses the code; the wait holds until its length
        // is 0.
        await("the code field cleared", () -> field.length() == 0 ? true : null);
        assertEquals("", field.getText().toString());
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "Wrong verification code"));
        // A refused code starts no screen and leaves the server with no user for the number.
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(server.user("63" + PHONE));
    }

    @Test
    public void payPasswordSetTwiceLandsOnHome() {
        logIn();
        // The token the server gave at log-in is passed to the pay password screen.
        String token = server.user("63" + PHONE).token;
        // A bare activity serves as the context PwdFirstActivity's Companion.start launches from,
        // so next can read the intent it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PwdFirstActivity.Companion.start(host, PwdFirstActivity.Companion.getRegisterMode(), token);

        PwdFirstActivity first = Robolectric.buildActivity(PwdFirstActivity.class, next(host, null)).setup().get();
        // The same six digits go into both screens, so the second entry confirms the first.
        type(first, "246813");
        tap(first.findViewById(R.id.btn));
        Intent toSecond = next(first, null);
        assertEquals(PwdSecondActivity.class.getName(), toSecond.getComponent().getClassName());

        PwdSecondActivity second = Robolectric.buildActivity(PwdSecondActivity.class, toSecond).setup().get();
        type(second, "246813");
        tap(second.findViewById(R.id.btn));
        Dialog done = waitForDialog();
        // The success dialog's right button is what leads on to home.
        tap(done.findViewById(R.id.btn_right));

        Intent toHome = next(second, null);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The server keeps only a hash of the pay password, which must now be set.
        assertNotNull(server.user("63" + PHONE).payPwdHash);
    }

    @Test
    public void homeShowsFourTabsWithTheBalanceAndPagesTheServerGave() {
        logIn();
        // 1234.50 is expected on screen as "1,234.50", with a thousands separator.
        server.credit("63" + PHONE, "1234.50");
        // two urgent messages, the ID's expiry second: home's expiry banner shows its words
        server.user("63" + PHONE).urgentMessages.add(Map.of("type", "NOTICE", "content", "Maintenance tonight"));
        server.user("63" + PHONE).urgentMessages.add(Map.of("type", "CERTIFICATE_EXPIRE", "content", "Your ID has expired",
                "extra", "{\"jumpMode\":\"H5\"}"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView tabs = home.findViewById(R.id.nav_bottom);
        ViewPager pages = home.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(4, pages.getAdapter().getCount());
        // The eye toggle is checked before the balance is read; the amount is expected in full
        // afterwards.
        home.<CompoundButton>findViewById(R.id.eye).setChecked(true);
        TextView money = home.findViewById(R.id.money);
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // One wait covers both, since the balance and the icons arrive separately.
        await("the balance and the icons", () ->
                money.getText().toString().contains("1,234.50") && icons.getAdapter().getItemCount() > 0 ? true : null);
        assertEquals("1,234.50", money.getText().toString());
        assertTrue(icons.getAdapter().getItemCount() > 0);
        await("the expiry banner", () -> shows(home.findViewById(R.id.tv_verify_expire), "Your ID has expired") ? true : null);

        // the Mine tab's first row of shortcuts: each entry wide enough for its words, none broken within a word
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        // The last tab is Mine; its shortcut list exists only once that tab's page has been built.
        RecyclerView shortcuts = await("Mine's pages", () -> home.findViewById(R.id.rv_mine_business));
        // window lays out the list before each look, and each item of the outer list is itself a
        // RecyclerView; the wait ends when the first row has children.
        RecyclerView row = await("Mine's first row", () -> {
            window(shortcuts);
            RecyclerView.ViewHolder first = shortcuts.findViewHolderForAdapterPosition(0);
            return first != null && ((RecyclerView) first.itemView).getChildCount() > 0 ? (RecyclerView) first.itemView : null;
        });
        // A label may take at most one line per word: "Cash In" splits into 2 words, so 3 lines
        // fail, and a one-word label must fit on one line.
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = row.getChildAt(i).findViewById(R.id.shortcut_group_name);
            assertTrue(name.getText() + " on " + name.getLineCount() + " lines",
                    name.getLineCount() <= name.getText().toString().split(" ").length);
        }
    }

    /** Log-in screen -> code screen with the code the server stand-in sent; returns where the app goes next. */
    private Intent logIn() {
        // Uses the code the server actually sent, so the log-in succeeds.
        VerifyCodeActivity verify = codeScreen();
        verify.<EditText>findViewById(R.id.et_ver_code).setText(server.lastCode("63" + PHONE));
        tap(verify.findViewById(R.id.btn_login));
        return next(verify, null);
    }

    private static VerifyCodeActivity codeScreen() {
        RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_phone).setText(PHONE);
        tap(login.findViewById(R.id.btn_login));
        Intent toCode = next(login, null);
        // Fails here if the log-in screen leads anywhere but the code screen.
        assertEquals(VerifyCodeActivity.class.getName(), toCode.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyCodeActivity.class, toCode).setup().get();
    }

    private static Dialog waitForDialog() {
        // Matches only a showing dialog that has a right button, so other dialogs do not end the
        // wait.
        return await("a dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.btn_right) != null && dialog.isShowing() ? dialog : null;
        });
    }
}
