/*
 * Logs a user in, sets the pay password to reach home, opens the partners screen from the Mine
 * page, and checks the partner ad names held by the screen's list adapter, in the order the
 * server's catalog gives them.
 */
package com.mivevan.juancash.ui.module.mine.partner;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mine's "Partners" page opens the partners screen, which lists the catalog's partner ads. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void thePartnersPageListsThePartnerAds() throws Exception {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        tapMinePage(home, "Partners");
        // The intent started by the Mine tap is replayed into a newly built PartnersActivity,
        // because under Robolectric a tap alone does not bring up the next screen.
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, next(home, PartnersActivity.class)).setup().get();

        RecyclerView list = partners.findViewById(R.id.recyclerView);
        PartnersAdapter adapter = (PartnersAdapter) list.getAdapter();
        // Names are read straight from the adapter rather than from the drawn rows, so rows off
        // screen still count. An empty list yields null, which the wait treats as not yet loaded.
        List<String> names = await("the partners", () -> {
            List<String> shown = new ArrayList<>();
            for (HomePageAds.ListBean ad : adapter.getPartners()) {
                shown.add(ad.getName());
            }
            return shown.isEmpty() ? null : shown;
        });
        assertEquals(Arrays.asList("City Mart", "Metro Pharmacy", "Island Bakery"), names);
        // The item count is checked apart from the names, so the adapter may show no rows beyond
        // the three partners.
        assertEquals(3, adapter.getItemCount());
    }
}
