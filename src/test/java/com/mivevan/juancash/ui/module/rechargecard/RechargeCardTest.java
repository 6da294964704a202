/*
 * Tests recharge cards on RechargeCardActivity's tabs against the server object: index 0 holds the
 * recharge form, 1 the unused cards and 2 the history. The first test tops up with a newly issued
 * 50 card, checks the success screen, the balance and the history, then submits the same card
 * again and expects a refusal with the balance unchanged. The second marks the card as bought by
 * the user so that it appears under unused, picks it there to fill the form, and checks that it
 * leaves the list once used. Each tab's fragment is found by polling the fragment manager until a
 * fragment of the wanted type has a view.
 */
package com.mivevan.juancash.ui.module.rechargecard;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.RechargeCardRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.rechargecard.unused.UnUsedRechargeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** A recharge card the operator issued tops up the balance once, shows in the recharge history, and is refused the second time. */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardTest {

    /**
     * The server keys this user as "63" + PHONE.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aCardRechargesOnceAndIsRefusedTheSecondTime() throws Exception {
        logIn(server, PHONE);
        // The issued card carries the cardId and pwd that submit types into the form.
        RechargeCardRoutes.Card card = server.issueRechargeCard("50");

        RechargeCardActivity screen = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        // Polled because the fragment's view may not exist right after setup.
        CardRechargeFragment form = await("the recharge form", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CardRechargeFragment && f.getView() != null) return (CardRechargeFragment) f;
            }
            return null;
        });
        submit(form, card);
        JuanCardSuccessActivity done = Robolectric.buildActivity(JuanCardSuccessActivity.class,
                next(screen, JuanCardSuccessActivity.class)).setup().get();
        // The success screen formats the amount as "50.0", while the server holds 50.00.
        assertTrue(shows(done.findViewById(R.id.money), "50.0"));
        assertEquals(new BigDecimal("50.00"), server.user("63" + PHONE).balance);

        // The history tab lists the top-up with its card number.
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RechargeHistoryFragment history = await("the history tab", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof RechargeHistoryFragment && f.getView() != null) return (RechargeHistoryFragment) f;
            }
            return null;
        });
        RecyclerView records = history.requireView().findViewById(R.id.recyclerView);
        // The history row is found by the card's id once the records load.
        await("the top-up in the history", () -> item(records, card.cardId));

        // The same card again is refused and the balance stays.
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The same form fragment is reused after switching back to tab 0.
        submit(form, card);
        await("the refusal", () -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "This card has already been used") ? true : null);
        // The refused card leaves the balance at the 50.00 from the first top-up.
        assertEquals(new BigDecimal("50.00"), server.user("63" + PHONE).balance);
    }

    @Test
    public void aCardUsedFromTheUnusedListLeavesIt() throws Exception {
        logIn(server, PHONE);
        RechargeCardRoutes.Card card = server.issueRechargeCard("50");
        // Setting buyerId to the user's id is what makes the card appear under the user's unused
        // cards.
        card.buyerId = server.user("63" + PHONE).id;

        RechargeCardActivity screen = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        UnUsedRechargeFragment unused = await("the unused tab", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof UnUsedRechargeFragment && f.getView() != null) return (UnUsedRechargeFragment) f;
            }
            return null;
        });
        RecyclerView cards = unused.requireView().findViewById(R.id.recyclerview);
        tap(await("the bought card", () -> item(cards, card.cardId)).findViewById(R.id.id_tv_subject));
        View submit = await("the card filled in", () -> {
            View b = screen.findViewById(R.id.buttonSubmit);
            // Waits until submit is enabled and the card input shows the card id's first four
            // characters, meaning the pick filled in the form.
            return b.isEnabled() && shows(screen.findViewById(R.id.rechargeClCardInput), card.cardId.substring(0, 4)) ? b : null;
        });
        tap(submit);
        next(screen, JuanCardSuccessActivity.class);
        assertEquals(new BigDecimal("50.00"), server.user("63" + PHONE).balance);
        // the used card is gone from the unused tab
        await("the unused list emptied", () -> cards.getAdapter().getItemCount() == 0 ? true : null);
    }

    private static void submit(CardRechargeFragment form, RechargeCardRoutes.Card card) throws InterruptedException {
        View root = form.requireView();
        root.<EditText>findViewById(R.id.rechargeClCardInput).setText(card.cardId);
        root.<EditText>findViewById(R.id.rechargePwdInput).setText(card.pwd);
        View submit = root.findViewById(R.id.buttonSubmit);
        // Both fields must be filled for submit to be enabled; the assert fails here before any
        // tap.
        assertTrue(submit.isEnabled());
        tap(submit);
    }
}
