/*
 * Covers the guaranteed market through three tests that share the release and confirm helpers.
 * Users are logged in in turn on one ServerStandIn, given level 2 and a pay password. Balances are
 * asserted on the server's user records as money moves. A buy demand's price and fee leave the
 * buyer at release, the seller gets the price only when the buyer finishes the order, and a sale's
 * taker pays the price. Another test leaves a release unpaid and closes it from the pending tab.
 */
package com.mivevan.juancash.ui.module.market;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.google.android.material.tabs.TabLayout;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.market.order.DemandOrderActivity;
import com.mivevan.juancash.ui.module.market.order.DemandOrderDetailsActivity;
import com.mivevan.juancash.ui.module.market.release.ReleaseEntranceActivity;
import com.mivevan.juancash.ui.module.market.release.ReleaseProductActivity;
import com.mivevan.juancash.ui.module.market.release.ReleaseSuccessActivity;
import com.mivevan.juancash.ui.module.market.release.msg.DemandMsgListFragment;
import com.mivevan.juancash.ui.module.market.release.msg.GuaranteeMessageActivity;
import com.mivevan.juancash.ui.module.market.release.msg.MessageEntranceActivity;
import com.mivevan.juancash.ui.module.market.release.pay.DemandTradeActivity;
import com.mivevan.juancash.ui.module.market.release.pay.ReleasePayActivity;
import com.mivevan.juancash.ui.view.custom.GuaranteeInput;
import com.mivevan.juancash.ui.view.custom.InputWithCount;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A guaranteed buy demand released and paid, taken by another user, delivered and finished: the held price goes to the
 * seller, and the publisher's released demands list it as taken. A guaranteed sale is paid by its taker.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandMarketTest {

    /**
     * The title typed at release and the text every list lookup searches for.
     */
    private static final String TITLE = "Second-hand phone";

    /**
     * Worked amounts: the buyer starts at 1000.00, pays the 200 price plus the 2.0 fee at release
     * and is left with 798.00. The seller stays at 0 after delivering and receives 200.00 when the
     * buyer finishes; the buyer's balance does not change again.
     */
    @Test
    public void aDemandReleasedIsTakenAndItsOrderFinished() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000041");
        ServerStandIn.User buyer = server.user("639170000041");
        server.credit(buyer.mobile, "1000.00");
        server.setLevel(buyer.mobile, 2);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000041");
        RecyclerView icons = home.findViewById(R.id.icons_holder);
        tap(await("the Market icon", () -> item(icons, "Market")));
        MarketHomeActivity market = Robolectric.buildActivity(MarketHomeActivity.class, next(home, MarketHomeActivity.class)).setup().get();

        // iv_right opens the release entrance.
        tap(market.findViewById(R.id.iv_right));
        ReleaseEntranceActivity entrance = Robolectric.buildActivity(ReleaseEntranceActivity.class, next(market, ReleaseEntranceActivity.class)).setup().get();
        ReleaseProductActivity product = release(entrance, "09170000041", false);

        Intent toPay = next(product, ReleasePayActivity.class);
        ReleasePayActivity pay = Robolectric.buildActivity(ReleasePayActivity.class, toPay).setup().get();
        // The pay screen shows the 200 price and a 2.0 fee.
        assertTrue(shows(pay.findViewById(R.id.tv_price), "200.0"));
        assertTrue(shows(pay.findViewById(R.id.tv_fee), "2.0"));
        tap(pay.findViewById(R.id.bt_confirm));
        enterPayPassword();
        await("the release paid", () -> pay.isFinishing() ? true : null);
        assertEquals(new BigDecimal("798.00"), buyer.balance);
        // Feeds the pay screen's RESULT_OK back to the product screen, which then opens the
        // release success screen.
        shadowOf(product).receiveResult(toPay, Activity.RESULT_OK, null);
        next(product, ReleaseSuccessActivity.class);

        logIn(server, "9170000042");
        ServerStandIn.User seller = server.user("639170000042");
        server.setLevel(seller.mobile, 2);
        setPayPasswordAndGoHome(server, "9170000042");
        MarketHomeActivity market2 = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        RecyclerView demands = market2.findViewById(R.id.rv_product);
        tap(await("the demand listed", () -> item(demands, TITLE)));
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, next(market2, MessageDetailsActivity.class)).setup().get();
        await("the demand's details", () -> details.findViewById(R.id.bt_trade).getVisibility() == View.VISIBLE ? true : null);
        // The details show 200.00 as the trade quantity.
        assertTrue(shows(details.findViewById(R.id.tv_trade_quantity), "200.00"));
        tap(details.findViewById(R.id.bt_trade));
        confirm();
        DemandTradeActivity trade = Robolectric.buildActivity(DemandTradeActivity.class, next(details, DemandTradeActivity.class)).setup().get();
        assertTrue(shows(trade.findViewById(R.id.tv_trade_amount), "200.0"));
        tap(trade.findViewById(R.id.bt_confirm));
        // Taking a buy demand asks for no password; the success screen leads to the seller's
        // order.
        AcceptDemandSuccessActivity taken = Robolectric.buildActivity(AcceptDemandSuccessActivity.class, next(trade, AcceptDemandSuccessActivity.class)).setup().get();
        tap(taken.findViewById(R.id.bt_view_order));
        DemandOrderDetailsActivity sold = Robolectric.buildActivity(DemandOrderDetailsActivity.class, next(taken, DemandOrderDetailsActivity.class)).setup().get();
        await("the order to deliver", () -> shows(sold.findViewById(R.id.tv_state), "To deliver") ? true : null);
        // The fee row is hidden on the seller's order but shown on the buyer's, where it reads
        // 2.00.
        assertEquals(View.GONE, sold.findViewById(R.id.rl_fee).getVisibility());
        tap(sold.findViewById(R.id.bt_confirm_deliver));
        confirm();
        await("the order delivered", () -> shows(sold.findViewById(R.id.tv_state), "Delivered") ? true : null);
        // Delivery alone pays the seller nothing.
        assertEquals(0, seller.balance.signum());

        // Switches back to the buyer by logging in; the pay-password step is not repeated.
        logIn(server, "9170000041");
        MarketHomeActivity market3 = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        // iv_recharge_card opens the message entrance, whose ll_accept leads to the order list.
        tap(market3.findViewById(R.id.iv_recharge_card));
        MessageEntranceActivity messages = Robolectric.buildActivity(MessageEntranceActivity.class, next(market3, MessageEntranceActivity.class)).setup().get();
        tap(messages.findViewById(R.id.ll_accept));
        DemandOrderActivity orders = Robolectric.buildActivity(DemandOrderActivity.class, next(messages, DemandOrderActivity.class)).setup().get();
        View row = await("the order listed", () -> {
            // Each retry first runs main-looper tasks due in the next 100 ms, so the list can load
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return item(orders.findViewById(R.id.rv_base), TITLE);
        });
        assertTrue(shows(row, "Delivered"));
        // The row's btn3_service_order opens the buyer's order details.
        tap(row.findViewById(R.id.btn3_service_order));
        DemandOrderDetailsActivity bought = Robolectric.buildActivity(DemandOrderDetailsActivity.class, next(orders, DemandOrderDetailsActivity.class)).setup().get();
        await("the order to finish", () -> bought.findViewById(R.id.bt_confirm).getVisibility() == View.VISIBLE ? true : null);
        assertTrue(shows(bought.findViewById(R.id.tv_state), "Delivered"));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.rl_fee).getVisibility());
        assertTrue(shows(bought.findViewById(R.id.tv_fee), "2.00"));
        tap(bought.findViewById(R.id.bt_confirm));
        confirm();
        await("the order finished", () -> shows(bought.findViewById(R.id.tv_state), "Completed") ? true : null);
        assertEquals(new BigDecimal("200.00"), seller.balance);
        assertEquals(new BigDecimal("798.00"), buyer.balance);
        // The server's first trade record for the seller names the demand.
        assertTrue(server.tradesOf(seller).get(0).title.contains(TITLE));

        // The message entrance built earlier is reused; ll_sent_out opens the user's released
        // demands, where this one must read Taken.
        tap(messages.findViewById(R.id.ll_sent_out));
        GuaranteeMessageActivity released = Robolectric.buildActivity(GuaranteeMessageActivity.class, next(messages, GuaranteeMessageActivity.class)).setup().get();
        View mine = await("the demand among those released", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return item(released.findViewById(R.id.rv_base), TITLE);
        });
        assertTrue(shows(mine, "Taken"));

        // iv_back must finish the market screen.
        tap(market3.findViewById(R.id.iv_back));
        assertTrue(market3.isFinishing());
    }

    /**
     * The pay screen is never built, so the demand stays unpaid and shows in the pending tab.
     */
    @Test
    public void aDemandClosedLeavesThePendingList() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000041");
        server.setLevel("639170000041", 2);
        setPayPasswordAndGoHome(server, "9170000041");
        ReleaseEntranceActivity entrance = Robolectric.buildActivity(ReleaseEntranceActivity.class).setup().get();
        ReleaseProductActivity product = release(entrance, "09170000041", false);
        next(product, ReleasePayActivity.class);

        // left unpaid, the demand is pending; closed there, the pending tab lists nothing
        GuaranteeMessageActivity released = Robolectric.buildActivity(GuaranteeMessageActivity.class).setup().get();
        ((TabLayout) released.findViewById(R.id.tab_msg)).getTabAt(1).select();
        // After tab 1 is selected, the lambda looks for the DemandMsgListFragment whose getState
        // is 0 and whose view exists, and returns its list.
        RecyclerView pending = await("the pending tab", () -> {
            for (Fragment f : released.getSupportFragmentManager().getFragments()) {
                if (f instanceof DemandMsgListFragment && ((DemandMsgListFragment) f).getState() == 0 && f.getView() != null) {
                    return (RecyclerView) f.getView().findViewById(R.id.rv_base);
                }
            }
            return null;
        });
        View mine = await("the demand pending", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return item(pending, TITLE);
        });
        // The row's btn_confirm closes the demand after the prompt; the wait passes when the
        // adapter holds no items.
        tap(mine.findViewById(R.id.btn_confirm));
        confirm();
        await("the pending list emptied", () -> pending.getAdapter().getItemCount() == 0 ? true : null);
    }

    /**
     * Worked amounts: the seller starts at 10.00 and pays only the 2 fee at release, keeping 8.00.
     * The taker starts at 500.00 and pays the 200 price, leaving 300.00.
     */
    @Test
    public void aGuaranteedSaleIsPaidByItsTaker() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000043");
        ServerStandIn.User seller = server.user("639170000043");
        server.credit(seller.mobile, "10.00");
        server.setLevel(seller.mobile, 2);
        setPayPasswordAndGoHome(server, "9170000043");
        MarketHomeActivity market = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        tap(market.findViewById(R.id.iv_right));
        ReleaseEntranceActivity entrance = Robolectric.buildActivity(ReleaseEntranceActivity.class, next(market, ReleaseEntranceActivity.class)).setup().get();
        // Passing true flips the switch, so the release is a sale.
        ReleaseProductActivity product = release(entrance, "09170000043", true);
        ReleasePayActivity pay = Robolectric.buildActivity(ReleasePayActivity.class, next(product, ReleasePayActivity.class)).setup().get();
        tap(pay.findViewById(R.id.bt_confirm));
        enterPayPassword();
        await("the fee paid", () -> pay.isFinishing() ? true : null);
        assertEquals(new BigDecimal("8.00"), seller.balance);

        // The taker buys what is on sale and pays the order with the pay password.
        logIn(server, "9170000044");
        ServerStandIn.User buyer = server.user("639170000044");
        server.credit(buyer.mobile, "500.00");
        server.setLevel(buyer.mobile, 2);
        setPayPasswordAndGoHome(server, "9170000044");
        MarketHomeActivity market2 = Robolectric.buildActivity(MarketHomeActivity.class).setup().get();
        tap(await("the sale listed", () -> item(market2.findViewById(R.id.rv_product), TITLE)));
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, next(market2, MessageDetailsActivity.class)).setup().get();
        tap(await("the buy button", () -> details.findViewById(R.id.bt_trade).getVisibility() == View.VISIBLE ? details.findViewById(R.id.bt_trade) : null));
        confirm();
        DemandTradeActivity trade = Robolectric.buildActivity(DemandTradeActivity.class, next(details, DemandTradeActivity.class)).setup().get();
        tap(trade.findViewById(R.id.bt_confirm));
        // Unlike taking a buy demand, taking a sale asks for the pay password before the success
        // screen.
        enterPayPassword();
        next(trade, AcceptDemandSuccessActivity.class);
        assertEquals(new BigDecimal("300.00"), buyer.balance);
    }

    /** Releases TITLE from the entrance, a sale if asked, else a buy demand: price 200, details, contact, 7 days. */
    private static ReleaseProductActivity release(ReleaseEntranceActivity entrance, String contact, boolean sale) throws Exception {
        // Waits until the categories have loaded and show Phones.
        await("the categories", () -> shows(entrance.findViewById(R.id.tv_product_type), "Phones") ? true : null);
        entrance.<EditText>findViewById(R.id.et_type).setText(TITLE);
        if (sale) {
            tap(entrance.findViewById(R.id.switchview));
        }
        tap(entrance.findViewById(R.id.bt_next));
        ReleaseProductActivity product = Robolectric.buildActivity(ReleaseProductActivity.class, next(entrance, ReleaseProductActivity.class)).setup().get();
        // The price field is added at runtime, so the test waits for the dynamic container's first
        // child before typing into it.
        GuaranteeInput price = await("the price field", () -> {
            ViewGroup fields = product.findViewById(R.id.ll_dynamic_container1);
            return fields.getChildCount() > 0 ? (GuaranteeInput) fields.getChildAt(0) : null;
        });
        price.getInputText().setText("200");
        product.<EditText>findViewById(R.id.et_detail_info).setText("Any model, in good condition");
        product.<InputWithCount>findViewById(R.id.et_contact).getEditText().setText(contact);
        tap(product.findViewById(R.id.tv_valid_days));
        // Item 2 of the valid-days popup is the one that shows 7 days.
        product.getValidDaysPopup().performItemClick(2);
        assertTrue(shows(product.findViewById(R.id.tv_valid_days), "7 days"));
        tap(product.findViewById(R.id.btn_confirm));
        return product;
    }

    /** The confirm button of the prompt the screen shows. */
    private static void confirm() throws InterruptedException {
        // The lambda returns the right button itself, so the wait lasts until a showing dialog
        // holds that button.
        tap(await("the prompt", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d.findViewById(R.id.btn_right) : null;
        }));
    }
}
