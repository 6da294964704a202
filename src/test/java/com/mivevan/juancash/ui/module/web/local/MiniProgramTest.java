package com.mivevan.juancash.ui.module.web.local;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.web.BaseWebActivity;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;
import com.mivevan.juancash.ui.module.web.view.BaseWebFragment;
import com.mivevan.juancash.ui.module.web.view.LoadingWebActivityH5Fragment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mail tab and the icon grid's mini-program download and unpacks its package and shows its page; the page's bridge answers the token. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    @Test
    public void theMailMiniProgramLoadsItsPageAndItsBridgeGivesTheToken() throws Exception {
        ServerStandIn server = AppDriver.server();
        logIn(server, "9170000391");
        // The phone's free space, which the download checks against the package's length.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000391");
        // The Mail tab: the same applet's package, downloaded and unpacked for the tab's page.
        home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).setCurrentItem(1, false);
        WebView tab = await("the Mail tab's page", () -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof LoadingWebActivityH5Fragment && f.getView() != null) {
                    String url = shadowOf(f.getView().<WebView>findViewById(R.id.webView)).getLastLoadedUrl();
                    if (url != null && url.endsWith("dist/index.html")) return f.getView().<WebView>findViewById(R.id.webView);
                }
            }
            return null;
        });
        String token = "\"token\":\"" + server.user("639170000391").token + "\"";
        BaseWebFragment.JsBridge tabBridge = (BaseWebFragment.JsBridge) shadowOf(tab).getJavascriptInterface("android");
        tabBridge.device("{\"methodName\":\"getToken\"}");
        assertTrue(shadowOf(tab).getLastEvaluatedJavascript().contains(token));
        // A page outside the app's own that the tab's page links to asks too, and gets no token.
        tab.loadUrl("https://www.example.com/");
        tabBridge.device("{\"methodName\":\"getToken\"}");
        assertFalse(shadowOf(tab).getLastEvaluatedJavascript(), shadowOf(tab).getLastEvaluatedJavascript().contains(token));
        home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).setCurrentItem(0, false);

        RecyclerView icons = home.findViewById(R.id.icons_holder);
        await("the Mail icon", () -> item(icons, "Mail"));
        tap(item(icons, "Mail"));

        LoadingWebActivityH5Activity2 applet = Robolectric.buildActivity(LoadingWebActivityH5Activity2.class,
                next(home, LoadingWebActivityH5Activity2.class)).setup().get();
        WebView web = applet.findViewById(R.id.webView);
        String page = await("the applet's page", () -> {
            String url = shadowOf(web).getLastLoadedUrl();
            return url != null && url.endsWith("dist/index.html") ? url : null;
        });
        assertTrue(new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), "UTF-8").contains("<h1>Mail</h1>"));

        BaseWebActivity.JsBridge bridge = (BaseWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("android");
        bridge.device("{\"methodName\":\"getToken\"}");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:deviceCallback('") && answer.contains("\"methodName\":\"getToken\""));
        assertTrue(answer, answer.contains(token));
        // An image the page asks to save that decodes to nothing is reported as not saved.
        bridge.device("{\"methodName\":\"appSaveImage\",\"data\":{\"imageData\":\"\"}}");
        answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("saveImageCallback") && answer.contains("\"success\":0"));

        // Nor does an outside page the applet's page links to.
        web.loadUrl("https://www.example.com/");
        bridge.device("{\"methodName\":\"getToken\"}");
        assertFalse(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains(token));

        // The menu, from the more button in the applet's bar; its About shows the applet's name.
        tap(applet.findViewById(R.id.moreButton));
        AppDialogFragment menu = (AppDialogFragment) applet.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        tap(menu.requireView().findViewById(R.id.app_about));
        assertEquals("Mail", applet.<TextView>findViewById(R.id.app_name).getText().toString());

        // The grid's web page: the article list, served by the stand-in.
        tap(item(icons, "Life guide"));
        PayWebActivity1 guide = Robolectric.buildActivity(PayWebActivity1.class, next(home, PayWebActivity1.class)).setup().get();
        String url = shadowOf(guide.<WebView>findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "article/#/?strKey=LifeGuide", url);
        String list = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(list, list.contains("How to cash in") && list.contains(server.baseUrl() + "article/1"));
    }
}
