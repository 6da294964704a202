package com.mivevan.juancash.ui.module.agent;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.agent.record.InviteRecordActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.agent.record.RecordListFragment;
import com.mivevan.juancash.ui.module.agent.record.rebate.RebateRecordActivity;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A level-2 user signs as an agent and pays the fee in the cashier; a number left on its invitation page registers with its code and is listed, with the commission on its payments. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    private static final String AGENT = "9170000041";
    private static final String INVITEE = "9170000042";

    @Test
    public void aLevel2UserBecomesAnAgentAndSeesTheUserItInvited() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, AGENT);
        ServerStandIn.User agent = server.user("63" + AGENT);
        server.setLevel(agent.mobile, 2);
        server.credit(agent.mobile, "1000.00");
        HomeActivity home = setPayPasswordAndGoHome(server, AGENT);

        // Mine's agent page -> the contract (no code: the tip, OK) -> the agency contract, agreed, signed -> cashier.
        tapMinePage(home, "Agent program");
        AgentTransferActivity gate = Robolectric.buildActivity(AgentTransferActivity.class, next(home, AgentTransferActivity.class)).setup().get();
        assertTrue(gate.isFinishing());
        AgentContractActivity contract = Robolectric.buildActivity(AgentContractActivity.class, next(gate, AgentContractActivity.class)).setup().get();
        tap(contract.findViewById(R.id.btn_sign));
        Dialog tip = ShadowDialog.getLatestDialog();
        tap(tip.findViewById(R.id.ok));
        PayAgencyActivity pay = Robolectric.buildActivity(PayAgencyActivity.class, next(contract, PayAgencyActivity.class)).setup().get();
        pay.<CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        tap(pay.findViewById(R.id.btn_sign));
        payInCashier(pay);
        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, next(pay, ConsumeSuccessActivity.class)).setup().get();
        assertEquals("500.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        await("the agency paid", () -> pay.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(agent.agent);
        assertEquals(new BigDecimal("500.00"), agent.balance);

        // Signed in anew, the agent's page opens the invite screen with the code; its link is copied and sent.
        InviteCodeActivity invite = openInviteScreen(server);
        assertEquals(agent.inviteCode, invite.<TextView>findViewById(R.id.invite_code).getText().toString());
        tap(invite.findViewById(R.id.invite_code_link_btn));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        URI link = URI.create(text.substring(text.indexOf("http")));

        // The friend leaves the number on the invitation page, then logs in to the app: registered with the code.
        HttpClient browser = HttpClient.newHttpClient();
        assertTrue(browser.send(HttpRequest.newBuilder(link).build(), HttpResponse.BodyHandlers.ofString()).body().contains("name=\"mobile\""));
        browser.send(HttpRequest.newBuilder(link.resolve("preRegister")).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("invitationCode=" + agent.inviteCode + "&mobile=" + INVITEE)).build(),
                HttpResponse.BodyHandlers.ofString());
        logIn(server, INVITEE);
        ServerStandIn.User invitee = server.user("63" + INVITEE);
        assertEquals(agent.inviteCode, invitee.invitedBy);
        server.credit(invitee.mobile, "300.00");
        server.transfer(invitee, agent, "200.00");
        // Verified, the friend opens the page's agent link: the contract to sign under the agent's code.
        server.setLevel(invitee.mobile, 2);
        logIn(server, INVITEE);
        JuanCashSchemeActivity scheme = Robolectric.buildActivity(JuanCashSchemeActivity.class,
                link("juancash://agent?invitationCode=" + agent.inviteCode)).setup().get();
        AgentContractActivity sub = Robolectric.buildActivity(AgentContractActivity.class, next(scheme, AgentContractActivity.class)).setup().get();
        assertEquals(agent.inviteCode, sub.<TextView>findViewById(R.id.tv_invite_code).getText().toString());

        // The agent's invite records: the new user listed, the commission on its payment (1 %), its details.
        InviteCodeActivity again = openInviteScreen(server);
        tap(again.findViewById(R.id.ll_add));
        InviteRecordActivity records = Robolectric.buildActivity(InviteRecordActivity.class, next(again, InviteRecordActivity.class)).setup().get();
        await("the invite count", () -> shows(records.findViewById(R.id.tv_count), "1") ? true : null);
        assertTrue(shows(records.findViewById(R.id.tv_amount), "2.00"));
        RecyclerView users = await("the new users' tab", () -> {
            for (Fragment f : records.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecordListFragment && f.requireArguments().getInt(RecordListFragment.Companion.getKey()) == 0) {
                    return (RecyclerView) f.requireView().findViewById(R.id.rv_base);
                }
            }
            return null;
        });
        View row = await("the invited user", () -> item(users, "63******0042"));
        tap(row.findViewById(R.id.tv_view_detail));
        RebateRecordActivity rebates = Robolectric.buildActivity(RebateRecordActivity.class, next(records, RebateRecordActivity.class)).setup().get();
        RecyclerView list = rebates.findViewById(R.id.recyclerview);
        assertNotNull(await("the commission", () -> item(list, "2.00")));
    }

    /**
     * The agent logs in again and opens the agent page (as Mine's page does): an agent's is the invite screen. The home of the
     * first log-in stays up without refreshing, as another user's home would sign that user in again.
     */
    private static InviteCodeActivity openInviteScreen(ServerStandIn server) {
        logIn(server, AGENT);
        AgentTransferActivity gate = Robolectric.buildActivity(AgentTransferActivity.class).setup().get();
        return Robolectric.buildActivity(InviteCodeActivity.class, next(gate, InviteCodeActivity.class)).setup().get();
    }
}
