/*
 * Drives the red-envelope flow end to end against the ServerStandIn. One user sends a two-share
 * envelope paid through the cashier, and a second user opens it from the card's QR link and sends
 * a single packet back. Users are switched by logging in again on the same server, so balances
 * carry over between the two halves. After each payment the test asserts balances on the server's
 * user records. UI steps are waited on with await, whose lambdas return null until the screen is
 * ready.
 */
package com.mivevan.juancash.ui.module.envelope;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.envelope.PacketDetailsData;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.envelope.details.RedPacketDetailsActivity;
import com.mivevan.juancash.ui.module.envelope.my.MyRedPacketActivity;
import com.mivevan.juancash.ui.module.envelope.send.SendRedEnvelopeActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An envelope of equal shares paid through the cashier; another user opens it from the link its card carries, and sends a single packet back. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {

    /**
     * Worked amounts: the sender starts with 500.00 and pays 100 for two equal shares, leaving
     * 400.00. The receiver opens one share of 50, then sends 20 back and keeps 30.00.
     */
    @Test
    public void anEnvelopeSentIsOpenedByAnotherUser() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000021");
        server.credit("639170000021", "500.00");
        setPayPasswordAndGoHome(server, "9170000021");

        // bt_random starts an envelope split into shares. The send screen is then built from the
        // intent the hub launched, since Robolectric only records a started activity and does not
        // build it.
        RedEnvelopeActivity hub = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        tap(hub.findViewById(R.id.bt_random));
        SendRedEnvelopeActivity send = Robolectric.buildActivity(SendRedEnvelopeActivity.class,
                next(hub, SendRedEnvelopeActivity.class)).setup().get();
        // The form is filled only once the lambda sees a selected blessing title.
        await("the blessings", () -> send.getSelectedTitle());
        send.<EditText>findViewById(R.id.et_count).setText("2");
        send.<EditText>findViewById(R.id.et_amount).setText("100");
        tap(send.findViewById(R.id.bt_next));
        payInCashier(send);
        // The intent for the blessing screen carries the envelope's details, and the second user
        // later opens their QR code URL as a link.
        PacketDetailsData card = (PacketDetailsData) next(send, BlessRedPacketActivity.class).getSerializableExtra("key_redpacket_info");
        // This is the 500.00 credited minus the 100 paid for the envelope.
        assertEquals(new BigDecimal("400.00"), server.user("639170000021").balance);

        logIn(server, "9170000022");
        setPayPasswordAndGoHome(server, "9170000022");
        // The second user reaches the envelope by opening the QR link through the scheme activity.
        JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class, link(card.getQrCodeUrl())).setup().get();
        // The lambda accepts only a dialog whose extra title is non-empty and that has a
        // tv_button, so an earlier or still-empty dialog is skipped.
        Dialog prompt = await("the envelope", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView note = d == null ? null : d.findViewById(R.id.tv_title_extra);
            return note != null && note.getText().length() > 0 && d.findViewById(R.id.tv_button) != null ? d : null;
        });
        tap(prompt.findViewById(R.id.tv_button));
        RedPacketDetailsActivity details = Robolectric.buildActivity(RedPacketDetailsActivity.class,
                next(scheme, RedPacketDetailsActivity.class)).setup().get();
        // 100 split into 2 equal shares shows 50 on the details screen and credits 50.00 to the
        // receiver.
        await("the share opened", () -> shows(details.findViewById(R.id.tv_amount), "50") ? true : null);
        assertEquals(new BigDecimal("50.00"), server.user("639170000022").balance);
        tap(details.findViewById(R.id.iv_back));
        assertTrue(details.isFinishing());
        // The vp_red_packet pager on the user's own red-packet screen must count the envelope just
        // opened.
        MyRedPacketActivity mine = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
        await("the envelope among those received", () -> shows(mine.findViewById(R.id.vp_red_packet), "Received 1 red packet") ? true : null);

        // back home, where the balance is read again; a single packet back to the sender, paid through the cashier:
        // its dialog says it was sent, no more
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until the cached UserInfo money matches the 50.00 the server holds, so the single
        // packet is sent against the refreshed balance.
        await("the balance at home", () -> UserInfo.getInstance().money == 50.0 ? true : null);
        RedEnvelopeActivity hub2 = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        // bt_single opens the same send screen for one packet to a phone number, so only the
        // amount and phone are filled.
        tap(hub2.findViewById(R.id.bt_single));
        SendRedEnvelopeActivity single = Robolectric.buildActivity(SendRedEnvelopeActivity.class,
                next(hub2, SendRedEnvelopeActivity.class)).setup().get();
        await("the blessings", () -> single.getSelectedTitle());
        single.<EditText>findViewById(R.id.et_amount).setText("20");
        single.<EditText>findViewById(R.id.et_phone).setText("9170000021");
        tap(single.findViewById(R.id.bt_next));
        payInCashier(single);
        TextView tip = await("the sent dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog holding a tv_time view counts as the sent dialog, and its tip must be
            // visible and non-empty.
            TextView t = d == null || d.findViewById(R.id.tv_time) == null ? null : d.findViewById(R.id.tv_tip);
            return t != null && t.isShown() && t.getText().length() > 0 ? t : null;
        });
        assertEquals(single.getString(R.string.rp_success_send), tip.getText().toString());
        // This is the 50.00 received minus the 20 sent back.
        assertEquals(new BigDecimal("30.00"), server.user("639170000022").balance);
    }
}
