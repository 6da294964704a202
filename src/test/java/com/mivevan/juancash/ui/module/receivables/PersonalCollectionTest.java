/*
 * Checks the receive flow. A payer is created and credited, the user gets a named personal code,
 * and home's receive button shows it. The code is read back from the drawn image and compared with
 * the QR Ph text the server routes build. Setting an amount goes through a separate screen whose
 * result is handed back by hand. A transfer from the payer then appears as the only collection
 * record.
 */
package com.mivevan.juancash.ui.module.receivables;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.QrCodeRoutes;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.SpecifyAmountActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Home's receive button shows the user's personal code, one with an amount set, and a transfer received is listed in the collection records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's density: the code is drawn 184dp wide around its logo
public class PersonalCollectionTest {

    @Test
    public void thePersonalCodeShowsAndAReceivedTransferIsListed() throws Exception {
        ServerStandIn server = AppDriver.server();
        // The payer logs in first and is credited 100.00, enough for the 40.00 sent later.
        logIn(server, "9170000003");
        server.credit("639170000003", "100.00");
        logIn(server, "9171234567");
        ServerStandIn.User me = server.user("639171234567");
        me.firstName = "Ana";
        me.lastName = "Cruz";
        // The personal code the screen should show. Its expected text is rebuilt later from this
        // code and the name set just above.
        ServerStandIn.QrCode mine = server.issueQr(me, "PERSONAL", null);

        HomeActivity home = setPayPasswordAndGoHome(server, "9171234567");
        tap(home.findViewById(R.id.btn_collection));
        PersonalCollectionActivity collect = Robolectric.buildActivity(PersonalCollectionActivity.class,
                next(home, PersonalCollectionActivity.class)).setup().get();
        ImageView code = collect.findViewById(R.id.iv_code);
        // Null until the image view has a drawable. The drawn bitmap is then read back as QR text,
        // which the native graphics mode makes possible.
        String text = await("the code", () -> code.getDrawable() == null ? null : qrText(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals(QrCodeRoutes.qrPh(mine, "Ana Cruz"), text);

        tap(collect.findViewById(R.id.tv_set_amount));
        Intent toAmount = next(collect, SpecifyAmountActivity.class);
        SpecifyAmountActivity specify = Robolectric.buildActivity(SpecifyAmountActivity.class, toAmount).setup().get();
        specify.<EditText>findViewById(R.id.edit_amount).setText("25");
        tap(specify.findViewById(R.id.btn_submit));
        await("the code with the amount", () -> specify.isFinishing() ? true : null);
        // Robolectric does not pass the amount screen's result back on its own, so it is delivered
        // to the collection screen by hand once that screen has finished.
        shadowOf(collect).receiveResult(toAmount, Activity.RESULT_OK, shadowOf(specify).getResultIntent());
        // The typed 25 comes back as 25.00. In the EMV layout that QR Ph uses, tag 54 holds the
        // amount, here with length 05.
        assertTrue(qrText(((BitmapDrawable) code.getDrawable()).getBitmap()).contains("540525.00"));

        server.transfer(server.user("639170000003"), me, "40.00");
        tap(collect.findViewById(R.id.ll_collection_record));
        CollectionRecordsActivity records = Robolectric.buildActivity(CollectionRecordsActivity.class,
                next(collect, CollectionRecordsActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        await("the transfer received", () -> shows(list, "40.00") ? true : null);
        // Only the one received transfer is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
