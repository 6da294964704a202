/*
 * Exercises the Juan Card screens against the ServerStandIn. cardWithPin logs in, opens the card
 * screen from home or from a juancash link, and applies for a card by posting the web page's form
 * directly over HTTP. It then sets the PIN through the two-page setup screen. The tests then
 * either lock and unlock the card with the pay password and read a network purchase on the records
 * page, or enter a wrong PIN and then the right one. The fields card, controller and home are set
 * by cardWithPin and read by the helpers, so it must run first in each test.
 */
package com.mivevan.juancash.ui.module.juancard;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.config.BaseConfig;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.juancard.pin.CheckPinActivity;
import com.mivevan.juancash.ui.module.juancard.pin.PinView;
import com.mivevan.juancash.ui.module.juancard.record.JCardRecordActivity;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A Juan Card applied for on the stand-in's page gets its PIN set and is locked and unlocked on the card screen, and its
 * purchases are listed on Mine's records page; a wrong PIN is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class JuanCardTest {

    /**
     * This is the local number; server records for the user are looked up with the 63 prefix
     * added.
     */
    private static final String PHONE = "9171234567";
    /**
     * The 4-digit PIN typed twice during setup and entered again after the wrong one.
     */
    private static final String PIN = "2580";
    private ServerStandIn server;
    /**
     * Kept so the card screen can be paused and resumed to reload what it shows.
     */
    private ActivityController<JuanCardActivity> controller;
    private JuanCardActivity card;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aCardGetsItsPinAndIsLockedAndUnlocked() throws Exception {
        String number = cardWithPin(true);

        // Locking asks for confirmation and then the pay password, with no dialog after it; the
        // server then reports status 3.
        tap(card.findViewById(R.id.card_lock_btn));
        confirm("Lock your card?");
        enterPayPassword(null);
        assertEquals(3, cardStatus());
        await("the locked card", () -> "Unlock".equals(this.<TextView>view(R.id.card_lock_btn).getText().toString())
                && card.findViewById(R.id.img_lock).getVisibility() == View.VISIBLE ? true : null);
        // The date view shows the card number from index 12 on, checked again while the card is
        // locked.
        assertTrue(shows(card.findViewById(R.id.date), number.substring(12)));

        tap(card.findViewById(R.id.card_lock_btn));
        confirm("Unlock your card?");
        // Unlocking ends with a dialog that must be confirmed before the password screen finishes;
        // the status then reads 2.
        enterPayPassword("Your PIN has been updated");
        assertEquals(2, cardStatus());
        await("the unlocked card", () -> "Lock".equals(this.<TextView>view(R.id.card_lock_btn).getText().toString())
                && card.findViewById(R.id.img_lock).getVisibility() == View.GONE ? true : null);

        // a purchase the card network authorizes, listed with the total on Mine's "Juan Card records" page
        server.credit("63" + PHONE, "100.00");
        http("POST", server.baseUrl() + "juancard/network/purchase", null,
                "{\"cardNumber\":\"" + number + "\",\"amount\":\"35.50\",\"merchant\":\"City Mart\"}");
        tapMinePage(home, "Juan Card records");
        JCardRecordActivity records = Robolectric.buildActivity(JCardRecordActivity.class, next(home, JCardRecordActivity.class)).setup().get();
        RecyclerView rows = records.findViewById(R.id.rv_record);
        // The row that holds City Mart must also show 35.50.
        assertTrue(shows(await("the purchase", () -> item(rows, "City Mart")), "35.50"));
        TextView total = records.findViewById(R.id.tv_out);
        // The total is the total_expenditure label followed by the sum of purchases, here the
        // single 35.50.
        await("the total", () -> total.getText().toString().equals(records.getString(R.string.total_expenditure) + "35.50") ? true : null);
    }

    /**
     * The card is reached through the juancash link here, covering the other path in cardWithPin.
     */
    @Test
    public void aWrongPinIsRefused() throws Exception {
        cardWithPin(false);
        tap(card.findViewById(R.id.pin_layout));
        Intent toCheck = next(card, CheckPinActivity.class);
        CheckPinActivity check = Robolectric.buildActivity(CheckPinActivity.class, toCheck).setup().get();
        // A first wrong PIN leaves 2 attempts, per the toast, and keeps the check screen open.
        press(check.findViewById(R.id.passview), "1397");
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "Wrong PIN, 2 attempt(s) left") ? true : null);
        assertFalse(check.isFinishing());

        press(check.findViewById(R.id.passview), PIN);
        await("the PIN checked", () -> check.isFinishing() ? true : null);
        // The right PIN then finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /**
     * Logged in, home's Juan Card icon (or the link juancash://juancard) -> the card screen; its apply button opens the stand-in's page (baseAppValue), whose
     * form the user sends; the card screen, shown again, offers to set the PIN, which is typed twice. Returns the card's number.
     */
    private String cardWithPin(boolean fromHome) throws Exception {
        logIn(server, PHONE);
        home = setPayPasswordAndGoHome(server, PHONE);
        Activity opener = home;
        if (fromHome) {
            RecyclerView icons = home.findViewById(R.id.icons_holder);
            // Runs main-looper tasks due within the next two seconds before the icon list is
            // searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            tap(await("the Juan Card icon", () -> item(icons, "Juan Card")));
        } else {
            opener = Robolectric.buildActivity(JuanCashSchemeActivity.class, link("juancash://juancard")).setup().get();
        }
        controller = Robolectric.buildActivity(JuanCardActivity.class, next(opener, JuanCardActivity.class)).setup();
        card = controller.get();

        // Waits for the apply layout to be visible and returns the button inside it to tap.
        View apply = await("the apply button", () -> card.findViewById(R.id.apply_btn_layout).getVisibility() == View.VISIBLE
                ? card.findViewById(R.id.apply_btn) : null);
        tap(apply);
        String url = next(card, PayWebActivity1.class).getStringExtra("key_full_url");
        // The page URL is the server base URL plus juancardUserInfo/#/, and baseAppValue must
        // equal that base URL.
        assertEquals(server.baseUrl() + "juancardUserInfo/#/", url);
        assertEquals(server.baseUrl(), BaseConfig.baseAppValue);
        // What the page's form sends: the token its script takes from the app's bridge (getToken), the name on the card.
        String form = http("GET", url, null, null);
        assertTrue(form.contains("action=\"/juancardUserInfo/apply\""));
        String answer = http("POST", server.baseUrl() + "juancardUserInfo/apply", null,
                "token=" + UserInfo.getInstance().token + "&preferredName=Juan+Dela+Cruz&type=VIRTUAL");
        // The server's answer doubles as the assertion message, so a refusal shows its text.
        assertTrue(answer, answer.contains("is issued"));
        // The card number is read back from the server, not from the screen.
        String number = str(cardOnServer(), "cardNumber");

        // The card screen is paused and resumed so it shows the new card. The wait passes once the
        // reactivate view is visible and the date shows the number's tail.
        controller.pause().resume();
        View setPin = await("the PIN offer", () -> card.findViewById(R.id.reactivate).getVisibility() == View.VISIBLE
                && shows(card.findViewById(R.id.date), number.substring(12)) ? card.findViewById(R.id.reactivate) : null);
        tap(setPin);
        Intent toSetup = next(card, SetupPinActivity.class);
        SetupPinActivity setup = Robolectric.buildActivity(SetupPinActivity.class, toSetup).setup().get();
        // The first fragment's view exists only once the setup screen has laid it out, so the pad
        // is looked up inside the wait.
        PinView pad = await("the PIN pad", () -> setup.getFragment1().getView() == null ? null : setup.getFragment1().getView().<PinView>findViewById(R.id.passview));
        assertTrue(shows(pad, "Set a 4-digit card PIN"));
        press(pad, PIN);
        // The confirming entry is typed only after the second fragment returns a non-null setup
        // activity.
        await("the confirm page", () -> setup.getFragment2().getSetupActivity());
        press(setup.getFragment2().getView().findViewById(R.id.passview), PIN);
        await("the PIN set", () -> setup.isFinishing() ? true : null);
        // isSetPin reads 1 on the server once the PIN has been typed twice.
        assertEquals(1, cardOnServer().get("isSetPin").getAsInt());
        // The card screen gets the setup result only through receiveResult, since the two screens
        // were built separately.
        shadowOf(card).receiveResult(toSetup, Activity.RESULT_OK, null);

        controller.pause().resume();
        // Both pin_layout and the card buttons must be visible before the card counts as ready.
        await("the card with its PIN", () -> card.findViewById(R.id.pin_layout).getVisibility() == View.VISIBLE
                && card.findViewById(R.id.card_button_layout).getVisibility() == View.VISIBLE ? true : null);
        return number;
    }

    /** The lock button's confirm dialog, confirmed. */
    private void confirm(String question) {
        // Picks the latest showing dialog whose decor view contains the question and taps its
        // right button; a stale dialog without that text is skipped.
        tap(await("the question " + question, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), question) ? d : null;
        }).findViewById(R.id.btn_right));
    }

    /** The password screen the card screen opened: the pay password on its pad, the dialog it shows (if any) closed; its result back. */
    private void enterPayPassword(String dialogText) {
        // Must follow a confirm that made the card screen open CheckPassWordActivity; PAY_PASSWORD
        // comes from the AppDriver static import.
        Intent toCheck = next(card, CheckPassWordActivity.class);
        CheckPassWordActivity check = Robolectric.buildActivity(CheckPassWordActivity.class, toCheck).setup().get();
        pressKeys(check.findViewById(R.id.xnkvv3Pay), PAY_PASSWORD);
        // A null dialogText means no dialog is expected after the password.
        if (dialogText != null) {
            confirm(dialogText);
        }
        await("the password checked", () -> check.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Hands RESULT_OK back to the card screen so it carries on with the lock or unlock.
        shadowOf(card).receiveResult(toCheck, Activity.RESULT_OK, null);
    }

    /**
     * Presses the digits on the keyboard view inside a PinView.
     */
    private static void press(PinView pad, String digits) {
        pressKeys(pad.findViewById(R.id.view_keyboard), digits);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) card.findViewById(id);
    }

    /** The user's card as the app reads it from the stand-in. */
    private JsonObject cardOnServer() throws Exception {
        // Calls the user-info endpoint with the user's server token and takes its data object. The
        // first entry of cardVOList is taken as the card, so the list must not be empty.
        JsonObject info = JsonParser.parseString(http("GET", server.baseUrl() + "v3/bank/getMatchmoveUserByUserId",
                server.user("63" + PHONE).token, null)).getAsJsonObject().getAsJsonObject("data");
        return info.getAsJsonArray("cardVOList").get(0).getAsJsonObject();
    }

    private int cardStatus() throws Exception {
        return cardOnServer().get("status").getAsInt();
    }

    private static String str(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    /**
     * A token goes in a header named token. A non-null form turns on output and is sent as a
     * URL-encoded UTF-8 body. The whole response is read as UTF-8, and getInputStream throws on an
     * error status, which fails the calling test.
     */
    private static String http(String method, String url, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
