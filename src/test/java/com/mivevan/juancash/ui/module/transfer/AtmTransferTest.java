/*
 * Logs in a level-2 user holding 2000.00, sets a pay password, and walks home's Transfer icon, the
 * ATM option, the recipient form and the check screen to the cashier. It then checks the success
 * page and the server. An amount of 1000 carries a 15.00 fee, so the success page shows 1015.00
 * and the balance drops to 985.00, with one WITHDRAW trade holding that fee.
 */
package com.mivevan.juancash.ui.module.transfer;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity;
import com.mivevan.juancash.ui.module.withdrawa.atmpwd.AtmCheckInformationActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cardless ATM cash-out filled in on the app's screens, its fee shown, paid in the cashier from the balance. */
@RunWith(RobolectricTestRunner.class)
public class AtmTransferTest {

    @Test
    public void anAtmCashOutIsPaidFromTheBalance() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000031");
        ServerStandIn.User user = server.user("639170000031");
        server.credit(user.mobile, "2000.00");
        // The level and the profile fields below are set on the server's record before
        // setPayPasswordAndGoHome loads home.
        server.setLevel(user.mobile, 2);
        user.birthDay = 631152000000L;
        user.email = "juan@example.com";
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000031");

        RecyclerView icons = home.findViewById(R.id.icons_holder);
        // The wait ends once the first child of the icon list shows "Transfer".
        await("the Transfer icon", () -> icons.getChildCount() > 0 && shows(icons.getChildAt(0), "Transfer") ? true : null);
        tap(item(icons, "Transfer"));
        TransferEntranceActivity entrance = Robolectric.buildActivity(TransferEntranceActivity.class, next(home, TransferEntranceActivity.class)).setup().get();
        tap(entrance.findViewById(R.id.rb_atm));
        AtmTransferActivity atm = Robolectric.buildActivity(AtmTransferActivity.class, next(entrance, AtmTransferActivity.class)).setup().get();
        // The month limit of 10000 is awaited so that the form has loaded its limits before the
        // fields are typed.
        await("the ATM limits", () -> shows(atm.findViewById(R.id.tv_month_limit), "10000") ? true : null);
        atm.<EditText>findViewById(R.id.et_first_name).setText("Ana");
        atm.<EditText>findViewById(R.id.et_middle_name).setText("Reyes");
        atm.<EditText>findViewById(R.id.et_last_name).setText("Cruz");
        atm.<EditText>findViewById(R.id.et_mobile).setText("09181234567");
        atm.<EditText>findViewById(R.id.et_mail).setText("ana@example.com");
        atm.<EditText>findViewById(R.id.et_amount).setText("1000");
        tap(atm.findViewById(R.id.bt_confirm_others));

        AtmCheckInformationActivity check = Robolectric.buildActivity(AtmCheckInformationActivity.class, next(atm, AtmCheckInformationActivity.class)).setup().get();
        // The fee is awaited on the check screen, which also carries over the recipient's first
        // name from the form.
        await("the fee", () -> shows(check.findViewById(R.id.tb_service_fee), "15.00") ? true : null);
        assertEquals(true, shows(check.findViewById(R.id.tb_first_name), "Ana"));
        tap(check.findViewById(R.id.bt_confirm));
        payInCashier(check);

        ConsumeSuccessActivity success = Robolectric.buildActivity(ConsumeSuccessActivity.class, next(check, ConsumeSuccessActivity.class)).setup().get();
        assertEquals("1015.00", success.<TextView>findViewById(R.id.tv_amount).getText().toString());
        // 2000.00 - 1000 - 15.00 = 985.00; BigDecimal.equals also compares scale, so the balance
        // must keep two decimals.
        assertEquals(new BigDecimal("985.00"), user.balance);
        ServerStandIn.Trade out = server.tradesOf(user).get(0);
        assertEquals("WITHDRAW", out.type);
        assertEquals(new BigDecimal("15.00"), out.fee);
    }
}
