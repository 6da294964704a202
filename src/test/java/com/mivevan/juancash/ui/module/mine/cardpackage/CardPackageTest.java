/*
 * Opens Mine's "Card package" page and checks the listed cards against the server's catalog. The
 * expected names are the cardBag entries whose strKey equals the user's regSource, kept in catalog
 * order. The adapter's data names, the adapter's item count and this filtered list must all agree.
 */
package com.mivevan.juancash.ui.module.mine.cardpackage;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.server.Catalog;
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

/** Mine's "Card package" page opens the card package, which lists the catalog's cards of the user's group. */
@RunWith(RobolectricTestRunner.class)
public class CardPackageTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void theCardPackageListsTheCatalogsCards() throws Exception {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        tapMinePage(home, "Card package");
        CardPackageActivity bag = Robolectric.buildActivity(CardPackageActivity.class, next(home, CardPackageActivity.class)).setup().get();

        RecyclerView cards = bag.findViewById(R.id.rv_my_cards);
        // Names are read from the adapter's data rather than from the views. An empty list returns
        // null, so await keeps polling until the cards load.
        List<String> names = await("the cards", () -> {
            List<String> shown = new ArrayList<>();
            for (HomePageAds.ListBean card : bag.getAdapter().getData()) {
                shown.add(card.getName());
            }
            return shown.isEmpty() ? null : shown;
        });
        List<String> expected = new ArrayList<>();
        for (Catalog.Ad card : server.catalog.cardBag) {
            if (card.strKey.equals(server.user("63" + PHONE).regSource)) expected.add(card.name);
        }
        // Pins the filtered names to two known cards, so the comparisons below run against known
        // content.
        assertEquals(Arrays.asList("Wallet member card", "Load discount card"), expected);
        // The order must match too: the screen lists the cards in the same order as the catalog.
        assertEquals(expected, names);
        assertEquals(expected.size(), cards.getAdapter().getItemCount());
    }
}
