/*
 * Covers cash-ins paid over the counter. A code is made on the app's screens, and the server is
 * then told through markCodePaid that the code was paid. The helper home logs in, sets a pay
 * password and settles home, and ConfigPageHelp.pageJumps with a catalog page opens each input
 * screen straight from home. The helper decode reads the code image back into text, so a test can
 * match it against the printed code or await it. Balances are compared as two-place BigDecimals,
 * or by signum where the scale is not fixed.
 */
package com.mivevan.juancash.ui.module.cashin;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.mine.bill.BillActivity;
import com.mivevan.juancash.ui.module.topup.SevenElevenBarcodeActivity;
import com.mivevan.juancash.ui.module.topup.StoreListActivity;
import com.mivevan.juancash.ui.module.topup.StoreRechargeActivity;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A cash-in over the counter: a 7-Eleven or partner-store code for the amount, paid at the counter (the stand-in's operator), credits the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a phone's density: the store code is drawn 184dp wide around its logo
public class StoreCashInTest {

    /**
     * The server keys this user as "63" followed by these digits.
     */
    private static final String PHONE = "9171234567";

    @Test
    public void aSevenElevenBarcodePaidAtTheCounterRaisesTheBalance() throws Exception {
        ServerStandIn server = AppDriver.server();
        HomeActivity home = home(server);
        // Jumps from home straight to the 7-Eleven input page through a catalog entry, without
        // going through the entrance.
        ConfigPageHelp.pageJumps(home, catalogPage(server, "CASH_IN", "cashin.SEInputMoneyActivity"));
        SEInputMoneyActivity screen = Robolectric.buildActivity(SEInputMoneyActivity.class, next(home, SEInputMoneyActivity.class)).setup().get();
        // The lambda gives true once tv_tips includes "100" and null before that, so the amount is
        // typed only after the server's limits have loaded.
        await("the server's minimum", () -> shows(screen.findViewById(R.id.tv_tips), "100") ? true : null);
        screen.<EditText>findViewById(R.id.et_transfer_amount).setText("500");
        tap(screen.findViewById(R.id.bt_next));

        SevenElevenBarcodeActivity barcode = Robolectric.buildActivity(SevenElevenBarcodeActivity.class,
                next(screen, SevenElevenBarcodeActivity.class)).setup().get();
        // Read before decoding, so that the printed code and the image can be compared.
        String code = barcode.<TextView>findViewById(R.id.tv_code).getText().toString();
        assertTrue(code.length() > 0);
        assertEquals(code, decode(barcode.findViewById(R.id.iv_code)));
        // The barcode page shows 515.0 for the 500 entered, 15 above it, while the balance is
        // later credited 500.
        assertTrue(shows(barcode.findViewById(R.id.tv_money), "515.0"));
        ServerStandIn.User me = server.user("63" + PHONE);
        // signum is used because the zero's scale is not fixed; the balance stays untouched until
        // the code is paid.
        assertEquals(0, me.balance.signum());

        // The balance is checked right after with no wait, so markCodePaid credits it before it
        // returns.
        server.markCodePaid(code);
        assertEquals(new BigDecimal("500.00"), me.balance);
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_base);
        // The bill list is matched by its text "500.00", then by its title.
        await("the cash-in in the bills", () -> shows(list, "500.00") ? true : null);
        assertTrue(shows(list, "7-Eleven cash-in"));
    }

    @Test
    public void aPartnerStoreCodeIsShownWithTheNearestStoresAndPaidAtTheCounter() throws Exception {
        ServerStandIn server = AppDriver.server();
        HomeActivity home = home(server);
        ConfigPageHelp.pageJumps(home, catalogPage(server, "CASH_IN", "cashin.STOREInputMoneyActivity"));
        STOREInputMoneyActivity screen = Robolectric.buildActivity(STOREInputMoneyActivity.class, next(home, STOREInputMoneyActivity.class)).setup().get();
        screen.<EditText>findViewById(R.id.et_transfer_amount).setText("300");
        tap(screen.findViewById(R.id.bt_next));

        // The store code is drawn later than the page's setup, so the lambda gives null until the
        // image exists and decodes.
        StoreRechargeActivity recharge = Robolectric.buildActivity(StoreRechargeActivity.class, next(screen, StoreRechargeActivity.class)).setup().get();
        ImageView qr = recharge.findViewById(R.id.iv_code);
        String code = await("the store code", () -> qr.getDrawable() == null ? null : decode(qr));

        // The stores near the device's location fix, nearest first; one far away is left out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(recharge.findViewById(R.id.ll_location));
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, next(recharge, StoreListActivity.class)).setup().get();
        // The store list first asks through a dialog, and btn_right is the answer that lets it go
        // on.
        Dialog ask = await("the location question", () -> ShadowDialog.getLatestDialog());
        tap(ask.findViewById(R.id.btn_right));
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location makati = new Location(LocationManager.GPS_PROVIDER);
        makati.setLatitude(14.5500);
        makati.setLongitude(121.0300);
        // Gives the simulated fix a current timestamp.
        makati.setTime(System.currentTimeMillis());
        // Feeds the fix to the shadow LocationManager, which hands it to any listeners the store
        // list has registered.
        shadowOf(locations).simulateLocation(makati);
        RecyclerView list = stores.findViewById(R.id.rv_stores);
        await("the nearby stores", () -> item(list, "Quezon Mini Mart"));
        // Two stores are listed: the far one is excluded, and the two near ones remain.
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt(0) is the first row laid out, which is the nearest store.
        assertTrue(shows(list.getChildAt(0), "Juan Sari-Sari Store"));
        assertNull(item(list, "Cebu Corner Store"));

        // Looked up before paying so the same record can be read after markCodePaid.
        ServerStandIn.User me = server.user("63" + PHONE);
        server.markCodePaid(code);
        assertEquals(new BigDecimal("300.00"), me.balance);
        // The trade's title names the partner-store path, as the 7-Eleven bill names its own.
        assertEquals("Partner store cash-in", server.tradesOf(me).get(0).title);
    }

    private static HomeActivity home(ServerStandIn server) {
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);
        // Lets two seconds of delayed main-looper work on home run before a test jumps from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }


    /** The text of the barcode or QR code the view shows. */
    private static String decode(ImageView view) {
        // Assumes the ImageView holds a BitmapDrawable; the await above rules out a null drawable
        // before this is called.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, filled row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // each barcode and QR format it knows; TRY_HARDER spends more time on a better result.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (com.google.zxing.NotFoundException e) {
            // A null here lets a polling lambda treat an image that does not decode yet as not
            // ready.
            return null;
        }
    }
}
