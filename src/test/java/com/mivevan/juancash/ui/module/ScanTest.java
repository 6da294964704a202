package com.mivevan.juancash.ui.module;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.receivables.ScanResultActivity;
import com.mivevan.juancash.ui.module.transfer.TransferActivity;
import com.mivevan.juancash.ui.module.web.ScanWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A picked picture of a wallet user's code opens the transfer to that user; a code the server never issued is refused; an outside page's code gets no token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * JUnit gives each test a fresh directory for the generated QR pictures and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPersonalCodeOpensTheTransferAndAnUnknownCodeIsRefused() throws Exception {
        ServerStandIn server = server();
        logIn(server, "9170000003");
        ServerStandIn.User payee = server.user("639170000003");
        payee.firstName = "Maria";
        ServerStandIn.QrCode code = server.issueQr(payee, "PERSONAL", null);
        ServerStandIn.QrCode unknown = new ServerStandIn.QrCode();
        // A picture whose finder patterns the decoder misses: it is read as a printed code with nothing around it.
        unknown.code = "JCP0000000069";
        // The scanning user logs in last, so it is the session the home and scan screens run
        // under.
        logIn(server, "9170000004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = setPayPasswordAndGoHome(server, "9170000004");

        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        pickPicture(scan, qrPicture(dir.getRoot(), "juancash://qrcode?code=" + code.code));
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, next(scan, TransferActivity.class)).setup().get();
        // The receiver name is masked: the first name followed by four asterisks.
        assertEquals("Maria****", transfer.<TextView>findViewById(R.id.receiver_name_text).getText().toString());

        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan2 = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        pickPicture(scan2, qrPicture(dir.getRoot(), QrCodeRoutes.qrPh(unknown, "Nobody")));
        ScanResultActivity refused = Robolectric.buildActivity(ScanResultActivity.class, next(scan2, ScanResultActivity.class)).setup().get();
        assertEquals("Invalid QR code", refused.<TextView>findViewById(R.id.tv_error_tip).getText().toString());

        // A code naming an outside page opens it in the web screen, which gives that page no token once it has loaded.
        tap(home.findViewById(R.id.btn_scan));
        ScanActivity scan3 = Robolectric.buildActivity(ScanActivity.class, next(home, ScanActivity.class)).setup().get();
        pickPicture(scan3, qrPicture(dir.getRoot(), "https://www.example.com/"));
        ScanWebActivity page = Robolectric.buildActivity(ScanWebActivity.class, next(scan3, ScanWebActivity.class)).setup().get();
        WebView view = page.findViewById(R.id.web_view);
        // The page-finished callback is invoked by hand, so the client's handling of a loaded page
        // runs without any real loading.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        String sent = shadowOf(view).getLastEvaluatedJavascript();
        // The token is the scanning user's. sent is null when no script ran, which also passes,
        // and the message shows the script if the check fails.
        assertFalse(sent, sent != null && sent.contains(server.user("639170000004").token));
    }
}
