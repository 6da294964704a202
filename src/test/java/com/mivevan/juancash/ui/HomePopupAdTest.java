package com.mivevan.juancash.ui;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeActivity;
import com.mivevan.juancash.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Home's pop-up ad: shown on the first home (AppDriver closes it there), again after its interval, and its picture opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupAdTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void homeShowsThePopupAgainAfterItsIntervalAndItsPictureOpensItsPage() throws Exception {
        logIn(server, PHONE);
        setPayPasswordAndGoHome(server, PHONE);

        // an hour on (the time the app keeps of its last showing, an hour back), home again
        long shown = SharedPreferencesUtils.getLong(RuntimeEnvironment.getApplication(), "key_rd_ad_time", 0);
        SharedPreferencesUtils.setLong(RuntimeEnvironment.getApplication(), "key_rd_ad_time", shown - Duration.ofHours(1).toMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog popup = popupAd();
        tap(popup.findViewById(R.id.center_img));

        assertFalse(popup.isShowing());
        next(home, RedEnvelopeActivity.class);
    }
}
