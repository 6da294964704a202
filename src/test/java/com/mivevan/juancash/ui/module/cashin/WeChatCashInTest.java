package com.mivevan.juancash.ui.module.cashin;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** J23: a card bought by WeChat Pay: the order is created and its prepay data reaches the WeChat SDK, which wants the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCashInTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void weChatPayGoesAsFarAsTheWeChatApp() throws Exception {
        logIn(server, PHONE);
        WECHATInputMoneyActivity wechat = Robolectric.buildActivity(WECHATInputMoneyActivity.class).setup().get();
        await("the WeChat rate", () -> shows(wechat.findViewById(R.id.tv_tips), "7.25") ? true : null);
        wechat.<EditText>findViewById(R.id.et_transfer_amount).setText("50");
        tap(wechat.findViewById(R.id.bt_next));
        await("the WeChat app asked for", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), "WeChat is not installed") ? true : null;
        });
        assertEquals(BigDecimal.ZERO.setScale(2), server.user("63" + PHONE).balance);
    }
}
