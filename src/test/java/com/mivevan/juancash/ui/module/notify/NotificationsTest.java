package com.mivevan.juancash.ui.module.notify;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bell lists the trade message the ledger wrote; a push for that trade, opened, shows its details. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final String PHONE = "9170000038";

    @Test
    public void theBellListsATradeAndItsPushOpensTheDetails() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        ServerStandIn.User user = server.user("63" + PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        server.credit(user.mobile, "250.00");
        ServerStandIn.Trade trade = server.tradesOf(user).get(0);
        // the operator's announcement of an activity, a message that carries no extra data
        server.addMessage(user, "ACTIVITY", "Weekend promo", "Cash in this weekend for a bonus.");

        tap(home.findViewById(R.id.icon_notification));
        NotificationsActivity bell = Robolectric.buildActivity(NotificationsActivity.class, next(home, NotificationsActivity.class)).setup().get();
        RecyclerView list = bell.findViewById(R.id.rv_notify_list);
        View row = await("the trade's message", () -> item(list, "+250.00"));
        assertTrue(shows(row, "Cash in"));
        tap(row.findViewById(R.id.rl_check_detail));
        assertEquals(trade.id, next(bell, TradeDetailsActivity.class).getLongExtra(TradeDetailsActivity.Companion.getOrderIdKey(), 0));
        // the announcement is listed beside it, and its "View details", with no trade behind it, opens no trade
        tap(item(list, "Weekend promo").findViewById(R.id.rl_check_detail));
        for (Intent i = shadowOf(bell).getNextStartedActivity(); i != null; i = shadowOf(bell).getNextStartedActivity()) {
            assertNotEquals(TradeDetailsActivity.class.getName(), i.getComponent().getClassName());
        }

        // The push library's broadcast when the user taps the trade's notification: its extras carry the message.
        Application app = RuntimeEnvironment.getApplication();
        String message = "{\"cmd\":100001,\"data\":{\"orderId\":" + trade.id + "}}";
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("message", message).toString());
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();

        TradeDetailsActivity details = Robolectric.buildActivity(TradeDetailsActivity.class, next(home, TradeDetailsActivity.class)).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerview);
        await("the trade's details", () -> shows(rows, trade.orderNo) ? true : null);
        assertTrue(shows(rows, "+250.00"));

        // The same push with the id as a JSON string, taken by both push receivers, opens the same trade.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("message", "{\"cmd\":100001,\"data\":{\"orderId\":\"" + trade.id + "\"}}").toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(trade.id, next(home, TradeDetailsActivity.class).getLongExtra(TradeDetailsActivity.Companion.getOrderIdKey(), 0));

        // A notification that arrives with no extra data is passed over.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
