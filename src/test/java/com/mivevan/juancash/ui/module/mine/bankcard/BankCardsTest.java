/*
 * Walks one new user through Mine's card page. The user adds a bank card from the empty debit
 * list, sees it listed, opens it and deletes it behind the pay password, then does the same for a
 * credit card on the second tab. Each screen is built from the intent its parent started for a
 * result, and its result is passed back with receiveResult in the app's own order: child finishes,
 * then parent receives. Lists and screen ends are polled with await because server answers arrive
 * asynchronously. Deletions type AppDriver's PAY_PASSWORD.
 */
package com.mivevan.juancash.ui.module.mine.bankcard;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.mine.credit.AddCreditCardActivity;
import com.mivevan.juancash.ui.module.mine.credit.CreditCardDetailActivity;
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** From Mine's card page a new user adds a bank card, sees it listed, opens and deletes it; a credit card too. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    /**
     * The number passed to logIn and setPayPasswordAndGoHome.
     */
    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aBankCardIsAddedListedAndDeletedAndACreditCardToo() throws Exception {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        MyCardActivity cards = openCards(home);

        // A new user's list is empty: its button adds a card.
        View list = cards.debitCardFragment.requireView().findViewById(R.id.recyclerView);
        // btn_no_data is visible only while the debit list is empty, so awaiting it also checks
        // that a new user starts with no cards.
        View addFirst = await("the empty list", () -> {
            View b = cards.debitCardFragment.requireView().findViewById(R.id.btn_no_data);
            return b.getVisibility() == View.VISIBLE ? b : null;
        });
        tap(addFirst);
        // The card page starts AddCardActivity for a result. The request is therefore read as an
        // IntentForResult, and its intent is reused later to deliver the result.
        ShadowActivity.IntentForResult toAdd = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(AddCardActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, toAdd.intent).setup().get();
        // The tap is repeated on every poll, so a tap made before the screen can show the bank
        // list is retried. A popup counts only once it is actually showing.
        PopupWindow banks = await("the banks", () -> {
            tap(add.findViewById(R.id.rl_bank_bg));
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        });
        ((ListView) banks.getContentView()).performItemClick(null, 0, 0);
        // Item 0 of the popup's list must be BDO Unibank, the name later matched in the card list
        // and on the detail screen.
        assertEquals("BDO Unibank", add.<TextView>findViewById(R.id.tv_bank_account).getText().toString());
        add.<EditText>findViewById(R.id.et_bank_card).setText("4000123412341234");
        add.<EditText>findViewById(R.id.et_reference1).setText("12 Rizal Street");
        add.<EditText>findViewById(R.id.et_city).setText("Makati");
        add.<EditText>findViewById(R.id.et_state).setText("Metro Manila");
        tap(add.findViewById(R.id.tv_country));
        Intent toPick = next(add, PickUsualActivity.class);
        PickUsualActivity pick = Robolectric.buildActivity(PickUsualActivity.class, toPick).setup().get();
        tap(pick.findViewById(R.id.philippines_view));
        // RESULT_OK is passed explicitly, with the picker's result intent carrying the Philippines
        // pick back to the add form.
        shadowOf(add).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        add.<EditText>findViewById(R.id.et_code).setText("1200");
        add.<EditText>findViewById(R.id.et_bank_account_name).setText("Juan Dela Cruz");
        add.<EditText>findViewById(R.id.et_bank_account_no).setText("123456789012");
        tap(add.findViewById(R.id.btn_confirm));
        // The add screen's finishing is taken as the sign that the save went through, and only
        // then is its result passed back.
        await("the card saved", () -> add.isFinishing() ? true : null);
        shadowOf(cards).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView debit = (RecyclerView) list;
        // The new row is awaited by its bank name, since the list refills only after the add
        // result arrives.
        View row = await("the card in the list", () -> item(debit, "BDO Unibank"));

        // Its details, then deleted with the pay password.
        tap(row);
        // Tapping the row starts the detail screen for a result. The detail screen is built from
        // that intent and checked against the values typed above.
        ShadowActivity.IntentForResult toDetail = shadowOf(cards).getNextStartedActivityForResult();
        BankCardDetailActivity detail = Robolectric.buildActivity(BankCardDetailActivity.class, toDetail.intent).setup().get();
        assertTrue(shows(detail.findViewById(R.id.tv_bank_name), "BDO Unibank"));
        assertTrue(shows(detail.findViewById(R.id.tv_city), "Makati"));
        // ll_add on the detail screen starts the delete: a confirm dialog first, then
        // VerifyAuthActivity for the pay password.
        tap(detail.findViewById(R.id.ll_add));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.text_confirm));
        ShadowActivity.IntentForResult toVerify = shadowOf(detail).getNextStartedActivityForResult();
        VerifyAuthActivity verify = Robolectric.buildActivity(VerifyAuthActivity.class, toVerify.intent).setup().get();
        pressKeys(verify.findViewById(R.id.xnkvPay), PAY_PASSWORD);
        await("the card deleted", () -> {
            // Each poll idles the main looper for 200 ms so posted or delayed work started by the
            // last key can run before finishing is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return verify.isFinishing() ? true : null;
        });
        shadowOf(detail).receiveResult(toVerify.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(detail.isFinishing());
        // The detail screen's own result code and data go back to the card page, which must then
        // hide the list and show the empty button.
        shadowOf(cards).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(View.GONE, debit.getVisibility());
        assertEquals(View.VISIBLE, cards.debitCardFragment.requireView().findViewById(R.id.btn_no_data).getVisibility());
        // A second card page built now loads its list from the server again. Its empty state shows
        // the card is gone on the server, not only on the first page.
        MyCardActivity again = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        await("no card on the server", () ->
                again.debitCardFragment.requireView().findViewById(R.id.btn_no_data).getVisibility() == View.VISIBLE ? true : null);

        // The credit card tab: a card added there is listed by its last digits.
        cards.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1);
        // Page 1 of the card pager is the credit card tab; its empty button must carry the
        // addcredictcard text.
        View addCredit = await("the empty credit card list", () -> {
            View b = cards.credidCardFragment.requireView().findViewById(R.id.btn_no_data);
            return b.getVisibility() == View.VISIBLE ? b : null;
        });
        assertEquals(cards.getString(R.string.addcredictcard), ((TextView) addCredit).getText().toString());
        tap(addCredit);
        ShadowActivity.IntentForResult toCredit = shadowOf(cards).getNextStartedActivityForResult();
        AddCreditCardActivity credit = Robolectric.buildActivity(AddCreditCardActivity.class, toCredit.intent).setup().get();
        fillCreditCard(credit);
        await("the credit card saved", () -> credit.isFinishing() ? true : null);
        shadowOf(cards).receiveResult(toCredit.intent, Activity.RESULT_OK, shadowOf(credit).getResultIntent());
        RecyclerView creditList = cards.credidCardFragment.requireView().findViewById(R.id.recyclerview);
        // The row is matched by 4321, and the next line requires that 41111111 appears nowhere in
        // the list. Together they show the list does not print those leading digits.
        View creditRow = await("the credit card in the list", () -> item(creditList, "4321"));
        assertFalse(shows(creditList, "41111111"));

        // Its details, then deleted with the pay password.
        tap(creditRow);
        ShadowActivity.IntentForResult toCreditDetail = shadowOf(cards).getNextStartedActivityForResult();
        CreditCardDetailActivity creditDetail = Robolectric.buildActivity(CreditCardDetailActivity.class, toCreditDetail.intent).setup().get();
        tap(creditDetail.findViewById(R.id.ll_add));
        // Same delete path as the bank card: confirm dialog, pay password, then the verify and
        // detail results passed back in that order.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        ShadowActivity.IntentForResult toVerifyCredit = shadowOf(creditDetail).getNextStartedActivityForResult();
        VerifyAuthActivity verifyCredit = Robolectric.buildActivity(VerifyAuthActivity.class, toVerifyCredit.intent).setup().get();
        pressKeys(verifyCredit.findViewById(R.id.xnkvPay), PAY_PASSWORD);
        await("the credit card deleted", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return verifyCredit.isFinishing() ? true : null;
        });
        shadowOf(creditDetail).receiveResult(toVerifyCredit.intent, Activity.RESULT_OK, shadowOf(verifyCredit).getResultIntent());
        assertTrue(creditDetail.isFinishing());
        shadowOf(cards).receiveResult(toCreditDetail.intent, shadowOf(creditDetail).getResultCode(), shadowOf(creditDetail).getResultIntent());
        // Only this page's empty button is checked for the credit tab; no second page is built
        // here.
        assertEquals(View.VISIBLE, cards.credidCardFragment.requireView().findViewById(R.id.btn_no_data).getVisibility());
    }

    /** Home's Mine tab, its "My cards" page (the stand-in's MY_HOME group) -> the card page. */
    private static MyCardActivity openCards(HomeActivity home) throws InterruptedException {
        // The page is picked on Mine by its title text, and the card page is then built from the
        // intent Home started.
        tapMinePage(home, "My cards");
        return Robolectric.buildActivity(MyCardActivity.class, next(home, MyCardActivity.class)).setup().get();
    }
}
