/*
 * Brings a new user to home and waits until the left ad's title reads Offers, then taps the left
 * ad. One test follows the tap to PhoneChargeNewActivity and checks the page config it carries.
 * The other raises the minLevel of that ad's page in the server's catalog to 2. It then expects
 * the verification dialog and no start of the charge screen. The finally block puts the level
 * back.
 */
package com.mivevan.juancash.ui;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.server.Catalog;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A touch on a home ad opens the page the ad names; a page above the user's level asks for verification first. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

    private static final String PHONE = "9170000461";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void theLoadOfferOpensTheLoadScreen() throws Exception {
        HomeActivity home = homeWithOffers();
        tap(home.findViewById(R.id.ad_left));
        // The ad's page travels as a ConfigPages parcelable under key_page_configs; its name, not
        // the ad's name, is what the screen gets.
        ConfigPages page = next(home, PhoneChargeNewActivity.class).getParcelableExtra("key_page_configs");
        assertEquals("Load", page.getName());
    }

    @Test
    public void aPageAboveTheUsersLevelAsksForVerification() throws Exception {
        // Keeps the last ad named "Load offer"; the test depends on the catalog holding one, or
        // load is null on the next line.
        Catalog.Page load = null;
        for (Catalog.Ad ad : server.catalog.ads) {
            if ("Load offer".equals(ad.name)) load = ad.page;
        }
        // The catalog object is changed in place, so the app sees the new level the next time the
        // server serves this page.
        load.minLevel = 2;
        try {
            HomeActivity home = homeWithOffers();
            tap(home.findViewById(R.id.ad_left));
            Dialog verify = ShadowDialog.getLatestDialog();
            assertTrue(verify.isShowing() && shows(verify.getWindow().getDecorView(), "Please upgrade to Silver first"));
            // Drains every queued start, so no start made by the tap may be the charge screen.
            for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
                assertNotEquals(PhoneChargeNewActivity.class.getName(), i.getComponent().getClassName());
            }
        } finally {
            // In finally, so the page is back at level 0 even when an assertion above fails.
            load.minLevel = 0;
        }
    }

    /** A new user at home, once the Offers' two pictures have come. */
    private HomeActivity homeWithOffers() {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        TextView offers = home.findViewById(R.id.ad_title_left);
        // The supplier returns null until the title reads Offers, and true once it does.
        await("the Offers", () -> "Offers".equals(offers.getText().toString()) ? true : null);
        return home;
    }
}
