package com.mivevan.juancash.ui.module.businesspay.pay.dialog;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.framework.base.BaseApp;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView;
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdSecondActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;

import java.math.BigDecimal;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cashier every paying job ends in: balance chosen, a wrong pay password refused, the right one pays. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    private static final String PHONE = "9175550101";
    private static final String MOBILE = "63" + PHONE;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void aWrongPayPasswordIsRefusedThenTheRightOnePaysFromTheBalance() {
        logIn(server, PHONE);
        setPayPasswordAndGoHome(server, PHONE);
        server.credit(MOBILE, "100.00");
        // A home screen is built after the credit so that the app fetches the new balance into
        // UserInfo before the cashier reads it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await("the balance at home", () -> UserInfo.getInstance().money == 100.0 ? true : null);
        ServerStandIn.User user = server.user(MOBILE);
        // No payee is given; the order only needs a businessType and businessId for the cashier to
        // pay.
        ServerStandIn.Order order = server.createOrder(user, null, new BigDecimal("12.50"), "CONSUME", "CONSUME", "Coffee");

        // What a job's create call hands to the cashier.
        JSONObject data = new JSONObject();
        // These fields are what the cashier is handed. amount goes in as plain text, "12.50", not
        // in scientific notation.
        data.put("businessType", order.businessType);
        data.put("businessId", order.businessId);
        data.put("amount", order.amount.toPlainString());
        data.put("subject", order.subject);
        data.put("showSubject", order.subject);
        AppCompatActivity job = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // MIN_VALUE is the "not called yet" mark, so even a success code of 0 differs from it.
        int[] result = {Integer.MIN_VALUE};
        OpenPayDialogFragment cashier = OpenPayDialogFragment.Companion.newInstance(data, null);
        cashier.setPayCallback((msg, code, payResult) -> result[0] = code);
        // Shown under the tag "open-pay", the same tag a job's cashier is looked up by.
        cashier.show(job.getSupportFragmentManager(), "open-pay");

        // Waits until the order rows have loaded before choosing a pay method.
        await("the balance's rows", () -> {
            RecyclerView rv = cashier.requireView().findViewById(R.id.rv_info);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        tap(cashier.requireView().findViewById(R.id.rl_select_type));
        RecyclerView.ViewHolder balance = await("the pay methods", () -> {
            RecyclerView rv = cashier.requireView().findViewById(R.id.rv_pay_type);
            // Returns null until the list holds its three pay methods; the balance is the first of
            // them.
            return rv == null || rv.getAdapter().getItemCount() != 3 ? null : rv.findViewHolderForAdapterPosition(0);
        });
        tap(balance.itemView);
        assertEquals("Balance", cashier.requireView().<TextView>findViewById(R.id.tv_pay_type).getText().toString());
        tap(cashier.requireView().findViewById(R.id.bt_to_pay));
        XNumberKeyboardView keys = await("the pay password pad", () -> cashier.requireView().findViewById(R.id.xnkvPay));

        // "111111" is a wrong password, while "246813" is the one that pays below.
        pressKeys(keys, "111111");
        Dialog refused = await("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // After one wrong entry the refusal reports 4 attempts left.
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), "4 attempt(s) left") ? d : null;
        });
        assertEquals(new BigDecimal("100.00"), user.balance);
        // Closing the refusal leaves the same password pad to take the next entry.
        tap(refused.findViewById(R.id.btn_right));

        pressKeys(keys, "246813");
        Intent toSuccess = next(job, ConsumeSuccessActivity.class);
        assertEquals(ConsumeSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        // Worked numbers: 100.00 less the 12.50 order leaves 87.50.
        assertEquals(new BigDecimal("87.50"), user.balance);
        assertEquals("PAID", order.status);
        // Code 0 is what the callback receives once the payment succeeds.
        await("the job told of the payment", () -> result[0] == 0 ? true : null);
        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, toSuccess).setup().get();
        assertEquals("12.50", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
    }
}
