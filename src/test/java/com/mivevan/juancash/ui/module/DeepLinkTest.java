/*
 * Feeds app links to JuanCashSchemeActivity and checks which screen each one starts and with what
 * extras. The user is logged in and at home first. An openwebpage link to a page on the server
 * opens PayWebActivity1, and one to another host leads home. A pageconfig link built from the
 * catalog's bill page opens BillActivity. An h5Page config with only a transparent bar opens the
 * web screen with its title bar gone. Once the user is cleared, the same web link leads to log-in
 * with a toast.
 */
package com.mivevan.juancash.ui.module;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.server.Catalog;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.mine.bill.BillActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;
import com.mivevan.juancash.util.UserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's links while the app runs: juancash://openwebpage opens the web screen, juancash://pageconfig the page it carries; without a token, the log-in. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String PHONE = "9170000001";

    @Test
    public void linksOpenTheirScreensAndWithoutATokenTheLogIn() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, PHONE);
        setPayPasswordAndGoHome(server, PHONE);
        // A page under the server's base URL, which the link handling treats as one of the app's
        // own.
        String page = server.baseUrl() + "article/";

        Intent web = next(open("juancash://openwebpage?h5PageUrl=" + page), PayWebActivity1.class);
        assertEquals(page, web.getStringExtra("key_full_url"));
        // A page outside the app's own is not opened in its web screen: the link leads home.
        next(open("juancash://openwebpage?h5PageUrl=https://www.example.com/"), HomeActivity.class);

        Catalog.Page bills = null;
        for (Catalog.Page p : server.catalog.pages) {
            if ("mine.bill.BillActivity".equals(p.androidPageName)) bills = p;
        }
        // The JSON repeats the catalog page's name, client type, android page name and minimum
        // level under the keys the link's pageConfig parameter is read with.
        JSONObject config = new JSONObject().put("name", bills.name).put("clientType", bills.clientType)
                .put("clienPageVO", new JSONObject().put("androidPageName", bills.androidPageName).put("minLevel", bills.minLevel));
        // Uri.encode keeps the JSON's quotes, braces and colons inside the single pageConfig
        // parameter.
        Intent configured = next(open("juancash://pageconfig?pageConfig=" + Uri.encode(config.toString())), BillActivity.class);
        assertEquals("Bills", configured.<ConfigPages>getParcelableExtra("key_page_configs").getName());
        // The bill screen is built from the intent the link produced, so it must set up from those
        // extras alone.
        Robolectric.buildActivity(BillActivity.class, configured).setup();
        // A web page configured with a transparent bar and no background colour opens with its title bar hidden.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // No background colour key at all; transparent is the string "true".
        JSONObject bare = new JSONObject().put("name", "Guide").put("clientType", "h5Page").put("clienPageVO", new JSONObject()
                .put("url", page).put("minLevel", 0).put("navigationMap", new JSONObject().put("transparent", "true")));
        Intent transparent = next(open("juancash://pageconfig?pageConfig=" + Uri.encode(bare.toString())), PayWebActivity1.class);
        assertEquals(View.GONE, Robolectric.buildActivity(PayWebActivity1.class, transparent).setup().get().findViewById(R.id.titleBar).getVisibility());

        // Clears the signed-in user, so the next link finds no token.
        UserUtil.clear(RuntimeEnvironment.getApplication());
        next(open("juancash://openwebpage?h5PageUrl=" + page), RegisterLoginActivity.class);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    /** The link as another app opens it, through the manifest's filter. */
    private static JuanCashSchemeActivity open(String uri) {
        // setup runs the scheme activity's create, which routes the link at once; callers read the
        // start it queued through next.
        return Robolectric.buildActivity(JuanCashSchemeActivity.class, link(uri)).setup().get();
    }
}
